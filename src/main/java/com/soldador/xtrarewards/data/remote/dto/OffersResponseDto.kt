/*
 * Pairs a status string with the list of offers read from JSON.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

data class OffersResponseDto(
    @SerializedName("status") val status: String,
    @SerializedName("offers") val offers: List<OfferDto>
)
