package com.soldador.xtrarewards.data.remote.dto

/**
 * ISO-8601 instants bounding the current leaderboard week.
 */
data class WeekRangeDto(
    val start: String?,
    val end: String?
)
