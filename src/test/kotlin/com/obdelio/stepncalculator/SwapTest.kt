/*
 * Drives the swap calculator, opened from the market screen through the lowest untitled clickable.
 * It checks the calculator's results against prices computed from the same stored series the
 * servers answer with. Receive is read as the text right after the Receive label, and the coins as
 * the last two coin names on screen, pay side first. The pay field's value is read back as its
 * editable text after each replacement.
 */
package com.obdelio.stepncalculator

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SwapTest : StandInTestBase() {

    /**
     * Prices are read at the current second while the servers round time down to feed periods,
     * which is one reason the comparisons allow some slack.
     */
    private fun live(symbol: String) = servers.price(symbol, Instant.now().epochSecond)
    /**
     * The 0.9995 factor matches the bid that the FTX-style ticker sends for GST/USD.
     */
    private val gst get() = live("GST/USD") * 0.9995

    private fun field() = rule.onNode(hasSetTextAction())
    private fun pay(text: String): String {
        field().performTextReplacement(text)
        rule.waitForIdle()
        return field().fetchSemanticsNode().config[SemanticsProperties.EditableText].text
    }

    /**
     * Commas are dropped before parsing, so 1,234.5678 reads as 1234.5678.
     */
    private fun receive() = texts()[texts().indexOf("Receive") + 1].replace(",", "").toDouble()

    /** The coins of the pay and receive sides. */
    private fun coins() = texts().filter { it in listOf("GST", "GST BSC", "GMT", "SOL", "BNB", "USDC") }.takeLast(2)

    /**
     * For example, an expected value of 10 allows 0.1005 either way.
     */
    private fun assertClose(expected: Double, actual: Double) =
        // The receive field shows four decimals, and prices move between feed updates.
        assertTrue("expected about $expected, was $actual", Math.abs(expected - actual) <= expected * 0.01 + 0.0005)

    private fun openSwap() {
        // Six percentages mean the market data has loaded before the swap screen is opened.
        rule.waitUntil(30_000) { texts().count { it.endsWith("%") } == 6 }
        untitledClickables().last().performClick()
        rule.waitForText("Swap Calculator")
        // Both Price lines must be non-zero, meaning both sides have a price before any amount is
        // typed.
        rule.waitUntil(10_000) { texts().count { it.startsWith("Price: $") && it != "Price: $0.00" } == 2 }
    }

    @Test
    fun receiveIsAmountTimesPayPriceOverReceivePrice() {
        openSwap()
        assertEquals(listOf("GST", "SOL"), coins())
        // Typing recomposes the screen; the GST BSC poll is not asked again for it.
        val polls = servers.asked.count { it == "/open/api/v2/market/kline" }
        pay("1")
        // Four decimals alone can be off by 0.00005; the limit leaves a little beyond that.
        assertEquals(gst / live("solusdt"), receive(), 0.00006)
        pay("10")
        assertTrue(servers.asked.count { it == "/open/api/v2/market/kline" } - polls <= 1)
        assertClose(10 * gst / live("solusdt"), receive())

        // The swap button exchanges the coins and pays what was received.
        untitledClickables()[1].performClick()
        rule.waitForIdle()
        // After the swap, SOL pays what was received before, about 10 GST worth, so about 10 GST
        // comes back.
        assertEquals(listOf("SOL", "GST"), coins())
        assertClose(10.0, receive())

        // The topmost untitled clickable leaves the swap screen; USDC showing again means the
        // market is back.
        untitledClickables().first().performClick()
        rule.waitForText("USDC")
    }

    @Test
    fun payFieldKeepsOneNumberWithoutLeadingZeroUpToTheCap() {
        openSwap()
        // Input is cut at the first character that cannot continue one number: 12a3 keeps 12, and
        // 1.2.3 keeps 1.2. A leading zero is dropped, and 200000000 is capped to 100,000,000,
        // shown with grouping.
        assertEquals("12", pay("12a3"))
        assertEquals("1.2", pay("1.2.3"))
        assertEquals("5", pay("05"))
        assertEquals("100,000,000", pay("200000000"))
    }

    @Test
    fun coinSheetHidesTheOtherSideAndSetsTheCoin() {
        openSwap()
        pay("10")
        // The first SOL node is the receive side's coin, which opens the coin sheet.
        rule.onAllNodesWithText("SOL")[0].performClick()
        rule.waitForText("Select coin")
        // GST pays, so it is not offered; it stays on the pay side only.
        assertEquals(1, rule.onAllNodesWithText("GST").fetchSemanticsNodes().size)
        listOf("GST BSC", "GMT", "BNB", "USDC").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("BNB").performClick()
        // The wait covers closing the sheet and loading the new coin's price.
        rule.waitUntil(5_000) { coins() == listOf("GST", "BNB") }
        assertClose(10 * gst / live("bnbusdt"), receive())
    }
}
