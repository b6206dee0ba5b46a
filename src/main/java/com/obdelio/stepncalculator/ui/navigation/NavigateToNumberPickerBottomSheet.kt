/*
 * Opens the level picker sheet; the graph defaults absent values to true, 0 and 5, and the chosen
 * pair returns as currentValue and futureValue.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController

/**
 * All three values travel as query arguments, so the graph must declare them as Boolean and Int.
 */
internal class NavigateToNumberPickerBottomSheet(private val navController: NavHostController) : (Boolean, Int, Int) -> Unit {
    override fun invoke(isCurrentValue: Boolean, currentValue: Int, futureValue: Int) {
        navController.navigate("numberPickerBottomSheet?isCurrentValue=$isCurrentValue&currentValue=$currentValue&futureValue=$futureValue")
    }
}
