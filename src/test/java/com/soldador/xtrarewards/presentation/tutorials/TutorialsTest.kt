/*
 * Follows the tutorials path from home. The backend is stopped first so the language list fails,
 * then restarted so Retry loads it. The test then opens a language's videos, and a video must open
 * its YouTube URL as a VIEW intent. Two Back presses must return through the languages to home.
 */
package com.soldador.xtrarewards.presentation.tutorials

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.soldador.xtrarewards.AppRule
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 9: from Home's tutorials button to the languages (error and retry too), a language's videos and a video's URL. */
@RunWith(RobolectricTestRunner::class)
class TutorialsTest {
    @get:Rule val app = AppRule()

    private fun click(text: String) = app.compose.onNodeWithText(text).performClick()

    @Test fun languagesVideosAndBack() {
        // Marks every notice seen so no dialog covers the home screen.
        app.backend.state.notifications.forEach { it.seen = true }
        app.storeSession()
        app.launch().waitForText("Install Puzzle Quest")
        // The port is kept so the restarted backend listens at the same address.
        val port = URI(System.getProperty("xtrarewards.baseUrl")).port
        app.backend.stop()
        click("Tutorials")
        app.waitForText("Retry")
        app.backend.start(port)
        click("Retry")
        app.waitForText("Español")
        click("English")
        app.waitForText("How to earn points")
        click("How to earn points")
        // Tapping a video must start an ACTION_VIEW intent for that video's URL.
        val opened = app.onActivity { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.youtube.com/watch?v=xr-en-earn", opened.dataString)
        app.compose.onNodeWithContentDescription("Back").performClick()
        app.waitForText("Español")
        app.compose.onNodeWithContentDescription("Back").performClick()
        // The second Back leaves the tutorials entirely; "Hot Offers" belongs to home.
        app.waitForText("Hot Offers", substring = true)
    }
}
