/*
 * Holds the premium icon as a shared composable lambda created once, so callers reuse one
 * instance; it keeps the drawable's own colours and has no content description.
 */
package com.obdelio.stepncalculator.ui.screens.market

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.obdelio.stepncalculator.R

object ComposableSingletonsMarket {

    // Premium icon drawn in its original colours
    internal val premiumIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_premium_icon),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
