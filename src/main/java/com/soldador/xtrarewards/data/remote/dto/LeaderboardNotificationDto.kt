/*
 * Pairs a non-null numeric id with non-null message text.
 */
package com.soldador.xtrarewards.data.remote.dto

data class LeaderboardNotificationDto(
    val id: Int,
    val message: String
)
