/*
 * Content-type function that returns null for every entry, including a null entry.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto

object NullContentType : (LeaderboardEntryDto?) -> Any? {
    override fun invoke(entry: LeaderboardEntryDto?): Any? {
        return null
    }
}
