/*
 * Maps a navigation destination to the bottom navigation item whose screen route equals the
 * destination's route string.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.navigation.NavDestination
import com.obdelio.stepncalculator.ui.navigation.route.Screen

internal object MainScreenBottomNavigationItemSelector : (NavDestination) -> BottomNavigationItem? {
    override fun invoke(destination: NavDestination): BottomNavigationItem? = when (destination.route) {
        Screen.Market.route -> BottomNavigationItem.Market
        Screen.Mint.route -> BottomNavigationItem.Mint
        Screen.Calculator.route -> BottomNavigationItem.Calculator
        Screen.LevelUp.route -> BottomNavigationItem.LevelUp
        else -> null
    }
}
