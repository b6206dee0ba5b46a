/*
 * Provides a Modifier that pads content by the keyboard and navigation-bar insets combined, on the
 * start, end and bottom edges, using the accompanist LocalWindowInsets.
 */
package com.obdelio.stepncalculator.ui.screens.market

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal fun Modifier.marketNavigationBarsWithImePadding(): Modifier {
    // The padding is built inside composed because reading the composition-local insets and
    // calling remember both need to happen during composition.
    return composed {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Combined insets of the keyboard and the navigation bar, rebuilt only when either changes
        val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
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
