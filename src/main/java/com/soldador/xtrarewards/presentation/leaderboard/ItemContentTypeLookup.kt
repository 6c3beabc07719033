/*
 * Maps a list index to a content type by passing items[index] to contentType; an out-of-range
 * index throws.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto

class ItemContentTypeLookup(
    val contentType: (item: LeaderboardEntryDto?) -> Any?,
    val items: List<LeaderboardEntryDto?>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
