/*
 * Holds the redeem screen's immutable state: the sanitized key and its validity, submission
 * progress, a one-shot toast, dialog flags and text, and the points result.
 */
package com.soldador.xtrarewards.presentation.redeem

data class RedeemUiState(
    val keyText: String = "",
    val isValid: Boolean = false,
    val isSubmitting: Boolean = false,
    val toastMessage: String? = null,
    val showSuccessDialog: Boolean = false,
    val showErrorDialog: Boolean = false,
    val dialogTitle: String? = null,
    val dialogMessage: String? = null,
    val pointsDelta: Double? = null,
    val newBalance: Double? = null,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val maxKeyLength: Int = 24
)
