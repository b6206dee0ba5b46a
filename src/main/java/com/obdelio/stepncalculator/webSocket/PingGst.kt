/*
 * Moshi model for a frame carrying a single op string.
 */
package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

data class PingGst(
    @Json(name = "op")
    val op: String
)
