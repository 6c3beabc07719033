/*
 * Maps JSON status strings onto four enum states, accepting several spellings for each.
 */
package com.soldador.xtrarewards.data.remote.dto

import com.google.gson.annotations.SerializedName

enum class HistoryStatus {
    @SerializedName(value = "PENDING", alternate = ["pending"])
    PENDING,

    /**
     * Gson reads "paid" or "success" as APPROVED, so several server words collapse into one state.
     */
    @SerializedName(value = "APPROVED", alternate = ["approved", "paid", "success"])
    APPROVED,

    @SerializedName(value = "REJECTED", alternate = ["rejected", "failed"])
    REJECTED,

    @SerializedName(value = "PROCESSING", alternate = ["processing", "in_progress"])
    PROCESSING
}
