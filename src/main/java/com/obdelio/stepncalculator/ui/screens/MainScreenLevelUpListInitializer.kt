/*
 * Factory object for an observable LevelUpModel list that starts empty.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel

internal object MainScreenLevelUpListInitializer : () -> MutableState<List<LevelUpModel>> {
    /**
     * Each call builds a new, separate state, so callers do not share one list.
     */
    override fun invoke(): MutableState<List<LevelUpModel>> = mutableStateOf(emptyList())
}
