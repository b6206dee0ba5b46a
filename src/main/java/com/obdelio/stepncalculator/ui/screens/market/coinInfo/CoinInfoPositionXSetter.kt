/*
 * Stores the x of a given offset in the shared positionX state and discards y.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class CoinInfoPositionXSetter(private val positionX: MutableState<Float?>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        positionX.value = offset.x
    }
}
