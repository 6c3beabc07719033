/*
 * Drives the code-redemption screen by keeping one RedeemUiState in a StateFlow that each action
 * replaces with a modified copy. Typing and pasting both go through onKeyChange, which sanitizes
 * the text and sets isValid. submit then sends that key to UserRepository.redeemCode on
 * viewModelScope. The backend status chooses a success or error dialog, and a thrown exception
 * gives a connection dialog, using the HTTP error body's message when it has one. Dialog flags
 * stay set until dismissDialogs clears them or a later result replaces them.
 */
package com.soldador.xtrarewards.presentation.redeem

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

@HiltViewModel
class RedeemViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Only this class writes the state; uiState exposes it read-only.
     */
    private val _uiState = MutableStateFlow(RedeemUiState())
    val uiState: StateFlow<RedeemUiState> = _uiState

    fun onKeyChange(newText: String) {
        // Keep only letters, digits, '-' and '_'; a key is valid with 5 to 24 characters
        val sanitized = newText.uppercase()
            .trim()
            .filter { it.isLetterOrDigit() || it == '-' || it == '_' }
        // For example, " ab-c 12 " becomes "AB-C12", which has 6 characters and is valid, while
        // "ab!c" becomes "ABC", which has 3 and is not.
        val valid = sanitized.length in 5..24
        // Clearing toastMessage here stops an old result toast from showing again while the user
        // edits.
        _uiState.value = _uiState.value.copy(
            keyText = sanitized,
            isValid = valid,
            toastMessage = null
        )
    }

    fun paste(text: String) {
        onKeyChange(text)
    }

    fun clear() {
        _uiState.value = _uiState.value.copy(
            keyText = "",
            isValid = false,
            toastMessage = null
        )
    }

    fun dismissDialogs() {
        _uiState.value = _uiState.value.copy(
            showSuccessDialog = false,
            showErrorDialog = false,
            dialogTitle = null,
            dialogMessage = null
        )
    }

    fun consumeToast() {
        _uiState.value = _uiState.value.copy(toastMessage = null)
    }

    fun submit() {
        val state = _uiState.value
        // This guard blocks sending an invalid key, and blocks a second request while one is still
        // in flight.
        if (!state.isValid || state.isSubmitting) return

        // isSubmitting is set before the coroutine starts, so a quick second tap returns at the
        // guard above.
        _uiState.value = state.copy(isSubmitting = true, toastMessage = null)
        viewModelScope.launch {
            try {
                // This sends the key captured before launch, so edits made during the request do
                // not change what gets redeemed.
                val result = userRepository.redeemCode(state.keyText)
                // Only a status equal to "success", ignoring case, counts as success; a null or
                // any other status takes the error branch with the backend message.
                val isSuccess = result.status?.equals("success", ignoreCase = true) == true
                val backendMessage = result.message

                if (isSuccess) {
                    _uiState.value = _uiState.value.copy(
                        isSubmitting = false,
                        toastMessage = backendMessage,
                        showSuccessDialog = true,
                        showErrorDialog = false,
                        dialogTitle = "Success",
                        dialogMessage = backendMessage,
                        pointsDelta = result.pointsAdded,
                        newBalance = result.newPointsBalance
                    )
                } else {
                    // pointsDelta and newBalance keep whatever values an earlier success left in
                    // them.
                    _uiState.value = _uiState.value.copy(
                        isSubmitting = false,
                        toastMessage = backendMessage,
                        showSuccessDialog = false,
                        showErrorDialog = true,
                        dialogTitle = "Error",
                        dialogMessage = backendMessage
                    )
                }
            } catch (e: Exception) {
                // Prefer a non-blank "message" from the HTTP error body, then the exception message
                val errorMessage = when (e) {
                    is HttpException -> {
                        val errorBody = e.response()?.errorBody()?.string()
                        try {
                            // A null body becomes an empty string, which JSONObject rejects, so
                            // that case falls back to e.message.
                            val json = JSONObject(errorBody ?: "")
                            json.optString("message").takeIf { it.isNotBlank() } ?: e.message
                        } catch (jsonErr: Exception) {
                            e.message
                        }
                    }
                    else -> e.message
                } ?: "Network error. Please try again."

                // Every caught failure shows the "Connection Issue" dialog, even an HTTP error
                // whose body supplied a server message.
                _uiState.value = _uiState.value.copy(
                    isSubmitting = false,
                    toastMessage = errorMessage,
                    showSuccessDialog = false,
                    showErrorDialog = true,
                    dialogTitle = "Connection Issue",
                    dialogMessage = errorMessage
                )
            }
        }
    }

    private fun trimZeros(v: Double): String {
        val s = String.format("%.2f", v)
        return if (s.endsWith(".00")) s.dropLast(3) else s
    }
}
