/*
 * Drag handler that writes the pointer's absolute x into the shared positionX state.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

internal class CoinInfoPositionXDrag(private val positionX: MutableState<Float?>) :
    (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // dragAmount is ignored. Storing the position itself keeps x correct without summing
        // deltas.
        positionX.value = change.position.x
    }
}
