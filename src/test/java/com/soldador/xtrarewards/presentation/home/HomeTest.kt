/*
 * Drives the home tab against the backend: the account header, reload and retry, the VPN notice,
 * offer confirmation, the milestone bonus and the notice dialogs. The last test builds
 * HomeViewModel directly over a java.lang.reflect.Proxy MainApiService, whose handler answers each
 * call from a map keyed by method name. That lets the view model's own arithmetic and its error
 * handling be checked without HTTP. The fixed screen-size qualifier gives the home layout enough
 * room.
 */
package com.soldador.xtrarewards.presentation.home

import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonObject
import com.soldador.xtrarewards.AppRule
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.MainApiService
import com.soldador.xtrarewards.data.remote.dto.AppConfigResponse
import com.soldador.xtrarewards.data.remote.dto.MilestoneProgressDataDto
import com.soldador.xtrarewards.data.remote.dto.MilestoneResponseDto
import com.soldador.xtrarewards.data.remote.dto.OffersResponseDto
import com.soldador.xtrarewards.data.remote.dto.PointsSummaryDto
import com.soldador.xtrarewards.data.repository.UserRepository
import java.lang.reflect.Proxy
import java.net.URI
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** Jobs 5 to 8: home, an offer, the milestone bonus and the notices; then what the view model works out itself. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {
    @get:Rule val app = AppRule()

    /**
     * Notices are marked seen by default so no dialog covers the list. The offer title "Install
     * Puzzle Quest" is used as the sign that home has loaded.
     */
    private fun openHome(seen: Boolean = true) {
        app.backend.state.notifications.forEach { it.seen = seen }
        app.storeSession()
        app.launch().waitForText("Install Puzzle Quest")
    }

    private fun click(text: String) = app.compose.onNodeWithText(text).performClick()

    @Test fun homeShowsAccountReloadsRetriesAndVpn() {
        openHome()
        // The progress line is expected to show 4 of 10 toward the next bonus point.
        for (t in listOf("Ana Lopez", "120", "Earn 1 bonus point for every 10 points! (4/10)"))
            app.compose.onNodeWithText(t).assertExists()
        app.compose.onNodeWithContentDescription("Profile Picture").assertExists()

        // Changes the balance on the server only, so "130" can appear only if Reload fetches
        // again.
        app.backend.user("ana@example.com")!!.points = 130.0
        click("Reload")
        app.waitForText("130")

        // The port is kept so the backend can restart at the same address after being stopped.
        val port = URI(System.getProperty("xtrarewards.baseUrl")).port
        app.backend.stop()
        click("Reload")
        // Matched as a substring because the shown error goes on after this text.
        app.waitForText("Failed to fetch data", substring = true)
        app.backend.start(port)
        click("Retry")
        app.waitForText("Install Puzzle Quest")

        // With the VPN flag set, home must show the VPN notice and no offers. After clearing the
        // flag, OK must bring the offers back.
        app.backend.user("ana@example.com")!!.onVpn = true
        click("Reload")
        app.waitForText("We detected VPN", substring = true)
        app.compose.onNodeWithText("No offers available right now.").assertExists()
        app.backend.user("ana@example.com")!!.onVpn = false
        click("OK")
        app.waitForText("Install Puzzle Quest")
    }

    @Test fun offerConfirmedRecordsClickAndOpensUrl() {
        openHome()
        click("Install Puzzle Quest")
        click("Cancel")
        // Cancel must close the dialog without recording a click.
        app.compose.waitUntil { app.hasNoText("Continue") }
        click("Install Puzzle Quest")
        click("Continue")
        // The click is recorded asynchronously, so this waits for the backend to receive it.
        app.compose.waitUntil(10_000) { app.backend.offerClicks.isNotEmpty() }
        assertEquals("off-101", app.backend.offerClicks.single().offerId)
        val opened = app.onActivity { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://offers.example.com/click/101?uid=ana&site=xtrarewards", opened.dataString)

        // The list-only HomeScreen asks for the same confirmation and records the click too.
        app.onActivity { it.setContent { HomeScreen() } }
        app.waitForText("Install Puzzle Quest")
        click("Install Puzzle Quest")
        click("Continue")
        // A second recorded click, after the first one from the full home screen.
        app.compose.waitUntil(10_000) { app.backend.offerClicks.size == 2 }
    }

    @Test fun giftButtonClaimsBonus() {
        openHome()
        // Claiming must show the congratulation, set the balance to 124, hide the unclaimed line
        // and bring the backend's claimed count to 3.
        app.compose.onNodeWithText("You have 2 bonus point(s) to claim!").assertExists()
        app.compose.onNodeWithContentDescription("Claim Bonus").performClick()
        app.waitForText("You've received 2 bonus points!", substring = true)
        app.compose.onNodeWithText("124").assertExists()
        assertTrue(app.hasNoText("bonus point(s) to claim", substring = true))
        click("Got it!")
        app.compose.waitUntil { app.hasNoText("Congratulations!") }
        assertEquals(3, app.backend.user("ana@example.com")!!.bonusesClaimed)
    }

    @Test fun noticesShowAndDismissingMarksThemSeen() {
        openHome(seen = false)
        for (t in listOf("A Gift For You!", "You received 10 bonus points!", "Weekly Leaderboard", "You finished #1 last week!"))
            app.compose.onNodeWithText(t).assertExists()
        // Destructures the first two notifications in list order: the gift notice, then the weekly
        // one.
        val (gift, weekly) = app.backend.state.notifications
        click("Awesome!")
        // Waits for both the backend's seen flag and the dialog's removal, since marking a notice
        // seen goes over the network.
        app.compose.waitUntil(10_000) { gift.seen && app.hasNoText("A Gift For You!") }
        click("Got it!")
        app.compose.waitUntil(10_000) { weekly.seen && app.hasNoText("Weekly Leaderboard") }
    }

    /** The view model as Hilt builds it, with these answers where the backend's would come. */
    private fun home(target: Int, claim: Response<JsonObject>): HomeViewModel {
        // Keys are MainApiService method names; a method missing from this map gets null.
        val answers = mapOf(
            "getPointsSummary" to PointsSummaryDto(5.0, "u"),
            "getMilestoneProgress" to MilestoneResponseDto("success", MilestoneProgressDataDto(3.0, target, 1)),
            "getOffers" to OffersResponseDto("success", emptyList()),
            "getAppConfig" to AppConfigResponse(emptyMap()),
            "claimMilestoneBonus" to claim
        )
        // The handler ignores the proxy and the arguments and returns the mapped object, which
        // becomes the method's result.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainApiService::class.java)) { _, m, _ -> answers[m.name] } as MainApiService
        return HomeViewModel(UserRepository(api, SessionManager(app.context)), SessionManager(app.context)).also { vm ->
            repeat(200) { if (vm.uiState.value.isLoading) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        }
    }

    @Test fun zeroTargetAndUnansweredClaim() {
        // A target of 0 with 3 points must give progress 0 rather than dividing by zero; the claim
        // answers HTTP 400.
        val vm = home(0, Response.error(400, "{}".toResponseBody()))
        val loaded = vm.uiState.value
        assertEquals(listOf(0f, null), listOf(loaded.milestoneProgress, loaded.error))
        vm.onClaimBonusClicked()
        shadowOf(Looper.getMainLooper()).idle()
        // A failed claim must leave the state exactly as it was loaded, with no error set.
        assertEquals(loaded, vm.uiState.value)
    }
}
