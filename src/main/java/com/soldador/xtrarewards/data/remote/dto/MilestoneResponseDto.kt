package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// ==========================================
// MILESTONE RESPONSE DTO
// ==========================================
data class MilestoneResponseDto(
    @SerializedName("status") val status: String,
    @SerializedName("progress") val progress: MilestoneProgressDataDto,
    @SerializedName("timestamp") val timestamp: String? = null
)
