/*
 * Tests the premium screen and ads for a user who owns nothing. It covers the store prices shown,
 * which billing flows a purchase tap launches, the blocking of a second purchase, and the legal
 * document screens. Banners must show, and an interstitial must appear on every fifth navigation.
 * BillingClient.launchedFlows and Appodeal.shown record what the app asked for, so each test reads
 * them after acting.
 */
package com.obdelio.stepncalculator

import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.obdelio.stepncalculator.ui.screens.premium.BillingViewModel
import com.obdelio.stepncalculator.ui.screens.premium.PurchaseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PremiumTest : StandInTestBase() {

    private fun openPremium() {
        rule.waitForText("USDC")
        untitledClickables().first().performClick()
        rule.waitForText("Premium version")
        // This text also shows that the subscription's details have loaded.
        rule.waitForText("1 year subscription for $4.99")
    }

    @Test
    fun unpaidPremiumShowsStorePricesAndBuyingBuysNothing() {
        openPremium()
        rule.onNodeWithText("$5.99").assertExists()
        rule.onNodeWithText("Without any ads").assertExists()
        rule.onNodeWithText("$2.99 / one-time purchase").performClick()
        rule.onNodeWithText("1 year subscription for $4.99").performClick()
        rule.waitForIdle()

        // Both went to the store; the subscription with its cheapest offer. Nothing was bought.
        val flows = BillingClient.launchedFlows.map { it.productDetailsParamsList.single() }
        assertEquals(listOf("premium_discount", "premium_year"), flows.map { it.productDetails!!.productId })
        // The subscription flow carries the token of its cheapest offer.
        assertEquals("premium-year-trial", flows[1].offerToken)
        // The offers are still shown because no purchase completed.
        rule.onNodeWithText("Without any ads").assertExists()
        rule.onNodeWithText("$2.99 / one-time purchase").assertExists()
    }

    @Test
    fun anOwnedPurchaseBlocksBuying() {
        rule.waitForText("USDC")
        // Giving the activity as the owner returns the same BillingViewModel the screen uses.
        val viewModel = ViewModelProvider(rule.activity)[BillingViewModel::class.java]
        // This builds a year subscription with one offer, priced at $1.
        val year = ProductDetails("premium_year", "subs", listOf(ProductDetails.SubscriptionOfferDetails(
            "offer", ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase(1, "$1")))
        )), null)
        rule.runOnUiThread {
            // An existing purchase for the same product id is passed in, so buy should stop before
            // launching anything.
            viewModel.buy(year, listOf(Purchase(listOf("premium_year"), 1L)), rule.activity, PurchaseType.Subscribe)
        }
        assertTrue(BillingClient.launchedFlows.isEmpty())
    }

    @Test
    fun privacyPolicyAndTermsShowTheirDocumentsAndClose() {
        openPremium()
        // Each link must open its own asset and close back to the premium screen.
        for ((link, file) in listOf("Privacy Policy" to "privacy_policy.html", "Terms of Use" to "terms_of_use.html")) {
            rule.onNodeWithText(link).performClick()
            rule.waitUntil(5_000) { views(WebView::class.java).isNotEmpty() }
            rule.onNodeWithText("Premium version").assertDoesNotExist()
            // The Robolectric shadow reports the URL the WebView last loaded.
            assertEquals("file:///android_asset/$file", shadowOf(views(WebView::class.java).single()).lastLoadedUrl)
            // The first untitled clickable is the document's close icon.
            untitledClickables().first().performClick()
            rule.waitForText("Premium version")
        }
    }

    @Test
    fun unpaidUsersSeeBannersAndEveryFifthNavigationAnInterstitial() {
        rule.waitForText("USDC")
        assertTrue(views(BannerView::class.java).isNotEmpty())
        assertTrue(Appodeal.BANNER_VIEW in Appodeal.shown)

        val tabs = listOf("Calculator", "Mint", "Level Up", "Market")
        var navigations = 0
        // Visits the tabs in turn until an interstitial shows, and fails if that takes more than
        // five navigations.
        while (Appodeal.INTERSTITIAL !in Appodeal.shown) {
            assertTrue("no interstitial after $navigations navigations", navigations < 5)
            tab(tabs[navigations++ % 4])
        }
        // The count starts again: four more navigations show nothing, the fifth does.
        Appodeal.shown.clear()
        // After an interstitial, the next four navigations must not show another.
        repeat(4) { tab(tabs[navigations++ % 4]) }
        assertFalse(Appodeal.INTERSTITIAL in Appodeal.shown)
        tab(tabs[navigations % 4])
        // The fifth navigation after the reset shows one again.
        assertTrue(Appodeal.INTERSTITIAL in Appodeal.shown)
    }
}
