/*
 * Returns a Compose modifier that pads content at the top by the status bar insets from
 * LocalWindowInsets, so a top app bar sits below the status bar. The object is called like a
 * function through invoke.
 */
package com.obdelio.stepncalculator.ui.screens.premium

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Pads the modifier by the status bar insets on the top edge.
 */
internal object TopAppBarStatusBarsPadding {
    @Composable
    operator fun invoke(
        composedModifier: Modifier
    ): Modifier {
        val insets = LocalWindowInsets.current.statusBars
        return composedModifier.padding(
            rememberInsetsPaddingValues(
                insets = insets,
                applyTop = true
            )
        )
    }
}
