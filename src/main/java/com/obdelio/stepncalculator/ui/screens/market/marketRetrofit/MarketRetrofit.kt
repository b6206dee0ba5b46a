package com.obdelio.stepncalculator.ui.screens.market.marketRetrofit

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

/**
 * Requests hourly candles every five seconds for as long as the flow is collected.
 */
fun ChainGetRequestGSTBSC.getCoinInfo(): Flow<List<List<String>>> {
    return flow {
        while (true) {
            emit(chainGet("1h"))
            // The wait starts after the collector has taken the emitted value.
            delay(5000)
        }
    }.map {
        it.data
    }.retryWhen { error, _ ->
        // A failed request is logged and polling starts again after the same wait, so the last
        // list stays until a request succeeds.
        Log.e("mexcRestApi", "$error", error)
        FirebaseCrashlytics.getInstance().recordException(error)
        delay(5000)
        true
    }
}
