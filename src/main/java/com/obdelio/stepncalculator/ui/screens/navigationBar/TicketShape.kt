/*
 * Gives a Compose Shape whose outline is the path built by drawTicketPath for the current size and
 * corner radius.
 */
package com.obdelio.stepncalculator.ui.screens.navigationBar

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The bottom bar's outline, with the notch under the floating button that drawTicketPath cuts.
 */
class TicketShape(private val cornerRadius: Float) : Shape {
    /**
     * Compose calls this for each size it lays out, and the path is rebuilt from that size on
     * every call, so the notch follows the bar's width.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        Outline.Generic(drawTicketPath(size, cornerRadius))
}
