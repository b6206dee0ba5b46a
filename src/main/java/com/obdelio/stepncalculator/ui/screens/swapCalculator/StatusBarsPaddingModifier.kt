package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Pads only the top; start, end and bottom stay unpadded, matching the sides
 * NavigationBarsWithImePaddingModifier pads.
 */
public object StatusBarsPaddingModifier {
  // Pads the top by the status bar insets.
  public val factory: @Composable() Modifier.() -> Modifier =
      {
        val inserts = LocalWindowInsets.current.statusBars
        padding(
  		rememberInsetsPaddingValues(
  		    insets = inserts,
  		    applyTop = true
  		)
  	)
      }
}
