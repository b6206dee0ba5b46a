/*
 * Reply to a server ping, echoing its value under pong.
 */
package com.obdelio.stepncalculator.webSocket

import com.squareup.moshi.Json

data class Pong(
    @Json(name = "pong")
    val pong: String
)
