/*
 * Supplies the close icon composable, which draws the ic_close_icon drawable with no accessibility
 * description.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.obdelio.stepncalculator.R

/**
 * Color.Unspecified leaves the drawable's own colors untinted.
 */
internal val CoinInfoCloseIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_close_icon),
        contentDescription = null,
        tint = Color.Unspecified
    )
}
