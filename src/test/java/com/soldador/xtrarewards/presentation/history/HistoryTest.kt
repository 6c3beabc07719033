/*
 * Checks the withdrawal history screen, reached from the Withdraw tab's history button. The
 * backend's withdrawals are edited before launch so the list shows each status label, the relative
 * dates, a rejection reason and a voucher with its copy action. A further request is added while
 * the screen is open, to show that Refresh picks it up, and Back must return to the Withdraw tab.
 * Each test stores a session for one account, so only that account's entries are expected.
 */
package com.soldador.xtrarewards.presentation.history

import android.content.ClipboardManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.soldador.xtrarewards.AppRule
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn.Withdrawal

/** Job 12: the withdrawal history, from Withdraw's history card, with refresh and back. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @get:Rule val app = AppRule()

    private fun openHistory(email: String, name: String) {
        app.storeSession(email, name)
        app.launch().waitForText("Withdraw")
        app.tab("Withdraw")
        app.compose.onNodeWithContentDescription("Withdrawal History").performClick()
        app.waitForText("Withdrawal History")
    }

    /**
     * The list can be taller than the screen, so each text is reached by scrolling the scrollable
     * node until a matching item is composed.
     */
    private fun see(text: String) = app.compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    @Test fun listsRequestsRefreshesAndGoesBack() {
        with(app.backend.state.withdrawals) {
            // The backend statuses "paid", "failed" and "in_progress" are expected to show as
            // Approved, Rejected and Processing.
            this[0].status = "paid"
            this[1].status = "failed"
            // Dated one day back, so its date is expected to read "Yesterday".
            add(Withdrawal(3, "ana@example.com", 12, 400.0, "in_progress", Instant.now().minus(1, ChronoUnit.DAYS).toString()))
        }
        openHistory("ana@example.com", "Ana Lopez")
        app.waitForText("Processing")
        for (t in listOf("Yesterday", "PayPal $5", "5.0 USD", "Points requested: 400.00", "Rejected",
            "Phone number does not match the country", "Approved", "PP-7781-XZ")) see(t)
        app.compose.onNodeWithText("Copy").performClick()
        app.waitForText("Copied")
        // The Copy action must put the voucher code on the system clipboard as the first clip
        // item.
        assertEquals("PP-7781-XZ", app.context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)

        // Added after the screen has loaded, so it can only appear once Refresh fetches again; it
        // is dated now, hence "Today".
        app.backend.state.withdrawals += Withdrawal(4, "ana@example.com", 11, 80.0, "pending", Instant.now().toString())
        app.compose.onNodeWithContentDescription("Refresh").performClick()
        app.waitForText("Pending")
        see("Today")
        app.compose.onNodeWithContentDescription("Back").performClick()
        // "Your Balance" belongs to the Withdraw tab, which shows that Back left the history
        // screen.
        app.waitForText("Your Balance")
    }

    @Test fun emptyHistorySaysSo() {
        openHistory("chen@example.com", "Chen Wei")
        // The empty-state text is expected for this account.
        app.waitForText("No withdrawal history found")
    }
}
