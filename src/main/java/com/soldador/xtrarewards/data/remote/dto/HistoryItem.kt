/*
 * Holds one history record parsed from JSON by Gson, with each annotated property mapped to a key
 * of the same name.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

data class HistoryItem(
    val id: Int,
    @SerializedName("points_requested") val points_requested: Double,
    val method: String,
    @SerializedName("status") val status: HistoryStatus,
    @SerializedName("created_at") val created_at: String,
    @SerializedName("icon_url") val icon_url: String,
    @SerializedName("voucher_code") val voucher_code: String?,
    @SerializedName("rejection_reason") val rejection_reason: String?,
    @SerializedName("amount_value") val amount_value: Double,
    @SerializedName("amount_currency") val amount_currency: String,
    @SerializedName("description_full") val description_full: String
)
