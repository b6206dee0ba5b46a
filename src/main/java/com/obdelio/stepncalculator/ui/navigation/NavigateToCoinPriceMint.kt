/*
 * Opens the mint coin price screen; the graph reads plain gst and gmt here, while saving returns
 * them as mintGst and mintGmt.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.navigation.NavHostController
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType

/**
 * gst and gmt travel as Int query arguments, mintChainType as its toString() text.
 */
internal class NavigateToCoinPriceMint(private val navController: NavHostController) : (Int, Int, MintChainType) -> Unit {
    override fun invoke(gst: Int, gmt: Int, mintChainType: MintChainType) {
        navController.navigate("coinPriceMint?gst=$gst&gmt=$gmt&mintChainType=$mintChainType")
    }
}
