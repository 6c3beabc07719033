/*
 * Runs the home screen of a rewards app by keeping one HomeUiState in a StateFlow and swapping in
 * copies as work finishes. A load first reads the stored name and picture from the session. It
 * then fetches the points summary, followed by milestone progress, offers and app config in
 * parallel, and merges them all into the state. A VPN detection error turns the screen into a
 * dialog with no offers, and other failures set an error message. The dialog handlers clear their
 * own fields, and may report a notification as seen or start a reload.
 */
package com.soldador.xtrarewards.presentation.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.dto.OfferDto
import com.soldador.xtrarewards.data.remote.exceptions.VpnDetectedException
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
class HomeViewModel @Inject constructor(
    internal val userRepository: UserRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Only this class writes the state, and every update copies the current value, so fields not
     * named in a copy keep their values.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Loading starts when the ViewModel is created, so the screen needs no first call.
     */
    init {
        loadHomePageData()
    }

    fun loadHomePageData() {
        viewModelScope.launch {
            // Clearing the error, pending dialogs and VPN fields first means a reload never shows
            // leftovers from the previous attempt while it loads.
            _uiState.value = _uiState.value.copy(
                isLoading = true,
                error = null,
                giftToShow = null,
                leaderboardToShow = null,
                showVpnDialog = false,
                vpnMessage = null
            )
            try {
                // Missing session values become placeholder text, so the state always gets a
                // non-null name and picture URL.
                val fullNameValue = sessionManager.fullNameFlow.first() ?: "Name was NULL"
                val pictureUrlValue = sessionManager.profilePictureUrlFlow.first() ?: "Picture was NULL"
                Log.d("DIAGNOSE_AUTH", "3. Read from Session in Home: FullName='${fullNameValue}', PictureURL='${pictureUrlValue}'")
                _uiState.value = _uiState.value.copy(
                    fullName = fullNameValue,
                    profilePictureUrl = pictureUrlValue
                )

                // The summary must arrive first because the offers request needs its username.
                val summary = userRepository.getPointsSummary()

                // coroutineScope returns only when all three async calls finish; if one fails, the
                // others are cancelled and its exception leaves the block.
                coroutineScope {
                    val milestoneDeferred = async { userRepository.getMilestoneProgress() }
                    val offersDeferred = async { userRepository.getOffers(summary.username) }
                    val configDeferred = async { userRepository.getAppConfig() }

                    // Only VpnDetectedException is handled here; any other failure falls through
                    // to the outer handlers.
                    try {
                        val milestone = milestoneDeferred.await()
                        val offers = offersDeferred.await()
                        val config = configDeferred.await()

                        Log.d("DIAGNOSE_PROGRESS", "Milestone DTO from backend: $milestone")
                        // Progress is a fraction, so a current_progress of 3 against a target of 4
                        // gives 0.75. A target of 0 or less gives 0 to avoid dividing by zero.
                        val finalProgress = if (milestone.target > 0) milestone.current_progress.toFloat() / milestone.target else 0f
                        Log.d("DIAGNOSE_APP", "2. HomeViewModel calculated final progress value: $finalProgress")

                        _uiState.value = _uiState.value.copy(
                            currentPoints = summary.current_points,
                            milestoneProgress = finalProgress,
                            offers = offers,
                            isLoading = false,
                            tutorialUrl = config.config["youtube_tutorial_url"],
                            unclaimedBonuses = milestone.unclaimed_bonuses,
                            giftToShow = summary.unread_gift,
                            leaderboardToShow = summary.unread_leaderboard
                        )
                    } catch (e: VpnDetectedException) {
                        // The dialog stays up until onVpnDialogConfirmed clears it and starts a
                        // reload.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            showVpnDialog = true,
                            vpnMessage = "We detected VPN / Proxy or unusual location. Please disable VPN and tap OK to refresh offers.",
                            offers = emptyList()
                        )
                    }
                }
            } catch (e: VpnDetectedException) {
                // Special case: backend blocked user due to VPN.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    showVpnDialog = true,
                    vpnMessage = "We detected VPN / Proxy or unusual location. Please disable VPN and tap OK to refresh offers.",
                    offers = emptyList()
                )
            } catch (e: Exception) {
                // This covers failures in the session reads or the summary too. Only the error is
                // set, so data from an earlier successful load stays in the state.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = "Failed to fetch data: ${e.message}"
                )
            }
        }
    }

    /**
     * The click is recorded in the background and any failure is ignored, so the screen state
     * never changes here.
     */
    fun onOfferConfirmed(offer: OfferDto) {
        viewModelScope.launch {
            try {
                userRepository.recordOfferClick(offer.id)
            } catch (e: Exception) {
                // Fail silently
            }
        }
    }

    fun onClaimBonusClicked() {
        viewModelScope.launch {
            // A null response leaves the state unchanged. A non-null claimedBonusAmount shows the
            // congratulation dialog, and it defaults to 1 when the field is absent.
            userRepository.claimMilestoneBonus()?.let { response ->
                _uiState.value = _uiState.value.copy(
                    currentPoints = response.get("new_points_balance").asDouble,
                    unclaimedBonuses = response.get("unclaimed_bonuses_remaining").asInt,
                    claimedBonusAmount = response.get("claimed_bonuses")?.asInt ?: 1
                )
            }
        }
    }

    fun dismissCongratulationDialog() {
        // Null claimedBonusAmount hides the congratulation dialog.
        _uiState.value = _uiState.value.copy(claimedBonusAmount = null)
    }

    fun onGiftDialogDismissed() {
        // The id has to be read before giftToShow is cleared below, because the launched report
        // would otherwise find nothing to mark.
        val idToMark = _uiState.value.giftToShow?.id
        if (idToMark != null) {
            viewModelScope.launch {
                try { userRepository.markNotificationAsSeen(idToMark) } catch (e: Exception) { /* silent fail */ }
            }
        }
        // The dialog closes right away, whether or not the background report succeeds.
        _uiState.value = _uiState.value.copy(giftToShow = null)
    }

    fun onLeaderboardDialogDismissed() {
        // This works like the gift handler: the id is read before leaderboardToShow is cleared.
        val idToMark = _uiState.value.leaderboardToShow?.id
        if (idToMark != null) {
            viewModelScope.launch {
                try { userRepository.markNotificationAsSeen(idToMark) } catch (e: Exception) { /* silent fail */ }
            }
        }
        _uiState.value = _uiState.value.copy(leaderboardToShow = null)
    }

    fun onVpnDialogConfirmed() {
        // loadHomePageData resets these fields too, but clearing them here hides the dialog at
        // once, before the reload coroutine runs.
        _uiState.value = _uiState.value.copy(showVpnDialog = false, vpnMessage = null)
        // After user disables VPN and taps OK, re-fetch offers/home
        loadHomePageData()
    }
}
