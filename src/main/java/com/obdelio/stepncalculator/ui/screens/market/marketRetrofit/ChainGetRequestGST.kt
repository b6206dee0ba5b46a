/*
 * Retrofit service that fetches GST/USD candles between start and end times at a chosen
 * resolution, parsed into ChainModelsGST.
 */
package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import retrofit2.http.GET
import retrofit2.http.Query

interface ChainGetRequestGST {
    @GET("markets/GST/USD/candles")
    suspend fun chainGet(
        @Query("start_time") startTime: Long,
        @Query("end_time") endTime: Long,
        @Query("resolution") resolution: String
    ): ChainModelsGST
}
