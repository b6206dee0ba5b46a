/*
 * Builds a composable modifier extension that reads the window insets from the composition, merges
 * the IME and navigation bar insets into one derived inset type, and turns that into padding.
 * Because the lambda is @Composable, it can only be applied from composable code.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

object NavigationBarsWithImePaddingModifier {
    // Pads start, end and bottom by the combined navigation bar and IME insets.
    val factory: @Composable Modifier.() -> Modifier =
        {
            val ime = LocalWindowInsets.current.ime
            val navigationBars = LocalWindowInsets.current.navigationBars
            val insets = remember(ime, navigationBars) {
                // Keyed on both inset objects, so the merged insets are rebuilt only when either
                // one changes, not on every recomposition.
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
}
