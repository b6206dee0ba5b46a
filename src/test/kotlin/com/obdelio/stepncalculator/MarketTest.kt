/*
 * Checks the Market screen against the candles that the test servers give. Rows must show the
 * served or live price and the change, computed the same way as the percent helper. Polling must
 * survive a failed request, and the coin detail screen must switch intervals and show a held
 * point. The get helper reads the servers' data directly, so expectations come from the same
 * responses the app received.
 */
package com.obdelio.stepncalculator

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import java.math.BigDecimal
import java.math.RoundingMode
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException

class MarketTest : StandInTestBase() {

    /**
     * The body is parsed with Moshi into plain maps and lists, and callers cast it to the shape
     * they expect.
     */
    private fun get(url: String): Any? = Moshi.Builder().build().adapter(Any::class.java)
        .fromJson(OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body.string())

    /** The price and % change that a row shows. */
    private fun row(name: String): Pair<String, String> = texts().let { val i = it.indexOf(name); it[i + 1] to it[i + 2] }

    /**
     * Rounds half-up to two places through the float's text. For example, current 1.1 and first
     * 1.0 give "10.00%".
     */
    private fun percent(current: Float, first: Float) =
        "${BigDecimal((current * 100 / first - 100).toString()).setScale(2, RoundingMode.HALF_UP)}%"

    @Test
    fun rowsShowPriceAndChangeFromServedCandles() {
        // All six rows show a change only once each coin's candles have loaded.
        rule.waitUntil(30_000) { texts().count { it.endsWith("%") } == 6 }
        // GST BSC has no live feed: its price is the last served close.
        rule.waitUntil(10_000) {
            @Suppress("UNCHECKED_CAST")
            val candles = (get("${servers.settings()["mexc"]}open/api/v2/market/kline?limit=25&symbol=gstbsc_usdt&interval=1h")
                as Map<String, List<List<String>>>)["data"]!!
            // Index 2 of each candle is the value read, and the row must show the last one and its
            // change from the first.
            val last = candles.last()[2].toFloat()
            row("GST BSC") == last.toString() to percent(last, candles.first()[2].toFloat())
        }
        // SOL shows its live price against the first served close.
        @Suppress("UNCHECKED_CAST")
        val sol = (get("${servers.settings()["huobi"]}market/history/kline?size=25&symbol=solusdt&period=60min")
            as Map<String, List<Map<String, Any>>>)["data"]!!
        val (price, change) = row("SOL")
        // The change is taken against the close of the last entry in the data list.
        assertEquals(percent(price.toFloat(), (sol.last()["close"] as String).toFloat()), change)
    }

    @Test
    fun gstBscPollingGoesOnAfterAFailedRequest() {
        rule.waitUntil(30_000) { texts().count { it.endsWith("%") } == 6 }
        val kline = "/open/api/v2/market/kline"
        // From now on, the servers fail every request to this path.
        servers.failing += kline
        rule.waitUntil(15_000) { FirebaseCrashlytics.getInstance().recorded.any { it is HttpException } }
        // Requests succeed again once the failure list is cleared.
        servers.failing.clear()
        // The row keeps its earlier change through the failed request.
        assertTrue(row("GST BSC").second.endsWith("%"))
        val asked = servers.asked.count { it == kline }
        // A new request after the count taken above shows that polling resumed.
        rule.waitUntil(15_000) { servers.asked.count { it == kline } > asked }
    }

    @Test
    fun coinDetailsSwitchIntervalsAndSelectAPoint() {
        rule.waitUntil(30_000) { texts().count { it.endsWith("%") } == 6 }
        rule.onNodeWithText("SOL").performClick()
        rule.waitForText("Solana")
        rule.waitUntil(10_000) { texts().any { it.startsWith("$") } }
        // Checks the stat labels and the five interval chips of the detail screen.
        listOf("Open", "High", "Vol", "Low", "1M", "15M", "1H", "4H", "1D").forEach { rule.onNodeWithText(it).assertExists() }
        // Time labels have the form HH:mm at this interval.
        assertTrue(texts().any { Regex("\\d\\d:\\d\\d").matches(it) })

        // Holding a horizontal drag on the chart shows that point's date and close.
        val chips = rule.onNodeWithText("1H").fetchSemanticsNode().boundsInRoot
        val priceBefore = texts().first { it.startsWith("$") }
        rule.onRoot().performTouchInput {
            down(Offset(width * 0.1f, chips.bottom + 150f))
            // Moves right in ten steps of 3% of the width without lifting.
            repeat(10) { moveBy(Offset(width * 0.03f, 0f)) }
        }
        drawFrame()
        // While held, a full date and time label appears in place of the title.
        rule.waitUntil(5_000) { texts().any { Regex("\\d\\d/\\d\\d/\\d{4}, \\d\\d:\\d\\d").matches(it) } }
        rule.onNodeWithText("Solana").assertDoesNotExist()
        // The price changes from the current price to the selected point's close.
        assertNotEquals(priceBefore, texts().first { it.startsWith("$") })
        rule.onRoot().performTouchInput { up() }
        // Lifting the finger brings the title back.
        rule.waitForText("Solana")

        // A day chart labels its points with the day of the month.
        rule.onNodeWithText("1D").performClick()
        // Day labels are two digits with no time of day.
        rule.waitUntil(10_000) { texts().any { Regex("\\d\\d").matches(it) } && texts().none { Regex("\\d\\d:\\d\\d").matches(it) } }

        // The first untitled clickable returns to the market list.
        untitledClickables().first().performClick()
        rule.waitForText("USDC")

        // GST BSC's details come from its own exchange.
        rule.onNodeWithText("GST BSC").performClick()
        rule.waitForText("Green Satoshi Token (BSC)")
        // This waits for a price and the High label as loaded from that exchange.
        rule.waitUntil(10_000) { texts().any { it.startsWith("$") } && texts().contains("High") }
    }
}
