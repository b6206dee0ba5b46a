package com.obdelio.stepncalculator

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: MainActivity against the stand-in servers, as a user first sees it.
 * Prints the texts of the first screen and saves it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher : StandInTestBase() {
    @Test
    fun start() {
        // Each of the six rows shows its % change once its candles have come.
        rule.waitUntil(30_000) { texts().count { it.endsWith("%") } == 6 }
        rule.waitForIdle()
        println("The first screen shows:")
        texts().forEach { println("  $it") }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun texts(): List<String> {
        fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::collect)
        return collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }
}
