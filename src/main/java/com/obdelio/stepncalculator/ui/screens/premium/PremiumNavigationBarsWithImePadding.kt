/*
 * Returns a Compose modifier that pads content on the start, end and bottom by the combined
 * keyboard and navigation bar insets, so bottom content stays clear of both. The object is called
 * like a function through invoke, and reads the current insets from LocalWindowInsets.
 */
package com.obdelio.stepncalculator.ui.screens.premium

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Pads the modifier by the union of the IME and navigation bar insets
 * on the start, end and bottom edges.
 */
internal object PremiumNavigationBarsWithImePadding {
    @Composable
    operator fun invoke(
        composedModifier: Modifier
    ): Modifier {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Keyed on both inset objects, so the combined inset type is rebuilt only when one of them
        // changes, not on every recomposition.
        val insets = remember(ime, navigationBars) {
            derivedWindowInsetsTypeOf(ime, navigationBars)
        }
        return composedModifier.padding(
            rememberInsetsPaddingValues(
                insets = insets,
                applyStart = true,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
}
