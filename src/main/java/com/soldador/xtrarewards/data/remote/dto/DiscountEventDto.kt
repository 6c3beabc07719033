package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * A null description makes the banner show the percentage instead.
 */
data class DiscountEventDto(
    @SerializedName("description") val description: String?,
    @SerializedName("discount_percentage") val discountPercentage: Int
)
