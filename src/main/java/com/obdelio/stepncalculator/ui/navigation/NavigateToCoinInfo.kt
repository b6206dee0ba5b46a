/*
 * Opens the coin info screen; the graph reads coin back as a string argument that defaults to
 * empty.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController

/**
 * The coin text is placed into the query string exactly as passed.
 */
internal class NavigateToCoinInfo(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(coin: String) {
        navController.navigate("coinInfo?coin=$coin")
    }
}
