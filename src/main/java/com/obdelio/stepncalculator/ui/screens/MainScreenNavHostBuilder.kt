/*
 * Registers the market, calculator, mint and level-up destinations on a navigation graph. Each
 * destination is routed to its screen content along with the shared prices, chain price lists and
 * navigation callbacks it needs. The builder is itself a function taking a NavGraphBuilder, so it
 * can be passed wherever a graph-building lambda is expected. Plain values are captured once at
 * construction, while the MutableState lists stay live, so updates written to them reach the
 * screens without rebuilding this object.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.obdelio.stepncalculator.ui.navigation.route.Screen
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataItem

/**
 * Holds everything the destinations share, and each screen receives only the subset it uses.
 * paddingValues, premiumIsActive and the GST and GMT price strings go to the market, mint and
 * level-up screens alike.
 */
internal class MainScreenNavHostBuilder(
    private val moveToPremium: () -> Unit,
    private val moveToCoinInfo: (coin: String) -> Unit,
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
    private val moveToMultiChainSwitch: () -> Unit,
    private val localGstLeftShoe: Int?,
    private val localGmtLeftShoe: Int?,
    private val localGstRightShoe: Int?,
    private val localGmtRightShoe: Int?,
    private val localMintGst: Int?,
    private val localMintGmt: Int?,
    private val moveToCoinPriceLeftShoe: (Int?, Int?, MintChainType) -> Unit,
    private val moveToCoinPriceRightShoe: (Int?, Int?, MintChainType) -> Unit,
    private val moveToCoinPriceMint: (Int?, Int?, MintChainType) -> Unit,
    private val moveToLeftShoe: (String?) -> Unit,
    private val moveToRightShoe: (String?) -> Unit,
    private val leftShoeIcon: String?,
    private val rightShoeIcon: String?,
    private val levelUpList: MutableState<List<LevelUpModel>>,
    private val priceData: MutableState<List<PriceDataItem>>,
    private val mintList: MutableState<List<MintModel>>,
    private val currentValue: Int?,
    private val futureValue: Int?,
    private val moveToLevelSwitch: (isCurrentValue: Boolean, currentValue: Int?, futureValue: Int?) -> Unit
) : (NavGraphBuilder) -> Unit {

    // Adds one composable destination per route, and the order of these calls only sets the order
    // in which the routes are registered.
    override fun invoke(builder: NavGraphBuilder) {
        // Each screen content object is constructed with its arguments and then immediately
        // invoked with the NavBackStackEntry that the composable lambda receives.
        builder.composable(Screen.Market.route) {
            // Only the market screen receives the USDC price and list and the premium and
            // coin-info callbacks.
            MainScreenMarketContent(
                moveToPremium = moveToPremium,
                moveToCoinInfo = moveToCoinInfo,
                gstPrice = gstPrice,
                gmtPrice = gmtPrice,
                solPrice = solPrice,
                bnbPrice = bnbPrice,
                usdcPrice = usdcPrice,
                paddingValues = paddingValues,
                premiumIsActive = premiumIsActive,
                solList = solList,
                bnbList = bnbList,
                gmtList = gmtList,
                gstList = gstList,
                usdcList = usdcList,
                gstBscList = gstBscList
            )(it)
        }
        // The calculator route takes no builder data, and calculatorContent is called directly
        // with the back-stack entry.
        builder.composable(Screen.Calculator.route) {
            calculatorContent(it)
        }
        // Mint uses the local shoe and mint values plus the three coin-price and two shoe
        // callbacks. It also gets levelUpList, priceData and mintList, which are the states
        // loadMainScreenData fills.
        builder.composable(Screen.Mint.route) {
            MainScreenMintContent(
                moveToMultiChainSwitch = moveToMultiChainSwitch,
                localGstLeftShoe = localGstLeftShoe,
                localGmtLeftShoe = localGmtLeftShoe,
                localGstRightShoe = localGstRightShoe,
                localGmtRightShoe = localGmtRightShoe,
                localMintGst = localMintGst,
                localMintGmt = localMintGmt,
                moveToCoinPriceLeftShoe = moveToCoinPriceLeftShoe,
                moveToCoinPriceRightShoe = moveToCoinPriceRightShoe,
                moveToCoinPriceMint = moveToCoinPriceMint,
                moveToLeftShoe = moveToLeftShoe,
                moveToRightShoe = moveToRightShoe,
                leftShoeIcon = leftShoeIcon,
                rightShoeIcon = rightShoeIcon,
                paddingValues = paddingValues,
                gstPrice = gstPrice,
                gmtPrice = gmtPrice,
                bnbPrice = bnbPrice,
                solPrice = solPrice,
                premiumIsActive = premiumIsActive,
                levelUpList = levelUpList,
                priceData = priceData,
                mintList = mintList,
                gstBscList = gstBscList,
                solList = solList,
                bnbList = bnbList,
                gmtList = gmtList,
                gstList = gstList,
            )(it)
        }
        // Level-up reuses the multi-chain switch callback and levelUpList, and it gets
        // currentValue and futureValue along with moveToLevelSwitch. Of the chain lists it takes
        // only gstBscList, gmtList and gstList.
        builder.composable(Screen.LevelUp.route) {
            MainScreenLevelUpContent(
                moveToMultiChainSwitch = moveToMultiChainSwitch,
                currentValue = currentValue,
                futureValue = futureValue,
                moveToLevelSwitch = moveToLevelSwitch,
                paddingValues = paddingValues,
                gstPrice = gstPrice,
                gmtPrice = gmtPrice,
                premiumIsActive = premiumIsActive,
                levelUpList = levelUpList,
                gstBscList = gstBscList,
                gmtList = gmtList,
                gstList = gstList,
            )(it)
        }
    }
}
