package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle a partial response.
 */
data class RedeemCodeResponseDto(
    val status: String?,
    val message: String?,
    @SerializedName("pointsAdded") val pointsAdded: Double?, // Amount awarded by the code
    @SerializedName("new_points_balance") val newPointsBalance: Double? // Updated user balance
)
