/*
 * Holds the profile screen's state as a StateFlow that starts at Loading and is reloaded on
 * creation and after an accepted referral code. A refresh fetches the remote profile and, on
 * success, adds four values from the session store to build the Ready state. Failures become
 * Error, with a fixed message when the exception has none. Referral submission and sign-out report
 * back through callbacks rather than through the state.
 */
package com.soldador.xtrarewards.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.repository.AuthRepository
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val sessionManager: SessionManager,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the UI reads the read-only view below.
     */
    private val _state = MutableStateFlow<ProfileUiState>(ProfileUiState.Loading)
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // Set before launching, so a Ready or Error screen drops back to Loading while the new
        // fetch runs.
        _state.value = ProfileUiState.Loading
        viewModelScope.launch {
            // Errors from the repository call or the session reads both end in the Error state
            try {
                userRepository.getUserProfile()
                    .onSuccess { dto ->
                        val fullName = sessionManager.fullNameFlow.firstOrNull()
                        val email = sessionManager.emailFlow.firstOrNull()
                        val pictureUrl = sessionManager.profilePictureUrlFlow.firstOrNull()
                        val usernameLocal = sessionManager.usernameFlow.firstOrNull()
                        _state.value = ProfileUiState.Ready(dto, fullName, email, pictureUrl, usernameLocal)
                    }
                    .onFailure { e ->
                        _state.value = ProfileUiState.Error(e.message ?: "Failed to fetch profile data")
                    }
            } catch (e: Exception) {
                _state.value = ProfileUiState.Error(e.message ?: "Failed to fetch profile data")
            }
        }
    }

    fun submitReferralCode(code: String, onDone: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // onDone gets true with the returned message, or false with the error text.
            userRepository.submitReferralCode(code)
                .onSuccess { msg ->
                    onDone(true, msg)
                    // Called after onDone, so the profile reloads after the caller has been told
                    // of the success.
                    refresh()
                }
                .onFailure { e ->
                    onDone(false, e.message ?: "Failed to submit referral code")
                }
        }
    }

    fun signOut(onDone: () -> Unit) {
        viewModelScope.launch {
            authRepository.signOut()
            // Runs only after signOut returns.
            onDone()
        }
    }
}
