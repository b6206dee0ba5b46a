/*
 * Builds a padding modifier from window insets so content stays clear of the keyboard and the
 * navigation bar. The top edge is left alone, since CoinInfoStatusBarsPadding pads it.
 */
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
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    val insets = remember(ime, navigationBars) {
        // Keyed on both inset objects, so the derived type is rebuilt only when one of them
        // changes, not on every recomposition.
        derivedWindowInsetsTypeOf(ime, navigationBars)
    }

    padding(
        rememberInsetsPaddingValues(
            insets = insets,
            applyStart = true,
            applyEnd = true,
            applyBottom = true
        )
    )
}
