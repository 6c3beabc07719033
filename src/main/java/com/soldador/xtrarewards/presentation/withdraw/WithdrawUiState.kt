/*
 * Snapshot of the withdraw screen: points, profile, payment methods and any active discount event.
 */
package com.soldador.xtrarewards.presentation.withdraw

import com.soldador.xtrarewards.data.remote.dto.DiscountEventDto
import com.soldador.xtrarewards.data.remote.dto.PaymentMethodDto

/**
 * Starts with isLoading true, so a fresh state shows loading.
 */
data class WithdrawUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val currentPoints: Double = 0.0,
    val fullName: String = "User",
    val profilePictureUrl: String = "",
    val paymentMethods: List<PaymentMethodDto> = emptyList(),
    val activeDiscountEvent: DiscountEventDto? = null,
)
