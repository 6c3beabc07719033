/*
 * Holds the tutorial video list for one id or slug as a state flow loaded from the user
 * repository. getState reloads only when the key differs from the last one requested, so repeat
 * calls reuse the pending or finished result. reload marks loading, fetches in viewModelScope, and
 * stores videos or an error while the key is current.
 */
package com.soldador.xtrarewards.presentation.tutorials

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class TutorialVideosViewModel @Inject constructor(
    private val userRepository: UserRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TutorialVideosUiState())

    /**
     * Key of the latest fetch; null at first, so the first getState always loads.
     */
    private var lastKey: String? = null

    fun getState(idOrSlug: String): StateFlow<TutorialVideosUiState> {
        if (lastKey != idOrSlug) reload(idOrSlug)
        return _uiState.asStateFlow()
    }

    fun reload(idOrSlug: String) {
        lastKey = idOrSlug
        // Clears the previous key's videos or error while the fetch runs.
        _uiState.value = TutorialVideosUiState(isLoading = true)
        viewModelScope.launch {
            try {
                val videos = userRepository.getTutorialVideos(idOrSlug)
                // An answer for an id that is no longer shown leaves the state to the newer fetch.
                if (lastKey == idOrSlug) _uiState.value = TutorialVideosUiState(videos = videos)
            } catch (e: Exception) {
                // Uses a fixed message when the exception has none.
                if (lastKey == idOrSlug) _uiState.value = TutorialVideosUiState(
                    error = e.message ?: "Failed to load videos"
                )
            }
        }
    }
}
