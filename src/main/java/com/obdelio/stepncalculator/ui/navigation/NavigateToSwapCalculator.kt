/*
 * Opens the swap calculator, which picks coins through its own sheets and reads their choices from
 * its saved state.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController
import com.obdelio.stepncalculator.ui.navigation.route.Screen

/**
 * Each invoke pushes a new back stack entry for the swap calculator.
 */
internal class NavigateToSwapCalculator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.SwapCalculator.route)
    }
}
