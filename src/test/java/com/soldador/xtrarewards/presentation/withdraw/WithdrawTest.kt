/*
 * Tests the withdraw tab against the backend: the balance and the discounted prices, refusal of an
 * option the user cannot afford, and the confirmation modal whose fields follow the chosen option.
 * The country picker's search is checked too. A successful request must reach the backend with the
 * typed values. The modal is also composed alone with a built option, to show which form values
 * come back for fields it does not show. Toasts are awaited with the main looper idled.
 */
package com.soldador.xtrarewards.presentation.withdraw

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.soldador.xtrarewards.AppRule
import com.soldador.xtrarewards.data.remote.dto.PaymentOptionDto
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Job 11: the withdraw tab, its confirmation modal and the country search; then the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class WithdrawTest {
    @get:Rule val app = AppRule()

    private fun click(text: String) = app.compose.onNodeWithText(text).performClick()
    /**
     * Matches on both the set-text action and the label, so each labelled field in the modal is
     * targeted separately.
     */
    private fun type(label: String, text: String) = app.compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)
    /**
     * Idles the main looper on every check so that posted toasts are shown.
     */
    private fun toasted(text: String) = app.compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); ShadowToast.getTextOfLatestToast() == text }

    private fun openWithdraw() {
        app.storeSession()
        app.launch().waitForText("Withdraw")
        app.tab("Withdraw")
        app.waitForText("Your Balance")
    }

    @Test fun withdrawThroughModalAndCountrySearch() {
        openWithdraw()
        // A balance of 120, and the 20% sale turning 100 points into 80.
        for (t in listOf("Ana Lopez", "120", "Spring sale: 20% off every reward!", "PayPal", "100.0", "80.0")) app.compose.onNodeWithText(t).assertExists()
        // This option is expected to cost more than the balance, so only a toast appears and no
        // modal opens.
        click("PayPal $5")
        toasted("You do not have enough points for this option.")
        app.compose.onNodeWithText("Confirm Withdrawal").assertDoesNotExist()

        click("Mobile top-up 2 EUR")
        app.waitForText("Confirm Withdrawal")
        // The top-up modal must show phone, carrier and country, and none of the email, username
        // or ID fields.
        for (t in listOf("Phone", "Carrier", "Country")) app.compose.onNodeWithText(t).assertExists()
        for (t in listOf("Email", "Username", "ID")) app.compose.onNodeWithText(t).assertDoesNotExist()
        type("Phone", "600123123")
        type("Carrier", "Movistar")
        click("Country")
        app.waitForText("Select Country")
        for (t in listOf("France", "Germany", "Spain")) app.compose.onNodeWithText(t).assertExists()
        val search = app.compose.onNode(hasSetTextAction())
        // Typing narrows the list: "de" keeps Germany but drops Spain, and "spa" keeps Spain but
        // drops Germany.
        search.performTextInput("de")
        app.compose.waitUntil { app.hasNoText("Spain") }
        app.compose.onNodeWithText("Germany").assertExists()
        search.performTextReplacement("spa")
        app.compose.waitUntil { app.hasNoText("Germany") }
        click("Spain")
        app.waitForText("Spain", substring = true)
        app.compose.onNodeWithText("600123123").assertExists()

        // The top-up costs 40 points, so 120 falls to 80.
        click("Confirm (40 points)")
        toasted("Withdrawal requested: 2 EUR")
        app.compose.waitUntil(10_000) { app.hasNoText("Confirm Withdrawal") && !app.hasNoText("80") }
        val w = app.backend.state.withdrawals.last()
        // The phone and country code are sent under their own keys, and the carrier goes in
        // customFieldInput.
        assertEquals(mapOf("userProvidedPhone" to "600123123", "userProvidedCountry" to "ES", "customFieldInput" to "Movistar"), w.fields)
        assertEquals(80.0, app.backend.user("ana@example.com")!!.points, 0.0)
    }

    @Test fun discountedPriceAffordableAtEqualityAndRefusalKeepsModal() {
        // A balance exactly equal to the discounted price of 80 must still count as enough.
        app.backend.user("ana@example.com")!!.points = 80.0
        openWithdraw()
        click("PayPal $1")
        app.waitForText("Confirm Withdrawal")
        type("Email", "not-an-email")
        click("Confirm (80 points)")
        // An invalid email must be refused without closing the modal or spending points.
        toasted("Invalid email address")
        app.compose.onNodeWithText("Confirm Withdrawal").assertExists()
        assertEquals(80.0, app.backend.user("ana@example.com")!!.points, 0.0)
    }

    @Test fun hiddenFieldsAreSentAsNull() {
        val option = PaymentOptionDto(7, "EUR", "2", 50.0, null, "Top-up", false, false, false, true, true, listOf("ES"), null)
        var sent: WithdrawalForm? = null
        // The modal is composed alone, and its confirm callback captures the form it would submit.
        app.launch().onActivity { it.setContent { WithdrawConfirmationModal(option, null, "ES", false, {}, {}, { f -> sent = f }) } }
        type("Phone", "600")
        click("Confirm (50 points)")
        // Only the phone and country come back; every field the modal does not show must be null.
        assertEquals(WithdrawalForm(null, "600", null, null, null, "ES", null), sent)
    }
}
