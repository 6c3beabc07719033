package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// The full withdrawal history response
data class WithdrawalHistoryResponseDto(
    @SerializedName("status") val status: String,
    @SerializedName("history") val history: List<HistoryItem>
)
