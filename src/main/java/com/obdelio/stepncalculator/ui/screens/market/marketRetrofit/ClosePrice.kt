/*
 * Moshi model of one GST/USD candle from ChainGetRequestGST; close is read as price and startTime
 * as dateTime, and all values are kept as strings.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import com.squareup.moshi.Json

import java.io.Serializable

data class ClosePrice(
    @Json(name = "close") val price: String,
    @Json(name = "high") val high: String,
    @Json(name = "low") val low: String,
    @Json(name = "open") val open: String,
    @Json(name = "volume") val volume: String,
    @Json(name = "startTime") val dateTime: String
) : Serializable
