/*
 * Retrofit service whose suspending call fetches /v1.json as a LevelUpResponse.
 */
package com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit

import retrofit2.http.GET

interface LevelUpGetRequest {
    @GET("/v1.json")
    suspend fun levelUpGet(): LevelUpResponse
}
