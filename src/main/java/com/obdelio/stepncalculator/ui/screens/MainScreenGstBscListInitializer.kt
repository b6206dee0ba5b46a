/*
 * Factory object for an observable list of string rows, with a new state on each call.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MainScreenGstBscListInitializer : () -> MutableState<List<List<String>>> {
    /**
     * The list starts with one empty row, so its size is 1, not 0.
     */
    override fun invoke(): MutableState<List<List<String>>> = mutableStateOf(listOf(listOf()))
}
