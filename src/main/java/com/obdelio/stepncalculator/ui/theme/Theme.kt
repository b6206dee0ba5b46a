/*
 * Wraps content in a MaterialTheme with a light palette. customBlue is the primary and secondary
 * color and the background is white.
 */
package com.obdelio.stepncalculator.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun StepnCalculatorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(primary = customBlue, secondary = customBlue, background = Color.White),
        content = content
    )
}
