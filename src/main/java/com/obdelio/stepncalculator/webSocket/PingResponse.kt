package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

/**
 * Server heartbeat {"ping": value}; the value is echoed back in Pong.
 */
data class PingResponse(
    @Json(name = "ping")
    val ping: String
)
