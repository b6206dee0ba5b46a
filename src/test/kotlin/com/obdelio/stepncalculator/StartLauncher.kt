package com.obdelio.stepncalculator

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test

/**
 * The README's start command: MainActivity against the stand-in servers, as a user first sees it.
 * Prints the texts of the first screen and saves it to target/start.png.
 */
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
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        // The path is relative to the working directory, and opening the stream throws if target
        // does not exist; the quality argument has no effect for PNG.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }
}
