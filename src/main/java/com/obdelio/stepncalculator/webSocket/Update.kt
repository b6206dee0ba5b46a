package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

/**
 * A kline feed message: the channel and its candle. Pings and subscription replies have neither,
 * so both default.
 */
data class Update(
    @Json(name = "ch")
    val ch: String? = null,
    @Json(name = "tick")
    val tick: Tick = Tick()
)

/**
 * The current candle of a channel; close is its latest price.
 */
data class Tick(
    @Json(name = "close")
    val close: String? = null
)
