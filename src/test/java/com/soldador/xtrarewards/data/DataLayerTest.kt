/*
 * Checks the repositories and API services as AppModule's provider functions build them, against a
 * BackendStandIn server and with no UI. setUp starts the server and puts its address in a system
 * property. It then clears the stored session and builds the session, clients, auth repository and
 * user repository, each from the ones before it. Tests sign in through the Google login endpoint,
 * then assert both what the repositories return and what `backend` recorded on its side. Each test
 * body runs in runBlocking, so every suspend call has finished before its assertion.
 */
package com.soldador.xtrarewards.data

import androidx.test.core.app.ApplicationProvider
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.AuthApiService
import com.soldador.xtrarewards.data.remote.dto.HistoryStatus
import com.soldador.xtrarewards.data.remote.dto.WithdrawRequestDto
import com.soldador.xtrarewards.data.repository.AuthRepository
import com.soldador.xtrarewards.data.repository.AuthState
import com.soldador.xtrarewards.data.repository.UserRepository
import com.soldador.xtrarewards.di.AppModule
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import stubs.BackendStandIn
import stubs.GoogleSignInStandIn

/** The data layer, joined as AppModule joins it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend and state
     * changes never carry over.
     */
    private val backend = BackendStandIn()
    private lateinit var session: SessionManager
    private lateinit var authApi: AuthApiService
    private lateinit var auth: AuthRepository
    private lateinit var users: UserRepository

    @Before fun setUp() = runBlocking {
        // Set before any AppModule provider runs, so this run's server address is in place when
        // the clients are built.
        System.setProperty("xtrarewards.baseUrl", backend.start())
        session = AppModule.provideSessionManager(ApplicationProvider.getApplicationContext())
        // Clearing makes each test begin signed out, whatever an earlier test saved in the same
        // process.
        session.clearSession()
        val client = AppModule.provideOkHttpClient()
        authApi = AppModule.provideAuthApiService(client)
        auth = AppModule.provideAuthRepository(session, authApi)
        // The Provider wraps `auth`, which already exists, so the authenticated client can reach
        // the auth repository when a request needs it.
        users = UserRepository(AppModule.provideMainApiService(AppModule.provideAuthenticatedOkHttpClient(client, Provider { auth })), session)
        // Suspends until the initial session read settles, so no test races an auth state that is
        // still LOADING.
        auth.authState.first { it != AuthState.LOADING }
        // runBlocking returns its last expression, and `first` would make that an AuthState;
        // ending with Unit keeps this @Before method's return type Unit, which JUnit requires.
        Unit
    }

    @After fun tearDown() = backend.stop()

    /** What LoginViewModel does with the Google ID token. */
    private suspend fun signIn(email: String) {
        // The ID token built for this name and email is exchanged for access and refresh tokens.
        // The `!!` operators make a missing body or refresh token fail the test at once.
        val res = authApi.loginWithGoogle(mapOf("token" to GoogleSignInStandIn.idToken("Some One", email, "https://example.com/p.png"))).body()!!
        auth.onSignInSuccess(res.accessToken, res.refreshToken!!, res.user)
    }

    /**
     * Expects the block to throw. If it throws nothing, or throws something other than
     * HttpException, the cast itself fails, so the test errors instead of passing with a wrong
     * code.
     */
    private inline fun httpCode(block: () -> Unit) = (runCatching(block).exceptionOrNull() as HttpException).code()

    @Test fun homeCallsFollowTheAccount() = runBlocking {
        signIn("ana@example.com")
        val summary = users.getPointsSummary()
        assertEquals(120.0, summary.current_points, 0.0)
        // Marking the unread gift as seen must clear it from the next summary.
        users.markNotificationAsSeen(summary.unread_gift!!.id)
        assertNull(users.getPointsSummary().unread_gift)
        assertEquals(2, users.getMilestoneProgress().unclaimed_bonuses)
        // The claim returns the new balance of 124; a second claim right after must return null.
        assertEquals(124.0, users.claimMilestoneBonus()!!.get("new_points_balance").asDouble, 0.0)
        assertNull(users.claimMilestoneBonus())
        val offer = users.getOffers(summary.username).first()
        // The offer URL is expected to carry the account's username and the site name.
        assertTrue(offer.offer_url, offer.offer_url.contains("uid=ana&site=xtrarewards"))
        users.recordOfferClick(offer.id)
        // single() also checks that exactly one click was recorded.
        assertEquals(offer.id, backend.offerClicks.single().offerId)
    }

    @Test fun redeemWithdrawAndHistory() = runBlocking {
        signIn("ana@example.com")
        // Surrounding spaces must be trimmed before the code is checked; 120 points plus the
        // code's 10 gives 130.
        assertEquals(130.0, users.redeemCode(" WELCOME10 ").newPointsBalance!!, 0.0)
        assertEquals("This code has already been used", users.redeemCode("WELCOME10").message)
        val methods = users.getPaymentMethods()
        assertEquals(20, methods.activeDiscountEvent!!.discountPercentage)
        val option = methods.paymentMethods[0].options[0]
        // 80 is the first option's 100 points less the 20% discount event.
        assertEquals(80.0, option.discountedPointsRequired!!, 0.0)
        val refused = users.requestWithdrawal(WithdrawRequestDto(option.id.toString(), 80.0))
        // Without an email the backend refuses the request, and the failed Result carries the
        // server's message.
        assertEquals("Missing required field: userProvidedEmail", refused.exceptionOrNull()!!.message)
        assertTrue(users.requestWithdrawal(WithdrawRequestDto(option.id.toString(), 80.0, "ana@example.com")).isSuccess)
        // 130 less the 80 spent gives 50.
        assertEquals(50.0, users.getPointsSummary().current_points, 0.0)
        val history = users.getWithdrawalHistory().getOrThrow()
        // The new pending request comes first, ahead of the two seeded entries.
        assertEquals(listOf(HistoryStatus.PENDING, HistoryStatus.REJECTED, HistoryStatus.APPROVED), history.map { it.status })
        assertEquals("PP-7781-XZ", history.last().voucher_code)
    }

    @Test fun leaderboardProfileAndReferral() = runBlocking {
        signIn("chen@example.com")
        val board = users.getWeeklyLeaderboard().getOrThrow()
        assertEquals(listOf("Ana Lopez", "Ben Okafor"), board.leaderboard!!.map { it.name })
        // This account is 7 points short of the weekly goal.
        assertEquals(7.0, board.me!!.required_to_enter!!, 0.0)
        // The reset countdown must be positive and at most one week of seconds.
        assertTrue(board.seconds_to_reset!! in 1..7 * 86400)
        val own = users.getUserProfile().getOrThrow().referral.code!!
        // Own code refused, a first valid code accepted, any later code refused; the profile then
        // reports that a code was entered.
        assertEquals("You cannot use your own referral code", users.submitReferralCode(own).exceptionOrNull()!!.message)
        assertEquals("Referral code applied", users.submitReferralCode("XRANA1").getOrThrow())
        assertEquals("You have already used a referral code", users.submitReferralCode("XRBEN2").exceptionOrNull()!!.message)
        assertTrue(users.getUserProfile().getOrThrow().referral.hasEnteredCode)
    }

    @Test fun configTimeTutorialsAndFcmToken() = runBlocking {
        // Called before any sign-in, so the config must be readable without a session.
        assertEquals("1.2.1", users.getAppConfig().config["latest_version"])
        ServerTimeManager.syncWithServer(users)
        // After syncing, the computed server time must be within a minute of the device clock,
        // since both run on the same machine.
        assertTrue(Math.abs(ServerTimeManager.getCurrentServerTimeMillis() - System.currentTimeMillis()) < 60_000)
        val language = users.getTutorialLanguages().first { it.name == "Español" }
        assertEquals("Cómo ganar puntos", users.getTutorialVideos(language.slug).single().title)
        signIn("newcomer@example.com")
        users.updateFcmToken("fcm-1")
        // The token must be stored against this user on the backend side.
        assertEquals(listOf("fcm-1"), backend.user("newcomer@example.com")!!.fcmTokens)
    }

    @Test fun refusedRefreshSignsOut() = runBlocking {
        signIn("ben@example.com")
        // Keeps the valid access token but pairs it with a refresh token the backend does not
        // know. Expiring access tokens then makes the next call return 401, and the refresh
        // attempt that follows fails.
        session.saveSession(auth.getAccessToken()!!, "unknown-refresh-token", "Ben", "")
        backend.expireAccessTokens()
        // The 401 surfaces as an HttpException. Afterwards the repository must be signed out with
        // no access token left.
        assertEquals(401, httpCode { users.getPointsSummary() })
        assertEquals(AuthState.UNAUTHENTICATED, auth.authState.value)
        assertNull(auth.getAccessToken())
    }
}
