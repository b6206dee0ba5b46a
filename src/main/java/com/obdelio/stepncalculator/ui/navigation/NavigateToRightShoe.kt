/*
 * Opens the right shoe sheet with the current icon as rightShoeIcon, a nullable string argument in
 * the graph.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController

/**
 * A null icon is written into the route as the text "null".
 */
internal class NavigateToRightShoe(private val navController: NavHostController) : (String?) -> Unit {
    override fun invoke(rightShoeIcon: String?) {
        navController.navigate("rightShoe?rightShoeIcon=$rightShoeIcon")
    }
}
