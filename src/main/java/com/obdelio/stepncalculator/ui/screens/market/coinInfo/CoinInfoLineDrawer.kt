/*
 * Draws a dashed guide line across whatever canvas it is given, so the line scales with the canvas
 * size.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.obdelio.stepncalculator.ui.theme.chartLine

// Draws a dashed diagonal from the top-right to the bottom-left corner.
internal object CoinInfoLineDrawer : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val canvasWidth = canvas.size.width
        val canvasHeight = canvas.size.height

        // Intervals of 16 on and 16 off give equal dashes and gaps. On a 300x200 canvas the line
        // runs from (300,0) to (0,200) with a 3 px stroke.
        canvas.drawLine(
            start = Offset(x = canvasWidth, y = 0f),
            end = Offset(x = 0f, y = canvasHeight),
            color = chartLine,
            strokeWidth = 3f,
            pathEffect = PathEffect.dashPathEffect(intervals = floatArrayOf(16f, 16f))
        )
    }
}
