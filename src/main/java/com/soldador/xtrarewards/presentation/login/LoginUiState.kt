/*
 * States of the login screen. Only Banned and Error carry a message to show.
 */
package com.soldador.xtrarewards.presentation.login

sealed class LoginUiState {
    object Idle : LoginUiState()
    object Loading : LoginUiState()
    object Success : LoginUiState()
    // Dedicated state for banned users
    data class Banned(val message: String) : LoginUiState()
    data class Error(val message: String) : LoginUiState()
}
