/*
 * Clears the selection by setting the shared pointer x to null, then sending a null index through
 * indexChange.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.runtime.MutableState

internal class CoinInfoIndexReset(
    private val indexChange: (Int?) -> Unit,
    private val positionX: MutableState<Float?>
) : () -> Unit {
    override fun invoke() {
        positionX.value = null
        indexChange(null)
    }
}
