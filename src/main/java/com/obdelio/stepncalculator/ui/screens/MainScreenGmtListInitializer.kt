/*
 * Factory object for an observable ChainModel list that starts empty, the same type as the gmtList
 * argument of loadChainLists.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel

internal object MainScreenGmtListInitializer : () -> MutableState<List<ChainModel>> {
    /**
     * Each call builds a new state rather than sharing one.
     */
    override fun invoke(): MutableState<List<ChainModel>> = mutableStateOf(emptyList())
}
