/*
 * Walks the profile tab for a user who signed in through the app. It checks the displayed details
 * and copying the own referral code to the clipboard. It then steps through referral entry: an
 * empty field, an unknown code, and a valid one that the backend stores. Sign out must return to
 * the sign-in screen and leave no stored access token. The tall screen qualifier keeps the whole
 * profile on screen.
 */
package com.soldador.xtrarewards.presentation.profile

import android.content.ClipboardManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.soldador.xtrarewards.AppRule
import com.soldador.xtrarewards.data.local.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Job 14: the profile tab, the referral code and its entry, and sign out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ProfileTest {
    @get:Rule val app = AppRule()

    private fun confirmToasts(text: String) {
        app.compose.onNodeWithText("Confirm").performClick()
        // Idling inside the wait gives the request and the toast that follows it time to post
        // before each check.
        app.compose.waitUntil(10_000) { app.compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == text }
    }

    @Test fun profileReferralAndSignOut() {
        // Signs in through the app rather than storing a session, so the first-login path reaches
        // the profile too.
        app.launch().signIn("chen@example.com", "Chen Wei")
        app.waitForText("Profile")
        app.tab("Profile")
        app.waitForText("Your code: XRCHEN3")
        for (t in listOf("Chen Wei", "chen@example.com", "@chen", "People who used your code: 0")) app.compose.onNodeWithText(t).assertExists()
        app.compose.onNodeWithContentDescription("Profile picture").assertExists()

        app.compose.onNodeWithContentDescription("Copy code").performClick()
        val clipboard = app.context.getSystemService(ClipboardManager::class.java)!!
        assertEquals("XRCHEN3", clipboard.primaryClip!!.getItemAt(0).text)

        // Confirming with an empty field must be refused before any request.
        confirmToasts("Please enter a code")
        val field = app.compose.onNode(hasSetTextAction())
        field.performTextInput("NOPE")
        confirmToasts("Invalid referral code")
        // A refused code must stay in the field.
        app.compose.onNodeWithText("NOPE").assertExists()
        field.performTextReplacement("XRANA1")
        confirmToasts("Referral code applied")
        // After success the entry form goes away, but the user's own code is still shown.
        app.compose.waitUntil(10_000) { app.hasNoText("Confirm") && !app.hasNoText("Your code: XRCHEN3") }
        assertEquals("XRANA1", app.backend.user("chen@example.com")!!.referredBy)

        app.compose.onNodeWithText("Sign out").performClick()
        app.waitForText("Sign in with Google")
        // Sign out must clear the stored access token.
        assertNull(runBlocking { SessionManager(app.context).accessTokenFlow.first() })
    }
}
