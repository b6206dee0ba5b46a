/*
 * Lists the time intervals, from one minute to one day, for charts.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

enum class ChartTypeList {
    OneMinute,
    FifteenMinute,
    OneHour,
    FourHour,
    OneDay
}
