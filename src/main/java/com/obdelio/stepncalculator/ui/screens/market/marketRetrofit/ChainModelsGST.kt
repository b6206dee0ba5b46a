/*
 * Moshi wrapper for the ChainGetRequestGST response, whose result array holds the candles.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import com.squareup.moshi.Json

data class ChainModelsGST(
    @Json(name = "result") val result: List<ClosePrice>
)
