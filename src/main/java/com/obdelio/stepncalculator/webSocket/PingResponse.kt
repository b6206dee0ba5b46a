package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

/**
 * Server heartbeat {"ping": value}; the value is echoed back in Pong. Every other frame is read
 * as one too, without a ping.
 */
data class PingResponse(
    @Json(name = "ping")
    val ping: String? = null
)
