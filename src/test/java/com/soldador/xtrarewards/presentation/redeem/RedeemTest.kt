/*
 * Checks the redeem tab: the key field's clean-up as the user types or pastes, a successful
 * redemption, an already-used code, and a connection failure. It then checks the enabled bounds of
 * the REDEEM button. Keys are replaced as a whole through the single text field. Results are read
 * from dialogs, toasts and the backend's stored balance.
 */
package com.soldador.xtrarewards.presentation.redeem

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.soldador.xtrarewards.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 10: the redeem tab, typing or pasting a key, and the dialogs; then the key's bounds. */
@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    @get:Rule val app = AppRule()

    /**
     * Replaces the field's whole text, so each call starts from an empty key.
     */
    private fun key(text: String) = app.compose.onNode(hasSetTextAction()).performTextReplacement(text)
    private val redeem get() = app.compose.onNodeWithText("REDEEM")

    private fun openRedeem() {
        app.storeSession()
        app.launch().waitForText("Redeem")
        app.tab("Redeem")
        app.waitForText("REDEEM")
    }

    @Test fun redeemTypedAndPastedKeys() {
        openRedeem()
        // Spaces and "!" are dropped and the letters uppercased, leaving WELCOME10.
        key(" welcome10! ")
        app.compose.onNodeWithText("WELCOME10").assertExists()
        redeem.performClick()
        app.waitForText("Code redeemed: +10 points")
        assertEquals("Code redeemed: +10 points", ShadowToast.getTextOfLatestToast())
        // 120 points plus the code's 10.
        assertEquals(130.0, app.backend.user("ana@example.com")!!.points, 0.0)
        app.compose.onNodeWithText("OK").performClick()
        app.compose.waitUntil { app.hasNoText("Code redeemed: +10 points") }

        // The pasted text is trimmed and uppercased, while the hyphen is kept.
        app.context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("k", " used-code "))
        app.compose.onNodeWithText("Paste").performClick()
        app.compose.onNodeWithText("USED-CODE").assertExists()
        redeem.performClick()
        app.waitForText("This code has already been used")
        app.compose.onNodeWithText("Error").assertExists()
        app.compose.onNodeWithText("Close").performClick()
        app.compose.waitUntil { app.hasNoText("This code has already been used") }
        // A refused code must leave the balance unchanged.
        assertEquals(130.0, app.backend.user("ana@example.com")!!.points, 0.0)

        app.backend.stop()
        redeem.performClick()
        // With the backend stopped, the request fails and a connection dialog must appear.
        app.waitForText("Connection Issue")
    }

    @Test fun keyCountsAfterSanitisingWithinFiveToTwentyFour() {
        openRedeem()
        // "ab-c!" sanitises to AB-C, only 4 characters, below the minimum of 5.
        key("ab-c!")
        app.compose.onNodeWithText("AB-C").assertExists()
        redeem.assertIsNotEnabled()
        key("ab_c d")
        redeem.assertIsEnabled()
        // 24 characters is the longest key allowed; one more disables the button.
        key("A".repeat(24))
        redeem.assertIsEnabled()
        key("A".repeat(25))
        redeem.assertIsNotEnabled()
    }
}
