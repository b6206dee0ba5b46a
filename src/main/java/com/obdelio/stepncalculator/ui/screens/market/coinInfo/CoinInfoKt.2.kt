package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import android.content.Context
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequest
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGST
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGSTBSC
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.ZonedDateTime

// Fetches candle data for a coin and chart interval and converts it into
// CoinInfo values; failures are reported to Crashlytics and yield an empty list.
suspend fun getList(
    context: Context,
    coin: String,
    chartTypeList: ChartTypeList
): List<CoinInfo> {
    val outputList = try {
        // first is the interval name for retrofitChain requests, second for the GST_BSC request,
        // third the interval length in seconds for the GST request; e.g. OneHour gives 3600 = 60 ×
        // 60.
        val timeFrames = when (chartTypeList) {
            ChartTypeList.OneMinute -> {
                Triple("1min", "1m", "60")
            }
            ChartTypeList.FifteenMinute -> {
                Triple("15min", "15m", "900")
            }
            ChartTypeList.OneHour -> {
                Triple("60min", "1h", "3600")
            }
            ChartTypeList.FourHour -> {
                Triple("4hour", "4h", "14400")
            }
            ChartTypeList.OneDay -> {
                Triple("1day", "1d", "86400")
            }
        }

        // coin must equal the resource text exactly; any other value yields an empty list with no
        // Crashlytics report.
        if (coin == context.getString(R.string.GST)) {
            // Only the GST request takes a time range.
            val date = dateTime(chartTypeList)
            val result = App.instance.retrofitChainGST
                .create(ChainGetRequestGST::class.java)
                .chainGet(date[0], date[1], timeFrames.third)
            result.result.map {
                CoinInfo(it.price, it.open, it.high, it.low, it.volume, it.dateTime)
            }
        } else if (coin == context.getString(R.string.GST_BSC)) {
            val result = App.instance.retrofitChainGSTBSC
                .create(ChainGetRequestGSTBSC::class.java)
                .chainGet(timeFrames.second)
            // Each entry is [time, open, close, high, low, volume]
            result.data.map {
                // CoinInfo takes the close price first, so index 2 comes before open at index 1.
                CoinInfo(it[2], it[1], it[3], it[4], it[5], it[0])
            }
        } else if (coin == context.getString(R.string.BNB)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("bnbusdt", timeFrames.first)
            // These responses are reversed before mapping; the GST and GST_BSC lists keep response
            // order.
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else if (coin == context.getString(R.string.SOL)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("solusdt", timeFrames.first)
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else if (coin == context.getString(R.string.GMT)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("gmtusdt", timeFrames.first)
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else if (coin == context.getString(R.string.USDC)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("usdcusdt", timeFrames.first)
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else {
            emptyList()
        }
    } catch (e: Exception) {
        // Any request or parsing error lands here, so callers can't tell a failure from a coin
        // with no candles.
        FirebaseCrashlytics.getInstance().recordException(e)
        emptyList()
    }
    return outputList
}

/**
 * Returns [start, end] in epoch seconds, ending now. Most spans cover 25 candles, e.g. FourHour: 4
 * days 4 hours = 100 h / 4 h = 25; FifteenMinute covers 5 h 15 min = 21 candles.
 */
fun dateTime(chartTypeList: ChartTypeList): List<Long> = when (chartTypeList) {
    ChartTypeList.OneMinute -> {
        listOf(
            ZonedDateTime.now().minusMinutes(25).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    ChartTypeList.FifteenMinute -> {
        listOf(
            ZonedDateTime.now().minusHours(5).minusMinutes(15).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    ChartTypeList.OneHour -> {
        listOf(
            ZonedDateTime.now().minusDays(1).minusHours(1).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    ChartTypeList.FourHour -> {
        listOf(
            ZonedDateTime.now().minusDays(4).minusHours(4).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    ChartTypeList.OneDay -> {
        listOf(
            ZonedDateTime.now().minusDays(25).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
}
