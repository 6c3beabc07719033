/*
 * Weekly leaderboard payload with week range, ranked entries, personal standing and optional reset
 * timing.
 */
package com.soldador.xtrarewards.data.remote.dto

data class LeaderboardResponseDto(
    val status: String?,
    val threshold: Int?,
    val week_range: WeekRangeDto?,
    val leaderboard: List<LeaderboardEntryDto>?,
    val me: MeWeeklyDto?,

    val next_reset: String? = null,
    val server_now: String? = null,
    val seconds_to_reset: Int? = null
)
