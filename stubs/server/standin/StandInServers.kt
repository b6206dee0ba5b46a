/*
 * Stand-in for the outside servers that the app reads, on 127.0.0.1: the exchanges' candle REST
 * APIs (Huobi-style /market/history/kline, FTX-style markets/GST/USD/candles, MEXC-style
 * /open/api/v2/market/kline), their two WebSocket price feeds (Huobi-style gzip kline frames with
 * ping/pong, FTX-style JSON ticker) and the Firebase realtime database's REST read (/<path>.json).
 * Every answer is computed from the stored data in stubs/data: an hourly price series per symbol
 * and the database document.
 */
package standin

import com.squareup.moshi.Moshi
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

class StandInServers(dataDir: File = File("stubs/data"), private val feedPeriodSeconds: Long = 5) : Closeable {
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val series = json.fromJson(File(dataDir, "prices.json").readText()) as Map<String, Map<String, Any>>
    private val database = json.fromJson(File(dataDir, "database.json").readText())
    private val server = MockWebServer()
    private val feeds = Executors.newScheduledThreadPool(2)

    /** The paths asked for, in order. */
    val asked = java.util.concurrent.ConcurrentLinkedQueue<String>()

    /** Paths answered with a server error while they are listed here. */
    val failing = java.util.concurrent.CopyOnWriteArraySet<String>()

    fun start(): StandInServers {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** The app's address settings pointed at this server. */
    fun settings(): Map<String, String> {
        val http = server.url("/").toString()
        val ws = http.replaceFirst("http", "ws")
        return mapOf(
            "huobi" to http, "mexc" to http, "database" to http, "ftx" to "${http}api/",
            "huobiWebSocket" to "${ws}ws", "ftxWebSocket" to "${ws}ftx/ws/",
        )
    }

    fun applySettings() = settings().forEach { (name, url) -> System.setProperty("stepncalculator.url.$name", url) }

    override fun close() {
        feeds.shutdownNow()
        server.close()
    }

    /** The price of a symbol at a time, between the stored hourly closes. */
    fun price(symbol: String, epochSecond: Long): Double {
        @Suppress("UNCHECKED_CAST")
        val closes = series.getValue(symbol)["close"] as List<Double>
        // Times beyond the stored series wrap around it, so any date gets a price; with 24 closes,
        // hour 25 reads closes[1] moving toward closes[2].
        val hour = Math.floorMod(epochSecond / 3600, closes.size.toLong()).toInt()
        val fraction = (epochSecond % 3600) / 3600.0
        return closes[hour] + (closes[(hour + 1) % closes.size] - closes[hour]) * fraction
    }

    private class Candle(val start: Long, val open: Double, val close: Double, val high: Double, val low: Double, val volume: Double)

    /** The time, in steps of feedPeriodSeconds: answers stay the same between two feed updates. */
    private fun now() = Instant.now().epochSecond / feedPeriodSeconds * feedPeriodSeconds

    /** The candles of the given length that end with the one holding now, oldest first. */
    private fun candles(symbol: String, period: Long, count: Int, from: Long? = null): List<Candle> {
        val now = now()
        val last = now / period * period
        val first = if (from != null) from / period * period else last - (count - 1) * period
        // Every candle gets the same volume, scaled from the hourly figure by length; a 5-minute
        // candle gets a twelfth of it.
        val volume = (series.getValue(symbol)["volume"] as Double) * period / 3600
        return (first..last step period).map { start ->
            val prices = listOf(start, start + period / 2, minOf(start + period, now)).map { price(symbol, it) }
            Candle(start, prices.first(), prices.last(), prices.max(), prices.min(), volume)
        }
    }

    private fun number(value: Double) = BigDecimal(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.url
        val path = url.encodedPath
        asked += path
        // Any listed path gets 500 before routing, WebSocket paths included; no real server has
        // this switch.
        if (path in failing) return error(500)
        return when {
            path == "/ws" -> MockResponse.Builder().webSocketUpgrade(HuobiFeed()).build()
            path == "/ftx/ws/" -> MockResponse.Builder().webSocketUpgrade(FtxFeed()).build()
            path == "/market/history/kline" -> {
                val symbol = url.queryParameter("symbol").orEmpty()
                val period = HUOBI_PERIODS[url.queryParameter("period")]
                if (symbol !in series || period == null) return error(400)
                val data = candles(symbol, period, url.queryParameter("size")?.toInt() ?: 150).reversed().map {
                    mapOf("id" to it.start, "open" to number(it.open), "close" to number(it.close), "low" to number(it.low),
                        "high" to number(it.high), "amount" to number(it.volume / it.close), "vol" to number(it.volume))
                }
                ok(mapOf("status" to "ok", "ch" to "market.$symbol.kline.${url.queryParameter("period")}", "data" to data))
            }
            path.endsWith("/markets/GST/USD/candles") -> {
                val period = url.queryParameter("resolution")?.toLongOrNull() ?: return error(400)
                val start = url.queryParameter("start_time")?.toLongOrNull() ?: return error(400)
                val result = candles("GST/USD", period, 0, from = start).map {
                    mapOf("startTime" to ISO.format(Instant.ofEpochSecond(it.start)), "time" to it.start * 1000,
                        "open" to number(it.open), "high" to number(it.high), "low" to number(it.low),
                        "close" to number(it.close), "volume" to number(it.volume))
                }
                ok(mapOf("success" to true, "result" to result))
            }
            path == "/open/api/v2/market/kline" -> {
                val symbol = url.queryParameter("symbol").orEmpty()
                val period = MEXC_INTERVALS[url.queryParameter("interval")]
                if (symbol !in series || period == null) return error(400)
                val data = candles(symbol, period, url.queryParameter("limit")?.toInt() ?: 100).map {
                    listOf(it.start.toString(), number(it.open), number(it.close), number(it.high), number(it.low),
                        number(it.volume), number(it.volume * it.close))
                }
                ok(mapOf("code" to 200, "data" to data))
            }
            // Query parameters such as shallow or orderBy are ignored; the whole stored node is
            // returned.
            path.endsWith(".json") -> {
                // The realtime database answers a node, or null where there is none.
                val node = path.removeSuffix(".json").split('/').filter { it.isNotEmpty() }
                    .fold(database) { node, key -> (node as? Map<*, *>)?.get(key) }
                ok(node)
            }
            else -> error(404)
        }
    }

    private fun ok(body: Any?) = MockResponse.Builder().code(200)
        .addHeader("Content-Type", "application/json").body(json.toJson(body)).build()

    private fun error(code: Int) = MockResponse.Builder().code(code).body("{\"error\":$code}").build()

    /** A WebSocket feed that sends its updates every feedPeriodSeconds while it is open. */
    private abstract inner class Feed : WebSocketListener() {
        private var timer: ScheduledFuture<*>? = null

        abstract fun tick(webSocket: WebSocket)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            timer = feeds.scheduleAtFixedRate({ runCatching { tick(webSocket) } }, feedPeriodSeconds, feedPeriodSeconds, TimeUnit.SECONDS)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            timer?.cancel(false)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            timer?.cancel(false)
        }

        @Suppress("UNCHECKED_CAST")
        fun read(text: String) = runCatching { json.fromJson(text) as Map<String, Any?> }.getOrDefault(emptyMap())
    }

