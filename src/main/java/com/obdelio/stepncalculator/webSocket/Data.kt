/*
 * Moshi model holding one quote string, read from JSON key "bid".
 */
package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

data class Data(
    @Json(name = "bid")
    val bid: String
)
