package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// Request body of request-withdrawal
data class WithdrawRequestDto(
    @SerializedName("optionId") val optionId: String,
    @SerializedName("pointsRequested") val pointsRequested: Double,
    @SerializedName("userProvidedEmail") val userProvidedEmail: String? = null,
    @SerializedName("userProvidedPhone") val userProvidedPhone: String? = null,
    @SerializedName("userProvidedUsername") val userProvidedUsername: String? = null,
    @SerializedName("userProvidedCountry") val userProvidedCountry: String? = null,
    @SerializedName("customFieldInput") val customFieldInput: String? = null,
    @SerializedName("userProvidedId") val userProvidedId: String? = null
)
