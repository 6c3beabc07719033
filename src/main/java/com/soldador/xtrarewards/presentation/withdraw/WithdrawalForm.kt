package com.soldador.xtrarewards.presentation.withdraw

/**
 * What the confirmation modal collects; a field whose input is not shown is null.
 */
data class WithdrawalForm(
    val email: String?,
    val phone: String?,
    val username: String?,
    val customValue: String?,
    val customFieldName: String?,
    val countryIso2: String?,
    val userProvidedId: String?
)
