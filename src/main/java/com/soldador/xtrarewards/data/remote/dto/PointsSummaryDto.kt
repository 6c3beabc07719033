/*
 * Gson-mapped points summary, holding the balance, username and optional unread notices.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key points fills current_points, and absent notices stay null.
 */
data class PointsSummaryDto(
    @SerializedName("points") val current_points: Double,
    @SerializedName("username") val username: String,
    @SerializedName("unread_gift") val unread_gift: GiftNotificationDto? = null,
    @SerializedName("unread_leaderboard") val unread_leaderboard: LeaderboardNotificationDto? = null
)
