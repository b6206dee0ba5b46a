/*
 * Retrofit service for up to 25 gstbsc_usdt klines per interval, which getCoinInfo polls with "1h"
 * every five seconds.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import retrofit2.http.GET
import retrofit2.http.Query

interface ChainGetRequestGSTBSC {
    @GET("/open/api/v2/market/kline?limit=25&symbol=gstbsc_usdt")
    suspend fun chainGet(
        @Query("interval") interval: String
    ): ChainModelsGSTBSC
}
