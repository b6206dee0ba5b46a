package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the start, end and bottom edges by the combined IME and navigation bar insets.
val CoinInfoNavigationBarsWithImePadding: @Composable Modifier.() -> Modifier = {
    val imePadding = LocalWindowInsets.current.ime
    val navigationBarsPadding = LocalWindowInsets.current.navigationBars
    val typePadding = remember(imePadding, navigationBarsPadding) {
        // Keyed on both insets, so the combined type is rebuilt only when the IME or navigation
        // bar insets change.
        derivedWindowInsetsTypeOf(imePadding, navigationBarsPadding)
    }

    padding(
        rememberInsetsPaddingValues(
            insets = typePadding,
            applyStart = true,
            applyEnd = true,
            applyBottom = true
        )
    )
}
