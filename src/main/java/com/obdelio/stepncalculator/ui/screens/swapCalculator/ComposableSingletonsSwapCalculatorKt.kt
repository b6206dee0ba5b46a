package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal object ComposableSingletonsSwapCalculatorKt {
  val lambda_1: @Composable() () -> Unit =
      @Composable {
        // Unspecified tint keeps the drawable's own colors; the null description marks the icon as
        // decorative for accessibility.
        Icon(
          painter = painterResource(id = com.obdelio.stepncalculator.R.drawable.ic_close_icon),
          contentDescription = null,
          tint = Color.Unspecified,
        )
      }
}
