package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * refreshToken may be absent; a refresh then keeps the stored one.
 */
data class AuthResponseDto(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String?,
    @SerializedName("user") val user: UserDto
)
