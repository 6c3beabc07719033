/*
 * One leaderboard row whose fields are all nullable.
 */
package com.soldador.xtrarewards.data.remote.dto

data class LeaderboardEntryDto(
    val rank: Int?,
    val name: String? = null,
    val picture: String? = null,
    val country_code: String?,
    val weekly_score: Double?
)
