package com.soldador.xtrarewards.presentation.startup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.ServerTimeManager
import com.soldador.xtrarewards.data.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StartupViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _startupState = MutableStateFlow<StartupState>(StartupState.Loading)
    val startupState: StateFlow<StartupState> = _startupState.asStateFlow()

    init {
        checkAppVersion()
    }

    private fun checkAppVersion() {
        viewModelScope.launch {
            try {
                // 1. FETCH CONFIG FIRST
                // We MUST wait for this to finish before doing anything else.
                val response = userRepository.getAppConfig()
                val config = response.config

                val minRequired = config["min_required_version"] ?: "0.0.0"
                val latest = config["latest_version"] ?: "0.0.0"

                // 2. EVALUATE VERSION LOGIC
                val state = when {
                    isVersionOutdated("1.2.1", minRequired) -> StartupState.NeedsUpdate(
                        message = config["update_message"] ?: "A critical update is required to continue.",
                        url = config["update_url_android"] ?: "",
                        isForced = true
                    )
                    isVersionOutdated("1.2.1", latest) -> StartupState.NeedsUpdate(
                        message = config["optional_update_message"] ?: "A new update is available!",
                        url = config["update_url_android"] ?: "",
                        isForced = false
                    )
                    else -> StartupState.CanProceed
                }

                // 3. SYNC TIME (Only if user is allowed to proceed)
                if (state !is StartupState.NeedsUpdate || !state.isForced) {
                    ServerTimeManager.syncWithServer(userRepository)
                }

                // 4. UPDATE UI
                _startupState.value = state

            } catch (e: Exception) {
                // FAIL-OPEN STRATEGY
                // If the API fails, let the user proceed so the app doesn't get permanently stuck.
                try { ServerTimeManager.syncWithServer(userRepository) } catch (ignored: Exception) {}

                _startupState.value = StartupState.CanProceed
            }
        }
    }

    /**
     * Strict Dot-Separated Integer Parsing.
     * Returns true if the current version is older than the target version.
     * Example: Handles "1.2.1" >= "1.2.0" correctly.
     */
    private fun isVersionOutdated(currentVersionStr: String, targetVersionStr: String): Boolean {
        return try {
            // Split the versions into lists of integers
            val currentParts = currentVersionStr.split('.').map { it.toInt() }
            val targetParts = targetVersionStr.split('.').map { it.toInt() }

            // Compare them segment by segment
            val maxLength = maxOf(currentParts.size, targetParts.size)
            for (i in 0 until maxLength) {
                val c = currentParts.getOrElse(i) { 0 }
                val t = targetParts.getOrElse(i) { 0 }

                if (c < t) return true  // Current is older
                if (c > t) return false // Current is newer
            }

            false // They are exactly equal
        } catch (e: Exception) {
            // An unparseable version string (e.g., "1.2.1-beta") is treated as not outdated.
            false
        }
    }

    fun dismissOptionalUpdate() {
        _startupState.value = StartupState.CanProceed
    }
}
