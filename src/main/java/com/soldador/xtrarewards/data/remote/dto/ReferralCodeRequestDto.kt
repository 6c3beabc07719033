/*
 * Request body that sends one referral code under the key referralCode.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ReferralCodeRequestDto(
    @SerializedName("referralCode") val referralCode: String
)
