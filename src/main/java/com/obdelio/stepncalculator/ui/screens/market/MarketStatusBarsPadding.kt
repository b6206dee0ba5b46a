/*
 * Provides a Modifier that pads the top of content by the status-bar insets, reading
 * LocalWindowInsets inside composed during composition.
 */
package com.obdelio.stepncalculator.ui.screens.market

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal fun Modifier.marketStatusBarsPadding(): Modifier {
    return composed {
        padding(
            rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.statusBars,
                applyTop = true
            )
        )
    }
}
