/*
 * Models the priceData node of the database document: a list of items, each holding GST and GMT
 * multipliers as text that callers must parse.
 */
package com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit

import com.squareup.moshi.Json
import java.io.Serializable

data class PriceDataResponse(
    val priceData: List<PriceDataItem>
) : Serializable

data class PriceDataItem(
    @Json(name = "multiplications") val multiplications: Multiplications
) : Serializable

/**
 * The GST and GMT shares of a mint's base price, as decimal text such as "0.8".
 */
data class Multiplications(
    @Json(name = "gst") val gst: String,
    @Json(name = "gmt") val gmt: String
) : Serializable
