/*
 * Provides one shared composable lambda that renders the close drawable through Material Icon and
 * can be passed to any slot expecting icon content; with no content description, accessibility
 * services get no label for it.
 */
package com.obdelio.stepncalculator.ui.screens.mint.shoe

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.obdelio.stepncalculator.R

object ComposableSingletonsShoe {
    // Close icon drawn with its own colours (no tint)
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_close_icon),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
