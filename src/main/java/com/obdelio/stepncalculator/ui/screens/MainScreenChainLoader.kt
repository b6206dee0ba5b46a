/*
 * Fetches hourly candles for SOL, BNB, GMT and USDC against USDT from one Retrofit client, and GST
 * close prices for a 25-hour window from a second client. It then writes all five into the
 * caller's Compose states. The requests run one after another inside this suspend call. States are
 * written only after every request has returned, so a failure leaves all five lists at their
 * previous values.
 */
package com.obdelio.stepncalculator.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequest
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGST
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModels
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModelsGST
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.ZonedDateTime

internal suspend fun loadChainLists(
    solList: MutableState<List<ChainModel>>,
    bnbList: MutableState<List<ChainModel>>,
    gmtList: MutableState<List<ChainModel>>,
    gstList: MutableState<List<ClosePrice>>,
    usdcList: MutableState<List<ChainModel>>
) {
    // A single try covers every request, so one failure skips the remaining requests and every
    // assignment below.
    try {
        // GST history window: the last 25 hours up to now, in epoch seconds
        val from = ZonedDateTime.now().minusDays(1).minusHours(1).toEpochSecond()
        // now() is read a second time here, so the window is 25 hours plus the gap between the two
        // reads.
        val to = ZonedDateTime.now().toEpochSecond()

        // A new service proxy is created from the shared retrofitChain client for each pair, and
        // the symbol and interval strings select the series.
        val solListData: ChainModels = App.instance.retrofitChain.create(ChainGetRequest::class.java)
            .chainGet("solusdt", "60min")
        val bnbListData: ChainModels = App.instance.retrofitChain.create(ChainGetRequest::class.java)
            .chainGet("bnbusdt", "60min")
        // GST uses its own client and interface and is queried by the epoch-second window rather
        // than by a symbol.
        val gstListData: ChainModelsGST = App.instance.retrofitChainGST.create(ChainGetRequestGST::class.java)
            .chainGet(from, to, "3600")
        val gmtListData: ChainModels = App.instance.retrofitChain.create(ChainGetRequest::class.java)
            .chainGet("gmtusdt", "60min")
        val usdcListData: ChainModels = App.instance.retrofitChain.create(ChainGetRequest::class.java)
            .chainGet("usdcusdt", "60min")

        // Candle lists are reversed before publishing, so a response [c3, c2, c1] is shown as [c1,
        // c2, c3].
        solList.value = solListData.data.reversed()
        bnbList.value = bnbListData.data.reversed()
        gmtList.value = gmtListData.data.reversed()
        // GST results are published without reversing, so their order is the order the endpoint
        // returns.
        gstList.value = gstListData.result
        usdcList.value = usdcListData.data.reversed()
    } catch (e: Exception) {
        // The error is logged under the restApiEx tag and reported to Crashlytics as non-fatal,
        // but it is not rethrown, so callers cannot tell that the load failed.
        Log.e("restApiEx", e.toString(), e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
