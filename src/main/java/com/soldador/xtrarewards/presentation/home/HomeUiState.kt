/*
 * Holds everything the home screen shows as one immutable value, starting in a loading state with
 * empty data and no pending gift, leaderboard or VPN prompt.
 */
package com.soldador.xtrarewards.presentation.home

import com.soldador.xtrarewards.data.remote.dto.GiftNotificationDto
import com.soldador.xtrarewards.data.remote.dto.LeaderboardNotificationDto
import com.soldador.xtrarewards.data.remote.dto.OfferDto

/**
 * As a data class, changes come from copy(), and equality compares every field; a null optional
 * field means there is nothing to show.
 */
data class HomeUiState(
    val fullName: String = "User",
    val profilePictureUrl: String = "",
    val currentPoints: Double = 0.0,
    val milestoneProgress: Float = 0f,
    val offers: List<OfferDto> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val tutorialUrl: String? = null,
    val unclaimedBonuses: Int = 0,
    val claimedBonusAmount: Int? = null,
    val giftToShow: GiftNotificationDto? = null,
    val leaderboardToShow: LeaderboardNotificationDto? = null,
    val showVpnDialog: Boolean = false,
    val vpnMessage: String? = null
)
