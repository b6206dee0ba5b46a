/*
 * Streams the GST/USD bid price from a Ktor WebSocket into a StateFlow that callers can observe.
 * Constructing the class launches a coroutine in the given scope, which connects to url and sends
 * one ticker subscribe request. It then starts a periodic ping and reads incoming frames in an
 * endless loop, publishing each bid it finds. A connection or read failure is logged and recorded
 * in Crashlytics.
 */
package com.obdelio.stepncalculator.webSocket

import android.content.ContentValues
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.ktor.websocket.send
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GstWebSocket(
    private val client: HttpClient,
    private val moshi: Moshi,
    coroutineScope: CoroutineScope,
    private val url: String
) {

    /**
     * Holds the latest bid as received text. It stays null until the first message with a bid
     * arrives, and messages without one leave it unchanged.
     */
    private val _gstStateFlow = MutableStateFlow<String?>(null)
    val gstStateFlow: StateFlow<String?> = _gstStateFlow.asStateFlow()

    init {
        // The constructor returns at once, so callers read gstStateFlow instead of waiting for a
        // result.
        coroutineScope.launch {
            try {
                client.webSocket(url) {
                    // Sent once, before any frame is read, and serialized through the @Json names
                    // op, channel and market.
                    val gstRequest = GstRequest("subscribe", "ticker", "GST/USD")
                    val gstRequestMessage = moshi.adapter(GstRequest::class.java).toJson(gstRequest)
                    send(gstRequestMessage)

                    // Keep-alive ping every 10 seconds
                    launch {
                        // This loop is a child of the session block, so it stops when the session
                        // ends. The first ping goes out 10 s after subscribing, then one follows
                        // every 10 s.
                        delay(10000)
                        while (true) {
                            val pingGst = PingGst("ping")
                            val pingMessage = moshi.adapter(PingGst::class.java).toJson(pingGst)
                            send(pingMessage)
                            delay(10000)
                        }
                    }
                    while (true) {
                        val message = incoming.receive()
                        // Each frame is cast to text and parsed as Receive. Errors here reach the
                        // outer catch and end the session.
                        val responseGst = moshi.adapter(Receive::class.java).fromJson((message as Frame.Text).readText())
                        try {
                            if (responseGst?.data?.bid != null) {
                                _gstStateFlow.value = responseGst.data.bid
                            }
                        } catch (ftxEx: Exception) {
                            Log.e(ContentValues.TAG, "closeInfo ftxEx = $ftxEx")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("ftx Ex", e.toString(), e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
