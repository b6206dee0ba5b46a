package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController

/**
 * The coin text is placed into the query string exactly as passed.
 */
internal class NavigateToCoinInfo(private val navController: NavHostController) : Function1<String, Unit> {
    override fun invoke(it: String): kotlin.Unit {
        navController.navigate("coinInfo?coin=$it")
    }
}
