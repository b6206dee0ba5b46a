/*
 * Gives every UI test a Compose rule that launches MainActivity under Robolectric, plus helpers
 * that wait for, click and read both the semantics tree and the View tree. The servers are
 * class-wide state kept in the companion. They are started, and their addresses written to system
 * properties, before the first test of a class, and closed after its last. After each test, the
 * lists kept by the billing, ad and crash stubs are emptied, along with the server's failing set.
 * This keeps purchases, shown ads, recorded exceptions and failing paths from one test out of the
 * next.
 */
package com.obdelio.stepncalculator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.appodeal.ads.Appodeal
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import standin.StandInServers

/**
 * Starts the stand-in servers on 127.0.0.1 and points the app's address settings at them before
 * the App of each test is created; each test then launches MainActivity.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class StandInTestBase {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun clearStandIns() {
        BillingClient.ownedPurchases.clear()
        BillingClient.launchedFlows.clear()
        Appodeal.shown.clear()
        FirebaseCrashlytics.getInstance().recorded.clear()
        // The asked queue is not cleared, so it grows across all tests of a class; a count taken
        // from it must be compared with a count taken earlier, as SwapTest does.
        servers.failing.clear()
    }

    /** Waits until a node with this text exists, as data arrives over the network. */
    fun SemanticsNodeInteractionsProvider.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) =
        rule.waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /** Opens a tab of the bottom bar. */
    fun tab(name: String) {
        // Requiring isSelectable picks the bottom-bar item rather than a screen title with the
        // same text, such as the Market title.
        rule.onNode(hasText(name) and isSelectable()).performClick()
        rule.waitForIdle()
    }

    /** The clickable nodes that show no text (icons and tap areas), from the top of the screen down. */
    fun untitledClickables(): List<SemanticsNodeInteraction> {
        val nodes = rule.onAllNodes(hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true))
        // Nodes are sorted by top edge, then by left edge, so first is the topmost and last the
        // lowest; SwapTest relies on these positions.
        return nodes.fetchSemanticsNodes().indices.map { nodes[it] }
            .sortedWith(compareBy({ it.fetchSemanticsNode().boundsInRoot.top }, { it.fetchSemanticsNode().boundsInRoot.left }))
    }

    /** Draws the window once, as a device does each frame; Robolectric draws nothing by itself. */
    fun drawFrame() {
        rule.waitForIdle()
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            // createBitmap throws when the decor view has zero width or height, so the window must
            // already be laid out.
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
        rule.waitForIdle()
    }

    /** The views of a type in the window. */
    fun <T : View> views(type: Class<T>, view: View = rule.activity.window.decorView): List<T> = when {
        // A matching view is returned without searching its children, so a match nested inside
        // another match is not listed.
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(type, view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Every text on screen, top of the tree first. */
    fun texts(): List<String> {
        fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::collect)
        return collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    companion object {
        lateinit var servers: StandInServers

        @JvmStatic
        @BeforeClass
        fun startServers() {
            // Port 0 lets the system pick a free port at start, so settings can only be read and
            // applied after start().
            servers = StandInServers().start()
            servers.applySettings()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = servers.close()
    }
}
