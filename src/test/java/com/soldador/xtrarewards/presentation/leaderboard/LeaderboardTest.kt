/*
 * Covers the weekly leaderboard tab against the backend: the prizes, the rows, the caller's
 * standing, a live countdown, Refresh, and the error and retry path. Two helpers then build
 * LeaderboardViewModel over a java.lang.reflect.Proxy API that returns one fixed response for
 * every call. That checks the eligibility and countdown text the view model derives itself. The
 * tall screen qualifier lets the whole board compose without scrolling.
 */
package com.soldador.xtrarewards.presentation.leaderboard

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.soldador.xtrarewards.AppRule
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.MainApiService
import com.soldador.xtrarewards.data.remote.dto.LeaderboardResponseDto
import com.soldador.xtrarewards.data.remote.dto.MeWeeklyDto
import com.soldador.xtrarewards.data.repository.UserRepository
import java.lang.reflect.Proxy
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 13: the weekly leaderboard tab, its refresh and its retry; then what the board works out itself. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class LeaderboardTest {
    @get:Rule val app = AppRule()

    /**
     * Reads the countdown's single Text value, so two readings can be compared as plain strings.
     */
    private fun countdown() = app.compose.onNode(hasText("Next reset in", substring = true))
        .fetchSemanticsNode().config[SemanticsProperties.Text].single().text

    @Test fun boardShowsRefreshesAndRetries() {
        app.storeSession("chen@example.com", "Chen Wei")
        app.launch().waitForText("Leaderboard")
        app.tab("Leaderboard")
        app.waitForText("Ana Lopez")
        for (t in listOf("Weekly Prizes", "1st", "+10", "Earn points to enter", "#2", "Ben Okafor", "Country: NG", "18.00",
            "You need 7.00 more points to qualify (Goal: 10)")) app.compose.onNodeWithText(t).assertExists()
        // One Rank icon per row on the board.
        assertEquals(2, app.compose.onAllNodesWithContentDescription("Rank").fetchSemanticsNodes().size)
        val before = countdown()
        // Advancing the compose clock 2 seconds must change the countdown text, showing that it
        // ticks.
        app.compose.mainClock.advanceTimeBy(2_000)
        assertNotEquals(before, countdown())

        // 12 points is at least the goal of 10, so after Refresh the account must appear on the
        // board as eligible.
        app.backend.user("chen@example.com")!!.weeklyScore = 12.0
        app.compose.onNodeWithText("Refresh").performClick()
        app.waitForText("Chen Wei")
        app.compose.onNodeWithText("You’re in the competition!").assertExists()
        app.compose.onNodeWithText("Your current weekly points: 12.00").assertExists()

        // The port is kept so the backend restarts at the address the app already uses.
        val port = URI(System.getProperty("xtrarewards.baseUrl")).port
        app.backend.stop()
        app.compose.onNodeWithText("Refresh").performClick()
        app.waitForText("Failed to load leaderboard")
        app.backend.start(port)
        app.compose.onNodeWithText("Retry").performClick()
        app.waitForText("Chen Wei")
    }

    /** The view model as Hilt builds it, handed this response where the backend's would come. */
    private fun me(score: Double, seconds: Int = 0): LeaderboardViewModel {
        // Only the caller's weekly score is given; every other part of the response is null, so
        // the view model must derive eligibility itself.
        val dto = LeaderboardResponseDto("success", null, null, null, MeWeeklyDto(score, null, null), seconds_to_reset = seconds)
        // The handler returns the same dto whatever method is called.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainApiService::class.java)) { _, _, _ -> dto } as MainApiService
        return LeaderboardViewModel(UserRepository(api, SessionManager(ApplicationProvider.getApplicationContext())))
    }

    @Test fun eligibilityAndRequiredPointsDerivedWhenLeftOut() {
        // 7.5 is below the default threshold of 10, so the account is not eligible and needs 10 −
        // 7.5 = 2.5. At 12 it is eligible and needs 0.0, never a negative number.
        with(me(7.5).ui.value) { assertEquals(listOf(false, 2.5, 10), listOf(eligible, requiredToEnter, threshold)) }
        with(me(12.0).ui.value) { assertEquals(listOf(true, 0.0), listOf(eligible, requiredToEnter)) }
    }

    @Test fun countdownOverAndUnderADay() {
        // 90061 s = 86400 + 3600 + 60 + 1, shown as 1d 01h 01m 01s. 3725 s = 3600 + 120 + 5 is
        // under a day, so the other format is used.
        val boards = listOf(me(0.0, 90061), me(0.0, 3725))
        // Compose state, so changing `shown` recomposes the screen with the second board.
        var shown by mutableStateOf(0)
        app.launch().onActivity { it.setContent { LeaderboardScreen(boards[shown]) } }
        app.compose.onNodeWithText("Next reset in 1d 01h 01m 01s").assertExists()
        shown = 1
        app.compose.onNodeWithText("Next reset in 01h:02m:05s").assertExists()
    }
}
