/*
 * Moshi wrapper for ChainGetRequestGSTBSC, where each kline row arrives as a list of strings.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import com.squareup.moshi.Json

data class ChainModelsGSTBSC(
    @Json(name = "data") val data: List<List<String>>
)
