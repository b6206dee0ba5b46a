/*
 * Hides the soft keyboard if it is shown, pauses briefly, then runs the given close action.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun hideKeyboardThenClose(
    keyboardVisible: Boolean,
    keyboardController: SoftwareKeyboardController?,
    close: () -> Unit,
) {
    if (keyboardVisible) {
        keyboardController?.hide()
        // Waits 100 ms for the keyboard to go away; this pause still runs when the controller is
        // null.
        delay(100)
    }
    close()
}
