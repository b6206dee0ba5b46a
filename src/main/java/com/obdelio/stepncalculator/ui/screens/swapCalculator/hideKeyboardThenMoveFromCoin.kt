/*
 * Hides the soft keyboard if it is shown, pauses, then opens the swap-from coin choice, passing
 * both current coins.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun hideKeyboardThenMoveFromCoin(
    keyboardVisible: Boolean,
    keyboardController: SoftwareKeyboardController?,
    moveToSwapFromCoin: (String, String) -> Unit,
    mainSwapFromCoin: String,
    mainSwapToCoin: String,
) {
    if (keyboardVisible) {
        keyboardController?.hide()
        // Waits 500 ms, five times the close helper's pause, and waits even when the controller is
        // null.
        delay(500)
    }
    moveToSwapFromCoin(mainSwapFromCoin, mainSwapToCoin)
}
