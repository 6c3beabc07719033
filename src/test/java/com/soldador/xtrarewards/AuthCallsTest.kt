/*
 * Robolectric tests of how the app's HTTP layer handles tokens, run against the test backend from
 * AppRule. They check that an expired access token is refreshed and the call retried, and that a
 * blocked account is signed out. They also check that OkHttp's log holds no tokens, that an
 * unreachable backend leaves the session in place, and that AuthInterceptor adds the bearer header
 * except on auth paths.
 */
package com.soldador.xtrarewards

import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.data.remote.AuthInterceptor
import com.soldador.xtrarewards.data.repository.AuthState
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 4: bearer token, refresh on 401 and retry, sign-out when refresh fails or the account is blocked. */
@RunWith(RobolectricTestRunner::class)
class AuthCallsTest {
    @get:Rule val app = AppRule()

    @Test fun expiredTokenIsRefreshedAndBlockedAccountSignsOut() {
        val logged = StringBuilder()
        val okHttpLog = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message).append('\n') }
            override fun flush() {}
            override fun close() {}
        }
        // OkHttp logs through java.util.logging, so a handler on its logger collects every logged
        // message into the buffer checked at the end.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(okHttpLog)
        app.storeSession()
        // Home's calls are done before the token expires, so none of them is still in flight below.
        app.launch().waitForText("Install Puzzle Quest")
        // After this, the next authorised call must be refreshed. Opening Leaderboard therefore
        // has to produce a successful refresh before the weekly request succeeds.
        app.backend.expireAccessTokens()
        app.tab("Leaderboard")
        app.compose.waitUntil(10_000) { "GET leaderboard/weekly 200" in app.served() }
        assertTrue("POST auth/refresh-token 200" in app.served())
        // Once the user is blocked, the app must sign out; reaching the login button after opening
        // Withdraw shows that it did.
        app.backend.user("ana@example.com")!!.blocked = true
        app.tab("Withdraw")
        app.waitForText("Sign in with Google")
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(okHttpLog)
        // The HTTP log shows the calls but neither the tokens nor the bodies that carry them.
        assertTrue("--> POST" in logged && "auth/refresh-token" in logged)
        // The tokens travel in the Authorization header and in the refresh bodies, so neither may
        // appear in the captured log.
        assertFalse("accessToken" in logged || "Bearer" in logged)
    }

    @Test fun unreachableBackendKeepsTheSessionOnRefresh() {
        app.storeSession()
        app.launch().waitForText("Install Puzzle Quest")
        val repo = app.onActivity { it.authRepository }
        // Stopping the backend makes the refresh fail on the network rather than with a server
        // reply, and the session must survive that.
        app.backend.stop()
        assertFalse(runBlocking { repo.refreshAccessToken() })
        assertEquals(AuthState.AUTHENTICATED, repo.authState.value)
        assertEquals(true, runBlocking { repo.getAccessToken() }?.isNotBlank())
    }

    @Test fun missingRefreshTokenSignsOutAndAuthPathsGoWithoutToken() {
        val session = SessionManager(app.context)
        // This pairs an unknown access token with an empty refresh token. The app must fall back
        // to login without ever calling refresh.
        runBlocking { session.saveSession("unknown-token", "", "Ana Lopez", "") }
        app.launch().waitForText("Sign in with Google")
        assertTrue(app.served().none { "refresh-token" in it })

        // A usable session is stored only to give AuthInterceptor a token. The client below is
        // built by hand so that the header it adds can be read.
        runBlocking { session.saveSession("tok-1", "rt-1", "Ana Lopez", "") }
        val repo = app.onActivity { it.authRepository }
        val sent = mutableListOf<String?>()
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor { repo })
            .addInterceptor { sent += it.request().header("Authorization"); it.proceed(it.request()) }.build()
        for (path in listOf("auth/google/user", "auth/refresh-token", "user/points")) {
            val url = System.getProperty("xtrarewards.baseUrl") + path
            client.newCall(Request.Builder().url(url).post("{}".toRequestBody()).build()).execute().close()
        }
        // The two auth paths go out without a header, and user/points carries the stored token.
        assertEquals(listOf(null, null, "Bearer tok-1"), sent)
    }
}
