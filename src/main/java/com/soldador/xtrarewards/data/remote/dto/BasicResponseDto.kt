package com.soldador.xtrarewards.data.remote.dto

data class BasicResponseDto(
    val success: Boolean,
    val message: String?
)
