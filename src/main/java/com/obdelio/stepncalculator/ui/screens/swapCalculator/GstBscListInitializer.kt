/*
 * Provides a factory for the GST BSC list state, starting with one empty row.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * It is an object implementing the function type, so it can be passed wherever a state-producing
 * lambda is expected.
 */
internal object GstBscListInitializer : () -> MutableState<List<List<String>>> {
    override operator fun invoke(): MutableState<List<List<String>>> {
        // Each call returns new state holding one empty inner list, so size is 1.
        return mutableStateOf(listOf(emptyList()))
    }
}
