/*
 * Drives the Mint and Level Up calculators through the UI and checks rows, totals and estimates
 * against prices served by the test servers. Helpers read the visible texts, locate the shoe tap
 * areas by screen position, and set the NumberPicker as a user's fling would. Each test waits for
 * the market's USDC row first, so the calculators have their data before they are used.
 */
package com.obdelio.stepncalculator

import android.widget.NumberPicker
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CalculatorsTest : StandInTestBase() {

    /**
     * The expected estimates below are computed from the price the servers give for the current
     * second.
     */
    private fun live(symbol: String) = servers.price(symbol, Instant.now().epochSecond)

    /** The estimate's numbers: the native coin amount (Mint only) and the USD value. */
    private fun estimate(): List<Double> {
        // The estimate is the text right after the ESTIMATE PRICE label. The regex takes each
        // number with optional comma grouping, so "1,234.5" becomes 1234.5.
        val text = texts()[texts().indexOf("ESTIMATE PRICE") + 1]
        return Regex("[0-9][0-9,]*\\.?[0-9]*").findAll(text).map { it.value.replace(",", "").toDouble() }.toList()
    }

    /**
     * Tolerance is 1% of expected plus 0.01; for example, expected 100 accepts 98.99 to 101.01.
     */
    private fun assertClose(expected: Double, actual: Double) =
        assertTrue("expected about $expected, was $actual", Math.abs(expected - actual) <= expected * 0.01 + 0.01)

    /** The tap area of a shoe on the Mint screen. */
    private fun shoe(right: Boolean) = untitledClickables().filter { it.fetchSemanticsNode().boundsInRoot.top in 200f..1000f }
        .let { areas -> if (right) areas.maxBy { it.fetchSemanticsNode().boundsInRoot.left } else areas.minBy { it.fetchSemanticsNode().boundsInRoot.left } }

    /**
     * Gives the first NumberPicker in the view tree, or null when no picker dialog is open.
     */
    private fun numberPicker() = views(NumberPicker::class.java).firstOrNull()

    /** Scrolls the picker to a value, as a user's fling does. */
    private fun pick(value: Int) = rule.runOnUiThread {
        // Reflection calls setValueInternal with notify set to true, so the value-change listener
        // fires; the public setValue does not notify listeners.
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(numberPicker(), value, true)
    }

    /**
     * USDC shows that the market has loaded, and "20 GST + 10 GMT" shows that the mint screen has
     * the served level-up costs.
     */
    private fun openMintWithData() {
        rule.waitForText("USDC")
        tab("Mint")
        rule.waitForText("20 GST + 10 GMT")
    }

    @Test
    fun mintRowsAndEstimateFollowShoesCountsAndPrices() {
        openMintWithData()
        // Before any rarity is chosen, the mint row costs nothing.
        rule.onNodeWithText("0 GST + 0 GMT").assertExists()
        // The left shoe is the tap area with the smallest left edge in the band of y 200 to 1000.
        shoe(right = false).performClick()
        rule.waitForText("Quality")
        rule.onNodeWithText("Rare").performClick()
        rule.waitForIdle()
        shoe(right = true).performClick()
        rule.waitForText("Legendary")
        rule.onNodeWithText("Common").performClick()
        rule.waitForIdle()
        // Two taps on the first "+" raise the left shoe's mint count from 0 to 2.
        repeat(2) { rule.onAllNodesWithText("+")[0].performClick() }
        rule.onNodeWithText("SHOE MINT 2/7").assertExists()

        // Rare 800 at 2 mints: 1.5 × (80% GST, 20% GMT); Common 200 at none.
        assertEquals(2, rule.onAllNodesWithText("20 GST + 10 GMT").fetchSemanticsNodes().size)
        // The mint cost is 800 × 1.5 + 200 = 1400, split into 1120 GST and 280 GMT.
        rule.waitForText("1120 GST + 280 GMT")
        rule.waitUntil(10_000) { estimate()[1] > 0 }
        // The estimate adds both shoe rows (20 + 20 GST, 10 + 10 GMT) to the mint, giving 1160 GST
        // and 300 GMT; GST is scaled by 0.9995 in this expectation.
        val usd = 1160 * live("GST/USD") * 0.9995 + 300 * live("gmtusdt")
        assertClose(usd, estimate()[1])
        // The first number is the USD value expressed in SOL, the coin of the default chain.
        assertClose(usd / live("solusdt"), estimate()[0])
        assertTrue(texts().any { it.contains(" SOL (") })
    }

    @Test
    fun editedCostIsClampedAndSavedToItsRow() {
        openMintWithData()
        // Opens the cost editor of the first shoe row; its two text fields are GST and GMT, in
        // that order.
        rule.onNodeWithText("SHOES #1").performClick()
        rule.waitForText("Level up price")
        val gst = rule.onAllNodes(hasSetTextAction())[0]
        val gmt = rule.onAllNodes(hasSetTextAction())[1]
        // 12345 is over the field's limit, so the field ends up holding 9999.
        gst.performTextReplacement("12345")
        // Text that is not plain digits is refused; the field keeps its value.
        gmt.performTextReplacement("1.5")
        rule.waitForIdle()
        assertEquals("10 GMT", gmt.fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
        // Clearing GMT is accepted, and the field then shows only its GMT placeholder unit.
        gmt.performTextReplacement("")
        rule.waitForIdle()
        // The GST field shows 9999 after it passes through the thousands grouping and its
        // placeholder.
        val shown = gst.fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        // The comma comes from the default locale's grouping separator, so this expects a locale
        // that uses a comma.
        assertEquals("9,999 GST", shown)
        rule.onNodeWithText("GMT", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("SAVE").performClick()
        // The cleared GMT is saved as 0 on this row only.
        rule.waitForText("9999 GST + 0 GMT")
        // The other shoe keeps the level-up cost.
        rule.onNodeWithText("20 GST + 10 GMT").assertExists()
    }

    @Test
    fun levelUpPickerSetsTheRangeTotalListAndEstimate() {
        rule.waitForText("USDC")
        tab("Level Up")
        // The default range, from level 0 to level 5, totals 20 GST and 10 GMT.
        rule.waitForText("Total 20 GST + 10 GMT")
        rule.onNodeWithText("5 Level").performClick()
        rule.waitForText("Future level")
        // The future-level picker spans levels 1 to 30.
        numberPicker()!!.let { assertEquals(1 to 30, it.minValue to it.maxValue) }
        pick(10)
        rule.onNodeWithText("Done").performClick()
        rule.waitForText("10 Level")
        // Raising the future level to 10 raises the total to 80 GST and 40 GMT.
        rule.waitForText("Total 80 GST + 40 GMT")

        // The current level stays below the future one; Cancel keeps it.
        rule.onNodeWithText("0 Level").performClick()
        rule.waitForText("Current level")
        // With the future level at 10, the current-level picker stops at 9, one below it.
        numberPicker()!!.let { assertEquals(0 to 9, it.minValue to it.maxValue) }
        pick(3)
        // Cancel discards the picked 3, so the current level stays 0.
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("0 Level").assertExists()

        // The second untitled clickable opens the per-level cost list.
        untitledClickables()[1].performClick()
        rule.waitForText("Level 10")
        // The list covers the levels in the chosen range only, 1 to 10.
        rule.onNodeWithText("Level 1").assertExists()
        rule.onNodeWithText("Level 11").assertDoesNotExist()
        // Between them, exactly two rows carry one of these two costs.
        assertEquals(2, rule.onAllNodesWithText("10 GST + 10 GMT").fetchSemanticsNodes().size + rule.onAllNodesWithText("30 GST + 30 GMT").fetchSemanticsNodes().size)
        rule.waitUntil(10_000) { estimate()[0] > 0 }
        // The Level Up estimate has no native amount, so index 0 is the USD value of 80 GST and 40
        // GMT.
        assertClose(80 * live("GST/USD") * 0.9995 + 40 * live("gmtusdt"), estimate()[0])
    }

    @Test
    fun chainSwitchIsStoredAndMovesTheEstimate() {
        openMintWithData()
        // The default chain prices the mint estimate in SOL.
        rule.waitUntil(10_000) { texts().any { it.contains(" SOL (") } }
        // The first untitled clickable opens the chain chooser.
        untitledClickables().first().performClick()
        rule.waitForText("Choose chain")
        rule.onNodeWithText("GST (BSC)").performClick()
        // Choosing the BSC chain reprices the estimate in BNB and closes the chooser.
        rule.waitUntil(10_000) { texts().any { it.contains(" BNB (") } }
        rule.onNodeWithText("Choose chain").assertDoesNotExist()

        // The choice is written to the multiChain preferences DataStore file, and reading its raw
        // bytes as text finds the chain name.
        val stored = File(rule.activity.filesDir, "datastore/multiChain.preferences_pb").readText()
        assertTrue(stored.contains("GST (BSC)"))
        // After the activity is recreated, Level Up still loads its served total.
        rule.activityRule.scenario.recreate()
        tab("Level Up")
        rule.waitForText("Total 20 GST + 10 GMT")
    }
}
