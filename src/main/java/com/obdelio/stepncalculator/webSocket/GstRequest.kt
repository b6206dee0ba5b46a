/*
 * Moshi model of an outgoing message serialized with keys op, channel, market.
 */
package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

data class GstRequest(
    @Json(name = "op")
    val op: String,
    @Json(name = "channel")
    val channel: String,
    @Json(name = "market")
    val market: String
)
