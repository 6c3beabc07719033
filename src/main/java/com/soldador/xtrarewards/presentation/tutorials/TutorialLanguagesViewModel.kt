/*
 * Fetches tutorial languages from the user repository and publishes the outcome through one
 * read-only state flow. A load starts on creation, and the UI can call loadLanguages again to
 * retry. Each attempt first marks loading, then replaces the whole state with either the list or
 * an error message.
 */
package com.soldador.xtrarewards.presentation.tutorials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TutorialLanguagesViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(TutorialLanguagesUiState(isLoading = true))
    val uiState: StateFlow<TutorialLanguagesUiState> = _uiState.asStateFlow()

    init {
        loadLanguages()
    }

    fun loadLanguages() {
        // The copy keeps any previously loaded list visible during a reload and clears only the
        // old error.
        _uiState.value = _uiState.value.copy(isLoading = true, error = null)

        viewModelScope.launch {
            try {
                val languages = userRepository.getTutorialLanguages()
                _uiState.value = TutorialLanguagesUiState(
                    isLoading = false,
                    languages = languages
                )
            } catch (e: Exception) {
                // Replacing the whole state drops earlier languages, and an exception with no
                // message falls back to fixed text.
                _uiState.value = TutorialLanguagesUiState(
                    isLoading = false,
                    error = e.message ?: "Failed to load languages"
                )
            }
        }
    }
}
