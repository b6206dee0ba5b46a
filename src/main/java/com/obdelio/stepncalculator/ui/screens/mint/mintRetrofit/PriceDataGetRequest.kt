/*
 * Declares the Retrofit GET that fetches the database document and parses it into a
 * PriceDataResponse.
 */
package com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit

import retrofit2.http.GET

interface PriceDataGetRequest {
    /**
     * Reads the same database document as the level-up request and keeps its priceData node.
     */
    @GET("/v1.json")
    suspend fun priceDataGet(): PriceDataResponse
}
