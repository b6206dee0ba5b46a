/*
 * Checks the first screen and the bottom bar: the market lists all six coins with Market selected,
 * and each clicked tab shows its title and is the only selected bar item.
 */
package com.obdelio.stepncalculator

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onFirst
import org.junit.Test

class StartTest : StandInTestBase() {

    @Test
    fun startsOnMarketWithBottomBar() {
        rule.waitForText("USDC")
        listOf("GST", "GST BSC", "GMT", "SOL", "BNB", "USDC").forEach { rule.onAllNodesWithText(it).onFirst().assertExists() }
        listOf("Calculator", "Mint", "Level Up").forEach { rule.onNode(hasText(it) and isSelectable()).assertExists() }
        rule.onNode(hasText("Market") and isSelectable()).assertIsSelected()
    }

    @Test
    fun bottomBarOpensEachTabAndHighlightsOnlyIt() {
        // Maps each bar label to the title text awaited on its screen; the Mint tab's screen is
        // titled Mint Calculator.
        val tabs = mapOf("Market" to "Market", "Calculator" to "Calculator", "Mint" to "Mint Calculator", "Level Up" to "Level Up")
        // The reversed order starts at Level Up, so the first click really leaves Market, and
        // Market is selected again last.
        for ((tab, title) in tabs.entries.reversed()) {
            tab(tab)
            rule.waitForText(title)
            tabs.keys.forEach {
                val item = rule.onNode(hasText(it) and isSelectable())
                if (it == tab) item.assertIsSelected() else item.assertIsNotSelected()
            }
        }
    }
}
