/*
 * Holds one offer from JSON, with keys matched to property names.
 */
package com.soldador.xtrarewards.data.remote.dto

data class OfferDto(
    val id: String,
    val name: String,
    val points: Double,
    val icon_url: String,
    val offer_url: String
)
