/*
 * Moshi model of one kline candle from ChainGetRequest; every value stays a String for callers to
 * parse, including the id, which is read as time.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import com.squareup.moshi.Json

import java.io.Serializable

data class ChainModel(
    @Json(name = "id") val time: String,
    @Json(name = "open") val open: String,
    @Json(name = "close") val close: String,
    @Json(name = "low") val low: String,
    @Json(name = "high") val high: String,
    @Json(name = "amount") val amount: String,
    @Json(name = "vol") val vol: String
) : Serializable
