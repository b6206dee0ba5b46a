/*
 * Factory object for an observable ClosePrice list that starts empty, the same type as the gstList
 * argument of loadChainLists.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice

internal object MainScreenGstListInitializer : () -> MutableState<List<ClosePrice>> {
    /**
     * Each call builds a new state rather than sharing one.
     */
    override fun invoke(): MutableState<List<ClosePrice>> = mutableStateOf(emptyList())
}
