/*
 * Hides the soft keyboard if it is shown, pauses 500 ms, then opens the swap-to coin choice with
 * both current coins.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun hideKeyboardThenMoveToCoin(
    keyboardVisible: Boolean,
    keyboardController: SoftwareKeyboardController?,
    moveToSwapToCoin: (String, String) -> Unit,
    mainSwapToCoin: String,
    mainSwapFromCoin: String,
) {
    if (keyboardVisible) {
        keyboardController?.hide()
        delay(500)
    }
    // Passes the to-coin first and the from-coin second, the reverse of the order used by the
    // from-coin helper.
    moveToSwapToCoin(mainSwapToCoin, mainSwapFromCoin)
}
