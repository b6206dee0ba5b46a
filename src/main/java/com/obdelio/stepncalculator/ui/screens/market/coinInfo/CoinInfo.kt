/*
 * Holds open, high, low, close, volume and time values, all kept as strings.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

data class CoinInfo(
    val close: String,
    val open: String,
    val high: String,
    val low: String,
    val vol: String,
    val dateTime: String
)
