/*
 * Holds the leaderboard screen's state. The defaults describe a first load in progress, with no
 * error, no entries, a threshold of 10 and all scores and countdowns at zero.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import com.soldador.xtrarewards.data.remote.dto.LeaderboardEntryDto

data class LeaderboardUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val threshold: Int = 10,
    val weekStartIso: String? = null,
    val weekEndIso: String? = null,
    val entries: List<LeaderboardEntryDto> = emptyList(),
    val myWeekly: Double = 0.0,
    val eligible: Boolean = false,
    val requiredToEnter: Double = 0.0,
    val secondsToReset: Int  = 0,
)
