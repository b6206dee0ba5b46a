/*
 * Holds the close icon composable as one reusable lambda instance.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.runtime.Composable

object ComposableSingletonsCoinInfo {
    internal var closeIcon: @Composable () -> Unit = CoinInfoCloseIcon
}
