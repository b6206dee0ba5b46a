/*
 * Adds an owned year subscription to BillingClient.ownedPurchases before the app starts. It then
 * checks that no tab shows a banner and that the premium screen shows the end date with no
 * purchase offer.
 */
package com.obdelio.stepncalculator

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/** A year subscription that the test itself puts in the billing stand-in before the app starts. */
class PremiumOwnedTest : StandInTestBase() {

    @Test
    fun subscriptionShowsItsEndDateAndStopsAds() {
        rule.waitForText("USDC")
        rule.waitForIdle()
        // Ads shown during start-up are cleared, so only the tab visits below are checked.
        Appodeal.shown.clear()
        for (name in listOf("Mint", "Level Up", "Market")) {
            tab(name)
            assertTrue(views(BannerView::class.java).isEmpty())
        }
        assertFalse(Appodeal.BANNER_VIEW in Appodeal.shown)

        untitledClickables().first().performClick()
        // The end date is one year after the purchase time set below, written day first with dots.
        rule.waitForText("Your premium subscription is active until 01.03.2027.")
        rule.onNodeWithText("Premium version").assertExists()
        rule.onNodeWithText("Without any ads").assertDoesNotExist()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun ownASubscription() {
            // The purchase time is converted in the system default zone, so formatting it in that
            // zone gives back the same calendar day.
            val bought = LocalDateTime.of(2026, 3, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // This runs in @BeforeClass, so the purchase exists before any activity starts.
            BillingClient.ownedPurchases += Purchase(listOf("premium_year"), bought)
        }
    }
}
