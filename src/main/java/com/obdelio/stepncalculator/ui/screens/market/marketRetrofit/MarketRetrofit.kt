package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Requests hourly candles every five seconds for as long as the flow is collected.
 */
fun ChainGetRequestGSTBSC.getCoinInfo(): Flow<List<List<String>>> {
    return flow {
        while (true) {
            val responseBodyBSC = chainGet("1h")
            emit(responseBodyBSC)
            // The wait starts after the collector has taken the emitted value.
            delay(5000)
        }
    }.map {
        it.data
    }.catch { error ->
        val tag = "mexcRestApi"
        // A failed request ends polling. The error is logged and the flow completes without
        // emitting again.
        Log.e(tag, "$error", error)
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
