package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the backend returns it with the tokens.
 */
data class UserDto(
    @SerializedName("fullName") val fullName: String,
    @SerializedName("pictureUrl") val pictureUrl: String,
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("accountStatus") val accountStatus: String?,
    @SerializedName("riskLevel") val riskLevel: String?
)
