/*
 * Describes one payment method and its options, mapping the JSON key icon_url onto the property
 * iconUrl.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PaymentMethodDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("icon_url") val iconUrl: String,
    @SerializedName("options") val options: List<PaymentOptionDto>
)
