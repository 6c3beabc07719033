/*
 * Handles Google sign-in by sending the Google ID token to the backend, checking the reply and
 * publishing the result as a LoginUiState. A banned account status or a red risk level ends in
 * Banned before anything is stored. Otherwise a reply that has a refresh token is passed to the
 * auth repository, which also supplies authState directly. Non-success responses, a missing
 * refresh token and thrown exceptions all end in Error, and resetState puts the screen back to
 * Idle.
 */
package com.soldador.xtrarewards.presentation.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.remote.AuthApiService
import com.soldador.xtrarewards.data.repository.AuthRepository
import com.soldador.xtrarewards.data.repository.AuthState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authApiService: AuthApiService,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState = _uiState.asStateFlow()

    val authState: StateFlow<AuthState> = authRepository.authState

    fun signInWithGoogleToken(idToken: String) {
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading
            try {
                val response = authApiService.loginWithGoogle(mapOf("token" to idToken))

                // A success code alone is not enough, because a null body also falls through to
                // the error branch that shows the HTTP code and message.
                if (response.isSuccessful && response.body() != null) {
                    val loginResponse = response.body()!!
                    // Tokens are left out of the log on purpose
                    Log.d("DIAGNOSE_AUTH", "1. Received from Backend: user=${loginResponse.user}")

                    // The values are lowercased so that "BANNED" or "Red" still match. A null
                    // status or risk level passes this check.
                    val accountStatus = loginResponse.user.accountStatus?.lowercase()
                    val riskLevel = loginResponse.user.riskLevel?.lowercase()

                    if (accountStatus == "banned" || riskLevel == "red") {
                        _uiState.value = LoginUiState.Banned(
                            "This account has been permanently banned due to suspicious or fraudulent activity.\n" +
                                    "If you believe this is a mistake, please contact support."
                        )
                        return@launch // Stop execution
                    }
                    // Defensive check for refreshToken
                    val refreshToken = loginResponse.refreshToken

                    // Without a refresh token nothing is stored and Success is never emitted.
                    if (refreshToken != null) {
                        authRepository.onSignInSuccess(
                            accessToken = loginResponse.accessToken,
                            refreshToken = refreshToken, // Pass the non-null string
                            user = loginResponse.user // Pass the nested user object directly
                        )
                        _uiState.value = LoginUiState.Success
                    } else {
                        _uiState.value = LoginUiState.Error("Login failed on server: Missing refresh token.")
                    }
                } else {
                    _uiState.value = LoginUiState.Error("Login failed with code: ${response.code()} - ${response.message()}")
                }
            } catch (e: Exception) {
                // This catches any exception from the call, including network failures. If
                // localizedMessage is null, the text shows "null".
                _uiState.value = LoginUiState.Error("An unexpected error occurred: ${e.localizedMessage}")
            }
        }
    }

    // Clears any error/banned state back to idle
    fun resetState() {
        _uiState.value = LoginUiState.Idle
    }
}
