/*
 * Opens the chain switch sheet, which takes no arguments, returns no result and only closes by
 * popping.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController
import com.obdelio.stepncalculator.ui.navigation.route.Screen

/**
 * Opens the route through the same controller, so the bottom sheet navigator can show it.
 */
internal class NavigateToMultiChainSwitchBottomSheet(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MultiChainSwitchBottomSheet.route)
    }
}
