package com.soldador.xtrarewards

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start program (`mvn -B test -Dtest=StartApp`): the backend stand-in on 127.0.0.1 and the app in its host,
 * Robolectric, which creates XtraRewardsApp and starts MainActivity. It prints the text each screen shows (the
 * Compose semantics tree) and saves PNGs under target/: the login screen, then Home after signing in as the
 * stand-in's Google account ana@example.com.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    @get:Rule val app = AppRule()

    @Test fun start() {
        app.launch().waitForText("Sign in with Google")
        show("login")
        app.signIn()
        app.waitForText("Install Puzzle Quest")
        show("home")
    }

    private fun show(name: String) {
        app.compose.waitForIdle()
        val roots = app.compose.onAllNodes(isRoot(), useUnmergedTree = true)
        for (i in roots.fetchSemanticsNodes().indices) println("== $name, window $i ==\n" + roots[i].printToString())
        val file = File("target/start-$name.png")
        runCatching {
            val view = app.onActivity { it.window.decorView }
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            app.onActivity { view.draw(Canvas(bitmap)) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("Saved ${file.absolutePath}") }.onFailure { println("No screenshot ($it)") }
    }
}
