/*
 * Robolectric tests of the login path against the test backend. A Google sign-in must store the
 * session and open the main screens, and a stored session must skip login. Refused or failed
 * sign-ins must show an error that can be dismissed.
 */
package com.soldador.xtrarewards

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.soldador.xtrarewards.data.local.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 2 and 3: Google sign-in from the login screen, and a stored session at the next start. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val app = AppRule()
    /**
     * A new SessionManager on each access reads the same process-wide store that the app writes
     * to.
     */
    private val session get() = SessionManager(app.context)

    @Test fun googleSignInStoresSessionAndOpensMainScreens() {
        app.launch().signIn("newcomer@example.com", "New Comer")
        app.waitForText("Leaderboard")
        assertTrue(app.hasNoText("Sign in with Google"))
        runBlocking {
            assertEquals("New Comer", session.fullNameFlow.first())
            assertEquals("https://example.com/newcomer@example.com.png", session.profilePictureUrlFlow.first())
            // The stored username is expected to be the part of the email before @, here
            // "newcomer".
            assertEquals("newcomer", session.usernameFlow.first())
            assertTrue(session.accessTokenFlow.first()!!.isNotBlank())
        }
    }

    @Test fun storedSessionSkipsLogin() {
        app.storeSession()
        app.launch().waitForText("Leaderboard")
        assertTrue(app.hasNoText("Sign in with Google"))
    }

    @Test fun bannedAndRedRiskAreRefusedAndErrorsCanBeReset() {
        app.launch()
        for (email in listOf("banned@example.com", "risky@example.com")) {
            app.signIn(email)
            app.waitForText("This account has been permanently banned", substring = true)
            // A refused sign-in must leave no access token stored.
            assertNull(runBlocking { session.accessTokenFlow.first() })
            app.compose.onNodeWithText("OK").performClick()
        }
        // With the backend stopped, sign-in fails on the network and shows the generic error. Try
        // again then returns to the login button.
        app.backend.stop()
        app.signIn()
        app.waitForText("An unexpected error occurred", substring = true)
        app.compose.onNodeWithText("Try again").performClick()
        app.waitForText("Sign in with Google")
    }
}
