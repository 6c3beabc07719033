/*
 * Keeps the weekly leaderboard screen state in a StateFlow and loads it once at construction and
 * again on each refresh call. refresh marks the state as loading, asks the repository for the
 * weekly leaderboard, and then either maps the reply into a new state or records the error
 * message. Mapping fills in defaults for missing fields and works out eligibility and the
 * remaining score from the threshold when the server leaves them out.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.remote.dto.LeaderboardResponseDto
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _ui = MutableStateFlow(LeaderboardUiState())
    val ui: StateFlow<LeaderboardUiState> = _ui

    init {
        refresh()
    }

    fun refresh() {
        // The old error is cleared before the request starts, so a retry does not keep showing the
        // last failure while it loads.
        _ui.value = _ui.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            userRepository.getWeeklyLeaderboard()
                .onSuccess { dto ->
                    _ui.value = mapDto(dto)
                }
                .onFailure { e ->
                    _ui.value = _ui.value.copy(error = e.message ?: "Failed to load leaderboard", isLoading = false)
                }
        }
    }

    private fun mapDto(dto: LeaderboardResponseDto): LeaderboardUiState {
        val threshold = dto.threshold ?: 10
        val weeklyScore = dto.me?.weekly_score ?: 0.0
        // With no server values, a threshold of 10 and a score of 7.5 give eligible false and
        // required 2.5. A score of 12 gives eligible true and required 0, because max stops it
        // going negative.
        val eligible = dto.me?.eligible ?: (weeklyScore >= threshold)
        val required = dto.me?.required_to_enter ?: max(0.0, threshold - weeklyScore)
        // The new state is copied from the current one, so any fields not set here keep their
        // earlier values.
        return _ui.value.copy(
            isLoading = false,
            error = null,
            threshold = threshold,
            weekStartIso = dto.week_range?.start,
            weekEndIso = dto.week_range?.end,
            entries = dto.leaderboard ?: emptyList(),
            myWeekly = weeklyScore,
            eligible = eligible,
            requiredToEnter = required,
            secondsToReset = dto.seconds_to_reset ?: 0
        )
    }
}
