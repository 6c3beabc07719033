/*
 * One country's code, display name and flag text for lists.
 */
package com.soldador.xtrarewards.presentation.withdraw

data class CountryUiItem(
    val code: String,
    val name: String,
    val flag: String,
)
