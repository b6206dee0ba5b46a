package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController

/**
 * All three values travel as query arguments, so the graph must declare them as Boolean and Int.
 */
internal class NavigateToNumberPickerBottomSheet(private val navController: NavHostController) : Function3<Boolean, Int, Int, Unit> {
    override fun invoke(isCurrentValue: kotlin.Boolean, currentValue: kotlin.Int, futureValue: kotlin.Int): kotlin.Unit {
        navController.navigate("numberPickerBottomSheet?isCurrentValue=$isCurrentValue&currentValue=$currentValue&futureValue=$futureValue")
    }
}
