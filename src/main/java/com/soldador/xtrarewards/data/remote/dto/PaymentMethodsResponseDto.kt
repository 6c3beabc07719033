package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

// ==========================================
// API RESPONSE WRAPPER
// ==========================================
// This maps the top-level JSON object: { "status": "...", "active_discount_event": {...}, "payment_methods": [...] }
data class PaymentMethodsResponseDto(
    @SerializedName("status") val status: String,
    @SerializedName("active_discount_event") val activeDiscountEvent: DiscountEventDto?,
    @SerializedName("payment_methods") val paymentMethods: List<PaymentMethodDto>
)
