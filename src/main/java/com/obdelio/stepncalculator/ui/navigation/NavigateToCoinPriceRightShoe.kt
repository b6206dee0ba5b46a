/*
 * Opens the right shoe coin price screen; gstRightShoe and gmtRightShoe are the graph's Int
 * arguments for that route, each defaulting to 0 when absent.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType

/**
 * Mirrors the left shoe route; mintChainType is written via toString() and must parse back the
 * same way.
 */
internal class NavigateToCoinPriceRightShoe(private val navController: NavHostController) : (Int, Int, MintChainType) -> Unit {
    override fun invoke(gstRightShoe: Int, gmtRightShoe: Int, mintChainType: MintChainType) {
        navController.navigate("coinPriceRightShoe?gstRightShoe=$gstRightShoe&gmtRightShoe=$gmtRightShoe&mintChainType=$mintChainType")
    }
}
