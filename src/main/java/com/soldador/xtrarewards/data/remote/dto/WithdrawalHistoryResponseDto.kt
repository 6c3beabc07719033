package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// 2. A single history item
data class HistoryItem(
    val requestId: String,
    val optionName: String,
    val pointsWithdrawn: Double,
    val status: String,
    val date: String,
    val rejectionReason: String?
)

// 3. The full withdrawal history response
data class WithdrawalHistoryResponseDto(
    @SerializedName("status") val status: String,
    @SerializedName("history") val history: List<HistoryItem>
)
