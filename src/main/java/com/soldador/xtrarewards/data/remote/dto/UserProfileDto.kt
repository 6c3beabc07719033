package com.soldador.xtrarewards.data.remote.dto

/**
 * Only success and the referral block are read; name, email and picture come from the session.
 */
data class UserProfileDto(
    val success: Boolean,
    val referral: ReferralInfoDto
)
