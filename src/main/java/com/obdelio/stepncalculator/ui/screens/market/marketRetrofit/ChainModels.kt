/*
 * Moshi wrapper for the ChainGetRequest response, whose data array holds the candles.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import com.squareup.moshi.Json

data class ChainModels(
    @Json(name = "data") val data: List<ChainModel>
)
