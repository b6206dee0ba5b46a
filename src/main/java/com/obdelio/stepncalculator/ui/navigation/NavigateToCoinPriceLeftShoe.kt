/*
 * Opens the left shoe coin price screen with the amounts under gstLeftShoe and gmtLeftShoe, the
 * Int arguments the graph declares for that route with default 0.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType

/**
 * mintChainType goes into the route via toString(), so the graph must read back that same text.
 */
internal class NavigateToCoinPriceLeftShoe(private val navController: NavHostController) : (Int, Int, MintChainType) -> Unit {
    override fun invoke(gstLeftShoe: Int, gmtLeftShoe: Int, mintChainType: MintChainType) {
        navController.navigate("coinPriceLeftShoe?gstLeftShoe=$gstLeftShoe&gmtLeftShoe=$gmtLeftShoe&mintChainType=$mintChainType")
    }
}
