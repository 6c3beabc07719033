/*
 * Maps a list index to a key by passing items[index] to key; out-of-range indexes throw.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto

class ItemKeyLookup(
    val key: (LeaderboardEntryDto) -> Any,
    val items: List<LeaderboardEntryDto>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
