/*
 * Retrofit service that fetches 25 kline candles for a given symbol and period, parsed into
 * ChainModels.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import retrofit2.http.GET
import retrofit2.http.Query

interface ChainGetRequest {
    @GET("/market/history/kline?size=25")
    suspend fun chainGet(
        @Query("symbol") symbol: String,
        @Query("period") period: String
    ): ChainModels
}
