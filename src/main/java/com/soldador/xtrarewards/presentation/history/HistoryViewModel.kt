/*
 * Holds the withdrawal history screen state as a StateFlow, starting in loading and fetching once
 * at creation. Each load first marks loading and clears the error, then swaps in either the list
 * or an error message.
 */
package com.soldador.xtrarewards.presentation.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(HistoryUiState(isLoading = true))
    val uiState: StateFlow<HistoryUiState> = _uiState

    init {
        loadHistory()
    }

    fun loadHistory() {
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // Both outcomes replace the whole state instead of copying it, so any field not passed
            // takes its HistoryUiState default.
            userRepository.getWithdrawalHistory().onSuccess { list ->
                _uiState.value = HistoryUiState(items = list)
            }.onFailure { e ->
                _uiState.value = HistoryUiState(error = e.message ?: "Failed to load history")
            }
        }
    }
}
