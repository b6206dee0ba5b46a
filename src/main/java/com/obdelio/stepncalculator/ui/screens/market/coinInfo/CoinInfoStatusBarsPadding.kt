package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the top edge by the status bar insets.
val CoinInfoStatusBarsPadding: @Composable Modifier.() -> Modifier = {
    val statusBars = LocalWindowInsets.current.statusBars
    padding(rememberInsetsPaddingValues(insets = statusBars, applyTop = true))
}
