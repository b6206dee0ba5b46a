package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController

/**
 * A null icon is written into the route as the text "null".
 */
internal class NavigateToLeftShoe(private val navController: NavHostController) : Function1<String?, Unit> {
    override fun invoke(leftShoeIcon: String?): kotlin.Unit {
        navController.navigate("leftShoe?leftShoeIcon=$leftShoeIcon")
    }
}