    /** Huobi-style: gzip frames, a ping each period, kline updates for each subscribed channel. */
    private inner class HuobiFeed : Feed() {
        private val channels = java.util.concurrent.CopyOnWriteArraySet<String>()

        private fun send(webSocket: WebSocket, message: Any) {
            val bytes = ByteArrayOutputStream()
            GZIPOutputStream(bytes).use { it.write(json.toJson(message).toByteArray()) }
            webSocket.send(bytes.toByteArray().toByteString())
        }

        private fun update(webSocket: WebSocket, channel: String) {
            val candle = candles(channel.split('.')[1], 3600, 1).last()
            send(webSocket, mapOf("ch" to channel, "ts" to System.currentTimeMillis(), "tick" to mapOf(
                "id" to candle.start, "open" to number(candle.open), "close" to number(candle.close),
                "low" to number(candle.low), "high" to number(candle.high), "vol" to number(candle.volume))))
        }

        override fun tick(webSocket: WebSocket) {
            send(webSocket, mapOf("ping" to System.currentTimeMillis()))
            channels.forEach { update(webSocket, it) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = read(text)
            // Only sub messages are handled: pongs and unsub requests get no answer, and Huobi's
            // dropping of clients that miss pings is not imitated.
            val channel = message["sub"] as? String ?: return
            val symbol = channel.split('.').getOrNull(1)
            if (symbol !in series) {
                send(webSocket, mapOf("status" to "error", "err-msg" to "invalid topic $channel"))
                return
            }
            channels += channel
            send(webSocket, mapOf("id" to message["id"], "status" to "ok", "subbed" to channel, "ts" to System.currentTimeMillis()))
            update(webSocket, channel)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())
    }

    /** FTX-style: JSON ticker messages for each subscribed market, pongs for pings. */
    private inner class FtxFeed : Feed() {
        private val markets = java.util.concurrent.CopyOnWriteArraySet<String>()

        private fun ticker(webSocket: WebSocket, market: String) {
            val price = price(market, now())
            webSocket.send(json.toJson(mapOf("channel" to "ticker", "market" to market, "type" to "update", "data" to mapOf(
                "bid" to number(price * 0.9995), "ask" to number(price * 1.0005), "last" to number(price),
                "time" to System.currentTimeMillis() / 1000.0))))
        }

        override fun tick(webSocket: WebSocket) = markets.forEach { ticker(webSocket, it) }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = read(text)
            // Ops other than ping and subscribe, such as unsubscribe, are ignored.
            when (message["op"]) {
                "ping" -> webSocket.send("{\"type\":\"pong\"}")
                "subscribe" -> {
                    val market = message["market"] as? String ?: return
                    if (message["channel"] != "ticker" || market !in series) {
                        webSocket.send(json.toJson(mapOf("type" to "error", "msg" to "Invalid market")))
                        return
                    }
                    markets += market
                    webSocket.send(json.toJson(mapOf("type" to "subscribed", "channel" to "ticker", "market" to market)))
                    ticker(webSocket, market)
                }
            }
        }
    }

    companion object {
        private val HUOBI_PERIODS = mapOf("1min" to 60L, "5min" to 300L, "15min" to 900L, "30min" to 1800L,
            "60min" to 3600L, "4hour" to 14400L, "1day" to 86400L)
        private val MEXC_INTERVALS = mapOf("1m" to 60L, "5m" to 300L, "15m" to 900L, "30m" to 1800L,
            "1h" to 3600L, "4h" to 14400L, "1d" to 86400L)
        private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx").withZone(ZoneOffset.UTC)

        /** Runs the stand-ins until the process is stopped, printing the settings that point at them. */
        @JvmStatic
        fun main(args: Array<String>) {
            StandInServers().start().settings().forEach { (name, url) -> println("-Dstepncalculator.url.$name=$url") }
            Thread.currentThread().join()
        }
    }
}
