/*
 * Declares the Retrofit GET that fetches the database document and parses it into a MintResponse.
 */
package com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit

import retrofit2.http.GET

interface MintGetRequest {
    /**
     * Reads the same database document as the level-up request and keeps its mint node.
     */
    @GET("/v1.json")
    suspend fun mintGet(): MintResponse
}
