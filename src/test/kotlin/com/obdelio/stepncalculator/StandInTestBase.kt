package com.obdelio.stepncalculator

import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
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
import standin.StandInServers

/**
 * Starts the stand-in servers on 127.0.0.1 and points the app's address settings at them before
 * the App of each test is created; each test then launches MainActivity.
 */
@RunWith(AndroidJUnit4::class)
abstract class StandInTestBase {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun clearStandIns() {
        BillingClient.ownedPurchases.clear()
        BillingClient.launchedFlows.clear()
        Appodeal.shown.clear()
        FirebaseCrashlytics.getInstance().recorded.clear()
    }

    /** Waits until a node with this text exists, as data arrives over the network. */
    fun SemanticsNodeInteractionsProvider.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) =
        rule.waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    companion object {
        lateinit var servers: StandInServers

        @JvmStatic
        @BeforeClass
        fun startServers() {
            servers = StandInServers().start()
            servers.applySettings()
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = servers.close()
    }
}
