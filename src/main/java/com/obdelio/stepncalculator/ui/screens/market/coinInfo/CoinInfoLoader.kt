/*
 * Loads the data for one coin and chart type into coinList, then passes the matching axis label
 * formatter to the caller.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import android.content.Context
import androidx.compose.runtime.MutableState
import java.time.format.DateTimeFormatter

internal suspend fun loadCoinInfo(
    context: Context,
    coin: String,
    chartTypeList: ChartTypeList,
    dateTimeFormatterChange: (DateTimeFormatter) -> Unit,
    coinList: MutableState<List<CoinInfo>>
) {
    coinList.value = getList(context, coin, chartTypeList)
    // Only OneDay gets day-of-month labels ("dd"). Every other chart type gets "HH:mm".
    if (chartTypeList == ChartTypeList.OneDay) {
        dateTimeFormatterChange(DateTimeFormatter.ofPattern("dd"))
    } else {
        dateTimeFormatterChange(DateTimeFormatter.ofPattern("HH:mm"))
    }
}
