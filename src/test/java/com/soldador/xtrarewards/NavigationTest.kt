package com.soldador.xtrarewards

import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 16: the bottom bar between the five main screens (the sub-screens' routes are walked by their areas' tests). */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule val app = AppRule()

    @Test fun bottomBarOpensEachMainScreen() {
        app.backend.state.notifications.forEach { it.seen = true }
        app.storeSession()
        app.launch().waitForText("Hot Offers", substring = true)
        val screens = listOf("Redeem" to "Redeem Key", "Withdraw" to "Your Balance", "Leaderboard" to "Weekly Leaderboard",
            "Profile" to "Your code: XRANA1", "Home" to "Hot Offers")
        for ((tab, text) in screens) {
            app.tab(tab)
            app.waitForText(text, substring = true)
        }
    }
}
