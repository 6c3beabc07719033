/*
 * Draws the entry at a list index as a LeaderboardRow within a lazy item scope; the index must lie
 * within items.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto

class LeaderboardItemContent(
    val items: List<LeaderboardEntryDto>
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        LeaderboardRow(items[index])
    }
}
