/*
 * Subscription request naming a topic in sub and a request id.
 */
package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

data class Sub(
    @Json(name = "sub")
    val sub: String,
    @Json(name = "id")
    val id: String
)
