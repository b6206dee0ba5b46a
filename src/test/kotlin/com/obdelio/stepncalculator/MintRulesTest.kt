/*
 * Unit-tests calculatePrice with fixed level, mint and share data. Level n costs n GST and only
 * level 5 costs GMT; rarity bases double from 100 to 1600; GST takes the full base and GMT half.
 * The mint helper picks the mint GST and GMT from the six results.
 */
package com.obdelio.stepncalculator

import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.mint.calculatePrice
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.Multiplications
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataItem
import org.junit.Assert.assertEquals
import org.junit.Test

class MintRulesTest {
    /**
     * Levels 1 to 5 sum to 15 GST and 10 GMT.
     */
    private val levels = (1..30).map { LevelUpModel("gst=$it", if (it == 5) "gmt=10" else "gmt=0") }
    private val mints = listOf(100, 200, 400, 800, 1600).map { MintModel("basePrice=$it") }
    private val shares = listOf(PriceDataItem(Multiplications("1", "0.5")))

    /**
     * calculatePrice takes the right shoe before the left. Indices 4 and 5 of its result are the
     * mint's GST and GMT.
     */
    private fun mint(left: String?, right: String?, leftCount: Int = 0, rightCount: Int = 0) =
        calculatePrice(levels, mints, right, left, leftCount, rightCount, null, null, null, null, null, null, shares).let { it[4] to it[5] }

    @Test
    fun mintCountRaisesTheCostByHalfTheBaseFromTheSecondMint() {
        // A Common shoe costs 100 GST + 50 GMT; the other shoe adds its own 100 + 50 at no mints.
        val costs = (0..6).map { mint("Common", "Common", leftCount = it).first - 100 }
        assertEquals(listOf(100, 100, 150, 200, 250, 300, 350), costs)
        // At 2 mints the left shoe costs 150, and half of that is 75 GMT; the right adds 0.5 × 100
        // = 50.
        assertEquals(75 + 50, mint("Common", "Common", leftCount = 2).second)
    }

    @Test
    fun eachRarityTakesItsOwnBasePrice() {
        val rarities = listOf("Common", "Uncommon", "Rare", "Epic", "Legendary")
        // Each total is the rarity's base plus the Common shoe's 100; for example, Rare is 400 +
        // 100 = 500.
        assertEquals(listOf(200, 300, 500, 900, 1700), rarities.map { mint(it, "Common").first })
        // Both shoes must be chosen before a mint is priced.
        assertEquals(0 to 0, mint("Legendary", null))
    }

    @Test
    fun shoeRowsSumTheFirstFiveLevelsUnlessEdited() {
        // The results are left GST, left GMT, right GST, right GMT, mint GST and mint GMT.
        // Unedited values come from levels 1 to 5: 10 GMT on the left, 15 GST on the right, and 0
        // mint GMT with no shoes.
        val prices = calculatePrice(levels, mints, null, null, 0, 0, null, 7, 3, null, 40, null, shares)
        // Left GST edited to 7, right GMT to 3, mint GST to 40; the rest from levels 1–5 and mints.
        assertEquals(listOf(7, 10, 15, 3, 40, 0), prices)
    }
}
