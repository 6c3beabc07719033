/*
 * Runs the startup gate against the backend's app-config map, then checks what appears. Each
 * launch reads the min_required_version and latest_version values in force at that moment, and the
 * StartupState those values produce decides the screen. It can be the forced-update block, the
 * optional update dialog or the sign-in screen. Tests write to `config` before each `app.launch()`
 * and close `app.scenario` before launching again, so every startup reads the values that were
 * just set.
 */
package com.soldador.xtrarewards

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.soldador.xtrarewards.presentation.startup.StartupState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 1: app-config decides between the forced-update block, the optional dialog and going on. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @get:Rule val app = AppRule()
    /**
     * A getter rather than a stored value, so each access reaches the appConfig map of the backend
     * state as it is now; writes through it change what the next launch receives.
     */
    private val config get() = app.backend.state.appConfig

    @Test fun forcedUpdateBlocksAndOptionalUpdateIsDismissed() {
        config["min_required_version"] = "1.3.0"
        app.launch().waitForText("A critical update is required to continue.")
        app.compose.onNodeWithText("Update").performClick()
        val opened = app.onActivity { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(config["update_url_android"], opened.dataString)
        assertTrue(app.hasNoText("Sign in with Google"))
        // The forced block must stop startup before the server-time sync, so no server-time
        // request may appear in the served log.
        assertTrue(app.served().none { it.startsWith("GET server-time") })

        // Closing the first activity lets the next launch run the startup check again with the
        // changed config.
        app.scenario.close()
        config["min_required_version"] = "1.0.0"
        config["latest_version"] = "1.2.2"
        app.launch().waitForText("A new update is available!")
        app.compose.onNodeWithText("Later").performClick()
        app.waitForText("Sign in with Google")
        assertTrue(app.hasNoText("A new update is available!"))
        assertTrue("GET server-time 200" in app.served())
    }

    @Test fun versionComparisonAndFailOpen() {
        fun startup(min: String, latest: String): StartupState {
            config["min_required_version"] = min
            config["latest_version"] = latest
            app.launch()
            // The config request completes asynchronously, so this polls the view model until it
            // leaves Loading, waiting at most 10 seconds.
            app.compose.waitUntil(10_000) { app.onActivity { it.startupViewModel.startupState.value } !is StartupState.Loading }
            return app.onActivity { it.startupViewModel.startupState.value }.also { app.scenario.close() }
        }
        assertEquals(true, (startup("1.2.1.1", "1.2.1") as StartupState.NeedsUpdate).isForced)
        assertEquals(false, (startup("1.2", "1.2.1.0.1") as StartupState.NeedsUpdate).isForced)
        assertEquals(StartupState.CanProceed, startup("1.2.1.0", "1.2"))
        assertEquals(StartupState.CanProceed, startup("2.0-beta", "v3"))
        // With the backend stopped the config fetch fails, and startup is expected to proceed even
        // though these values would otherwise force an update.
        app.backend.stop()
        assertEquals(StartupState.CanProceed, startup("9.0.0", "9.0.0"))
    }
}
