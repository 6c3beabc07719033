/*
 * Gson-mapped referral status of the user.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The referred count arrives as a String, so callers must parse it before using it as a number.
 */
data class ReferralInfoDto(
    @SerializedName("code") val code: String?,
    @SerializedName("referred_users_count") val referredUsersCount: String,
    @SerializedName("has_entered_code") val hasEnteredCode: Boolean
)
