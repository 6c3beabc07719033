/*
 * Gson-mapped shape of one payment option from the server, giving its amount as currency and value
 * strings, its points cost with an optional discounted cost, and flags for the user details it
 * asks for.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Each requires flag stands alone. discountedPointsRequired, allowedCountries and customFieldName
 * may be null, so callers must handle a missing discount, list or name.
 */
data class PaymentOptionDto(
    @SerializedName("id") val id: Int,
    @SerializedName("amount_currency") val amountCurrency: String,
    @SerializedName("amount_value") val amountValue: String,
    @SerializedName("points_required") val pointsRequired: Double,
    @SerializedName("discounted_points_required") val discountedPointsRequired: Double?,
    @SerializedName("description") val description: String,
    @SerializedName("requires_email") val requiresEmail: Boolean,
    @SerializedName("requires_id") val requiresId: Boolean,
    @SerializedName("requires_username") val requiresUsername: Boolean,
    @SerializedName("requires_phone") val requiresPhone: Boolean,
    @SerializedName("requires_country") val requiresCountry: Boolean,
    @SerializedName("allowed_countries") val allowedCountries: List<String>?, // Nullable
    @SerializedName("custom_field_name") val customFieldName: String?
)
