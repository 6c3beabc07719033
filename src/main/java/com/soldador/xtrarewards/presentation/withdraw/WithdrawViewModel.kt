/*
 * Keeps the withdraw screen's state in one StateFlow, filled first from cached session profile
 * data and then from two repository calls that run in parallel. Loading starts as soon as the view
 * model is built. confirmWithdrawal builds a request from the chosen option and the form, reports
 * the outcome through a callback, and reloads everything after a success.
 */
package com.soldador.xtrarewards.presentation.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.dto.PaymentOptionDto
import com.soldador.xtrarewards.data.remote.dto.WithdrawRequestDto
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class WithdrawViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Every update copies the current value, so fields not named in a copy keep what earlier steps
     * set.
     */
    private val _uiState = MutableStateFlow(WithdrawUiState())
    val uiState: StateFlow<WithdrawUiState> = _uiState.asStateFlow()

    init {
        loadWithdrawData()
    }

    fun loadWithdrawData() {
        viewModelScope.launch {
            // Clears any earlier error and sets the loading flag before anything suspends.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            try {
                // Fast local load
                val name = sessionManager.fullNameFlow.first()
                val profilePic = sessionManager.profilePictureUrlFlow.first()
                // Shows cached profile data before the network calls finish. A null name becomes
                // "User" and a null picture becomes an empty string.
                _uiState.value = _uiState.value.copy(
                    fullName = name ?: "User",
                    profilePictureUrl = profilePic ?: ""
                )

                // coroutineScope lets both requests run at once. If either one throws, the other
                // is cancelled and the exception reaches the catch below.
                coroutineScope {
                    val pointsDeferred = async { userRepository.getPointsSummary() }
                    val paymentMethodsDeferred = async { userRepository.getPaymentMethods() }

                    val pointsResponse = pointsDeferred.await()
                    val paymentMethodsResponse = paymentMethodsDeferred.await()

                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        currentPoints = pointsResponse.current_points,
                        paymentMethods = paymentMethodsResponse.paymentMethods,
                        activeDiscountEvent = paymentMethodsResponse.activeDiscountEvent
                    )
                }
            } catch (e: Exception) {
                // Any failure, including the cached reads, ends loading with one fixed message.
                // The name and picture set earlier stay in place.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = "Failed to load data. Please check your connection."
                )
            }
        }
    }

    fun confirmWithdrawal(
        option: PaymentOptionDto,
        form: WithdrawalForm,
        onResult: (Boolean, String?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // The discounted cost is used when it is present. For example, a null
                // discountedPointsRequired sends pointsRequired instead.
                val requestDto = WithdrawRequestDto(
                    optionId = option.id.toString(),
                    pointsRequested = option.discountedPointsRequired ?: option.pointsRequired,
                    userProvidedEmail = form.email,
                    userProvidedPhone = form.phone,
                    userProvidedUsername = form.username,
                    userProvidedCountry = form.countryIso2,
                    customFieldInput = form.customValue,
                    userProvidedId = form.userProvidedId
                )

                val result = userRepository.requestWithdrawal(requestDto)
                // On success, the Result's value goes to the callback, and then the data is loaded
                // again.
                if (result.isSuccess) {
                    onResult(true, result.getOrNull())
                    loadWithdrawData()
                } else {
                    onResult(false, result.exceptionOrNull()?.message)
                }
            } catch (e: Exception) {
                // Exceptions thrown outside the Result are also reported as a failure. Their
                // message may be null.
                onResult(false, e.message)
            }
        }
    }
}
