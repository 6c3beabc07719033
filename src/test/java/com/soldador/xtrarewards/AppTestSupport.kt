package com.soldador.xtrarewards

import android.app.Activity
import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.soldador.xtrarewards.data.local.SessionManager
import com.soldador.xtrarewards.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn
import stubs.GoogleSignInStandIn

/**
 * The app's host for a test: starts the backend stand-in and points the app at it, initialises
 * Firebase as Android's FirebaseInitProvider would and clears the stored session (DataStore keeps
 * one store per process). The test adjusts [backend] or stores a session, then calls [launch].
 */
class AppRule : TestRule {
    val backend = BackendStandIn()
    val compose = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>
    val context: Context get() = ApplicationProvider.getApplicationContext()

    override fun apply(base: Statement, description: Description): Statement = compose.apply(object : Statement() {
        override fun evaluate() {
            System.setProperty("xtrarewards.baseUrl", backend.start())
            FirebaseApp.clearInstancesForTest()
            FirebaseApp.initializeApp(context)
            runBlocking { SessionManager(context).clearSession() }
            try {
                base.evaluate()
            } finally {
                if (::scenario.isInitialized) scenario.close()
                backend.stop()
            }
        }
    }, description)

    /** "METHOD path status" of each request the backend served so far. */
    fun served(): List<String> = synchronized(backend) { backend.log.toList() }

    fun launch(): AppRule = apply { scenario = ActivityScenario.launch(MainActivity::class.java) }

    fun <T> onActivity(block: (MainActivity) -> T): T {
        var result: Result<T>? = null
        scenario.onActivity { result = runCatching { block(it) } }
        return result!!.getOrThrow()
    }

    /** Waits until some node shows [text]. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) = compose.waitUntil(timeoutMs) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    fun hasNoText(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()

    /** Taps a bottom-bar tab. */
    fun tab(label: String) = compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        .performClick()

    /** Taps the Google button and answers the sign-in intent it launched as Play services would. */
    fun signIn(email: String = "ana@example.com", name: String = "Ana Lopez") {
        waitForText("Sign in with Google")
        compose.onNodeWithText("Sign in with Google").performClick()
        compose.waitForIdle()
        onActivity {
            val shadow = shadowOf(it)
            val request = shadow.nextStartedActivityForResult
            shadow.callOnActivityResult(request.requestCode, Activity.RESULT_OK,
                GoogleSignInStandIn.resultIntent(name, email, "https://example.com/$email.png"))
        }
    }

    /** Stores a session as an earlier run would have, with tokens the backend issued; call before [launch]. */
    fun storeSession(email: String = "ana@example.com", name: String = "Ana Lopez") = runBlocking {
        val token = GoogleSignInStandIn.idToken(name, email, "https://example.com/$email.png")
        val res = AppModule.provideAuthApiService(AppModule.provideOkHttpClient()).loginWithGoogle(mapOf("token" to token)).body()!!
        SessionManager(context).saveSession(res.accessToken, res.refreshToken!!, res.user.fullName, res.user.pictureUrl)
    }
}
