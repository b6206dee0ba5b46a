/*
 * Builds a composable modifier extension that reads the status bar insets from LocalWindowInsets
 * and applies them only as top padding. Start, end and bottom stay unpadded, so it can be combined
 * with the navigation bar and IME modifier.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

object StatusBarsPaddingModifier {
    // Pads the top by the status bar insets.
    val factory: @Composable Modifier.() -> Modifier =
        {
            val insets = LocalWindowInsets.current.statusBars
            padding(
                rememberInsetsPaddingValues(
                    insets = insets,
                    applyTop = true
                )
            )
        }
}
