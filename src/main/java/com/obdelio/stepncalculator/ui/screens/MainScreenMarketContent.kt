/*
 * Packages the market screen's inputs into a function object usable as navigation destination
 * content, so rendering the destination just forwards them to Market. It covers six market lists
 * and five coin price strings, together with the premium flag and the callbacks for premium and
 * per-coin navigation.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.obdelio.stepncalculator.ui.screens.market.Market
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice

/**
 * Price strings and the premium flag are read once at construction, so updating them requires a
 * new instance. The six list states are read only later, when the content composes.
 */
internal class MainScreenMarketContent(
    private val moveToPremium: () -> Unit,
    private val moveToCoinInfo: (
        coin: String,
    ) -> Unit,
    private val gstPrice: String,
    private val gmtPrice: String,
    private val solPrice: String,
    private val bnbPrice: String,
    private val usdcPrice: String,
    private val paddingValues: PaddingValues,
    private val premiumIsActive: Boolean,
    private val solList: MutableState<List<ChainModel>>,
    private val bnbList: MutableState<List<ChainModel>>,
    private val gmtList: MutableState<List<ChainModel>>,
    private val gstList: MutableState<List<ClosePrice>>,
    private val usdcList: MutableState<List<ChainModel>>,
    private val gstBscList: MutableState<List<List<String>>>,
) : @Composable (NavBackStackEntry) -> Unit {

    /**
     * The entry argument goes unused. Each list is unwrapped with value during composition, which
     * ties recomposition of Market to later assignments on those states.
     */
    @Composable
    override fun invoke(entry: NavBackStackEntry): Unit = Market(
        moveToPremium = moveToPremium,
        moveToCoinInfo = moveToCoinInfo,
        solList = solList.value,
        bnbList = bnbList.value,
        gstList = gstList.value,
        gmtList = gmtList.value,
        usdcList = usdcList.value,
        gstBscList = gstBscList.value,
        gstPrice = gstPrice,
        gmtPrice = gmtPrice,
        solPrice = solPrice,
        bnbPrice = bnbPrice,
        usdcPrice = usdcPrice,
        paddingValues = paddingValues,
        premiumIsActive = premiumIsActive
    )

}
