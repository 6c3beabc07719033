package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

data class RedeemCodeRequestDto(
    @SerializedName("code") val code: String
)
