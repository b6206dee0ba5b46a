/*
 * Keeps a Huobi websocket open from construction and publishes the latest close value of the
 * solusdt, bnbusdt, usdcusdt and gmtusdt 60min kline channels. The init block launches one
 * coroutine in the given scope. It sends four Sub requests, then reads frames without end. Each
 * gzip frame is unzipped, parsed as an Update to set the matching StateFlow, and parsed as a
 * PingResponse so that pings get a Pong. Any error outside the per-frame handling ends the
 * coroutine and is logged and reported to Crashlytics; the flows keep their last values.
 */
package com.obdelio.stepncalculator.webSocket

import android.content.ContentValues.TAG
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.readBytes
import io.ktor.websocket.send
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class Market(private val client: HttpClient, private val moshi: Moshi, coroutineScope: CoroutineScope, private val url: String) {

    /**
     * Backing flows hold the close field as a raw string; null means that channel has not
     * delivered an update yet.
     */
    private val _solStateFlow = MutableStateFlow<String?>(null)
    private val _bnbStateFlow = MutableStateFlow<String?>(null)
    private val _usdcStateFlow = MutableStateFlow<String?>(null)
    private val _gmtStateFlow = MutableStateFlow<String?>(null)

    val solStateFlow = _solStateFlow.asStateFlow()
    val bnbStateFlow = _bnbStateFlow.asStateFlow()
    val usdcStateFlow = _usdcStateFlow.asStateFlow()
    val gmtStateFlow = _gmtStateFlow.asStateFlow()

    // Huobi sends every frame gzip-compressed
    private fun ungzip(content: ByteArray): String =
        GZIPInputStream(content.inputStream()).bufferedReader(StandardCharsets.UTF_8).use { it.readText() }

    init {
        coroutineScope.launch {
            try {
                client.webSocket(url) {
                    val solSub = Sub("market.solusdt.kline.60min", "id2")
                    val bnbSub = Sub("market.bnbusdt.kline.60min", "id3")
                    val usdcSub = Sub("market.usdcusdt.kline.60min", "id4")
                    val gmtSub = Sub("market.gmtusdt.kline.60min", "id5")
                    // Each request serializes to {"sub": topic, "id": id} through the @Json names.
                    val solSubJson = moshi.adapter(Sub::class.java).toJson(solSub)
                    val bnbSubJson = moshi.adapter(Sub::class.java).toJson(bnbSub)
                    val usdcSubJson = moshi.adapter(Sub::class.java).toJson(usdcSub)
                    val gmtSubJson = moshi.adapter(Sub::class.java).toJson(gmtSub)
                    send(solSubJson)
                    send(bnbSubJson)
                    send(usdcSubJson)
                    send(gmtSubJson)
                    // The first frame is read before the loop, so it is answered as a ping here
                    // and also parsed as an Update on the first pass.
                    var text = ungzip(incoming.receive().readBytes())
                    var ping = moshi.adapter(PingResponse::class.java).fromJson(text)
                    // The server drops the connection unless every ping is answered with a pong
                    if (ping?.ping != null) {
                        val pong = Pong(ping.ping)
                        send(moshi.adapter(Pong::class.java).toJson(pong))
                    }
                    while (true) {
                        // Each pass handles the frame already in text, then reads the next one at
                        // the bottom; the loop has no exit, so it ends only when receive or send
                        // throws.
                        val data = moshi.adapter(Update::class.java).fromJson(text)
                        data?.let {
                            try {
                                when (data.ch) {
                                    "market.gmtusdt.kline.60min" -> _gmtStateFlow.value = data.tick.close
                                    "market.bnbusdt.kline.60min" -> _bnbStateFlow.value = data.tick.close
                                    "market.usdcusdt.kline.60min" -> _usdcStateFlow.value = data.tick.close
                                    "market.solusdt.kline.60min" -> _solStateFlow.value = data.tick.close
                                    else -> {}
                                }
                            } catch (huobiEx: Exception) {
                                // A frame whose tick access throws is only logged, so one bad
                                // frame does not close the connection.
                                Log.e(TAG, "closeInfo huobiEx = $huobiEx")
                            }
                        }
                        text = ungzip(incoming.receive().readBytes())
                        // Every frame is tried as a ping; a non-ping frame leaves ping null and
                        // sends nothing.
                        ping = moshi.adapter(PingResponse::class.java).fromJson(text)
                        if (ping?.ping != null) {
                            val pong = Pong(ping.ping)
                            send(moshi.adapter(Pong::class.java).toJson(pong))
                        }
                    }
                }
            } catch (e: Exception) {
                // A closed socket or an unreadable frame lands here and ends the coroutine.
                Log.e("huobiEx", e.toString(), e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
