package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// DTO for capturing the server's Unix timestamp response
data class ServerTimeDto(
    @SerializedName("unix_ms") val unixTimestampMs: Long
)
