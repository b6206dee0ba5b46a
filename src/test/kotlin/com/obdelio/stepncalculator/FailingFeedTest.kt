/*
 * Runs the app with every endpoint pointed at one server that always fails, and checks that the
 * failures are recorded while the UI stays usable. The companion starts that server and publishes
 * its URLs as system properties before any test runs. It closes the server once the class is done.
 */
package com.obdelio.stepncalculator

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import com.google.firebase.crashlytics.FirebaseCrashlytics
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/** Every server fails: errors, malformed bodies, refused WebSockets. */
class FailingFeedTest : StandInTestBase() {

    @Test
    fun failuresAreRecordedAndTheMarketStaysUp() {
        // The 500, the malformed bodies and the refused feeds are each recorded.
        val recorded = FirebaseCrashlytics.getInstance().recorded
        // Each exception type is matched by its simple class name and must appear at least once.
        rule.waitUntil(20_000) {
            listOf("HttpException", "JsonDataException", "ProtocolException").all { name -> recorded.any { it.javaClass.simpleName == name } }
        }
        rule.waitForIdle()
        // All six coin rows still render even though no price arrived.
        listOf("GST", "GST BSC", "GMT", "SOL", "BNB", "USDC").forEach { rule.onAllNodesWithText(it).onFirst().assertExists() }
        // No row shows a percentage, since no candles were ever parsed.
        assertTrue(texts().none { it.endsWith("%") })

        tab("Mint")
        rule.waitForText("Mint Calculator")
        tab("Level Up")
        // With no level data, the Level Up total falls to 0 GST.
        rule.waitForText("Total 0 GST")
    }

    companion object {
        /**
         * One server answers every host and path, so a single dispatcher decides each failure.
         */
        private val failing = MockWebServer()

        @JvmStatic
        @BeforeClass
        fun startFailingServer() {
            failing.dispatcher = object : Dispatcher() {
                // /market paths get a 500, /api paths get HTML, /open paths get JSON of the wrong
                // shape, and every other path gets a 404.
                override fun dispatch(request: RecordedRequest): MockResponse = when {
                    request.url.encodedPath.startsWith("/market") -> MockResponse.Builder().code(500).build()
                    request.url.encodedPath.startsWith("/api") -> MockResponse.Builder().body("<html>not json</html>").build()
                    request.url.encodedPath.startsWith("/open") -> MockResponse.Builder().body("{\"data\":\"broken\"}").build()
                    else -> MockResponse.Builder().code(404).build()
                }
            }
            failing.start()
            val http = failing.url("/").toString()
            // Each endpoint name becomes a property named stepncalculator.url.<name>. The
            // WebSocket URLs swap the scheme to ws, and since their paths fall through to the 404
            // branch, each upgrade is refused.
            mapOf("huobi" to http, "mexc" to http, "database" to http, "ftx" to "${http}api/",
                "huobiWebSocket" to "${http.replace("http", "ws")}ws", "ftxWebSocket" to "${http.replace("http", "ws")}ftx/ws/")
                .forEach { (name, url) -> System.setProperty("stepncalculator.url.$name", url) }
        }

        @JvmStatic
        @AfterClass
        fun stopFailingServer() {
            failing.close()
            // servers.applySettings is called only after the failing server has closed.
            servers.applySettings()
        }
    }
}
