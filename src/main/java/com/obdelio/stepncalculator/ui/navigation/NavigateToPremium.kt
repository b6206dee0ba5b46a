/*
 * Opens the premium screen, which shares the Activity-held billing view model with the main
 * screen.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController
import com.obdelio.stepncalculator.ui.navigation.route.Screen

/**
 * Each invoke pushes a new back stack entry, even if premium is already shown.
 */
internal class NavigateToPremium(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Premium.route)
    }
}
