package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

/**
 * A ticker feed message; only ticker updates carry data, replies such as "subscribed" or "pong"
 * leave it null.
 */
data class Receive(
    @Json(name = "data")
    val data: Data? = null
)
