/*
 * Holds the close icon content for the swap calculator as one shared composable lambda. It draws
 * the ic_close_icon drawable with no tint and no content description.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.obdelio.stepncalculator.R

internal object ComposableSingletonsSwapCalculator {
    /**
     * The lambda is created once and held by the object, so every screen that uses it gets the
     * same instance.
     */
    val closeIcon: @Composable () -> Unit =
        @Composable {
            // Unspecified tint keeps the drawable's own colors; the null description marks the icon as
            // decorative for accessibility.
            Icon(
                painter = painterResource(id = R.drawable.ic_close_icon),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
}
