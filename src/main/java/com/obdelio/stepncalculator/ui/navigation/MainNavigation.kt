/*
 * Builds the app's root composable, which hosts navigation inside a modal bottom sheet layout so
 * that bottom-sheet destinations open over the current screen. One bottom sheet navigator feeds
 * both the nav controller and the layout, and the graph built by mainNavGraph starts at the main
 * screen route.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.obdelio.stepncalculator.ui.navigation.route.Screen
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun StepnCalculatorApp() {
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    // The sheet navigator is registered with the controller here; otherwise the graph's
    // bottom-sheet destinations would have no navigator to show them.
    val navController = rememberNavController(bottomSheetNavigator)
    val systemUiController = rememberSystemUiController()
    val isLight = MaterialTheme.colors.isLight
    // Transparent system bars, with dark icons on a light theme.
    SideEffect {
        // SideEffect runs after every successful composition, so the bar icons follow theme
        // changes.
        systemUiController.setSystemBarsColor(Color.Transparent, isLight)
    }
    ModalBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        sheetShape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
        sheetBackgroundColor = Color.Transparent
    ) {
        // The host must sit inside the sheet layout, which draws the open sheet above it.
        NavHost(
            navController = navController,
            startDestination = Screen.MainScreen.route,
            modifier = Modifier.fillMaxSize(),
            builder = mainNavGraph(navController)
        )
    }
}
