package com.soldador.xtrarewards.data.remote.dto

/**
 * Property names are used as the JSON keys directly, since no SerializedName is present.
 */
data class GiftNotificationDto(
    val id: Int,
    val message: String
)
