/*
 * Factory object for an observable MintModel list that starts empty.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel

internal object MainScreenMintListInitializer : () -> MutableState<List<MintModel>> {
    /**
     * Each call builds a new, separate state, so callers do not share one list.
     */
    override fun invoke(): MutableState<List<MintModel>> = mutableStateOf(emptyList())
}
