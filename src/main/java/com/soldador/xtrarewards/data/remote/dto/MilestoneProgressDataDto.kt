package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// ==========================================
// MILESTONE PROGRESS DTO
// ==========================================
data class MilestoneProgressDataDto(
    @SerializedName("current_progress") val current_progress: Double,
    @SerializedName("target") val target: Int,
    @SerializedName("unclaimed_bonuses") val unclaimed_bonuses: Int
)
