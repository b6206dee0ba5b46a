/*
 * Supplies the mint calculator screen as navigation destination content by forwarding its
 * constructor arguments to Mint each time the destination composes. Shoe and mint token amounts
 * are nullable, so Mint can receive an unset amount as null rather than as zero. The three coin
 * price callbacks share one shape: each takes a GST amount, a GMT amount and a MintChainType. They
 * differ only in whether they serve the left shoe, the right shoe or the mint cost. The left and
 * right shoe callbacks each take the matching nullable icon string.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType
import com.obdelio.stepncalculator.ui.screens.mint.Mint
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataItem

/**
 * The instance can serve as navigation destination content. The shoe, mint, icon, price and
 * premium values are captured once at construction, so a changed value only reaches Mint through a
 * new instance. The seven list states stay live.
 */
internal class MainScreenMintContent(
    private val moveToMultiChainSwitch: () -> Unit,
    private val localGstLeftShoe: Int?,
    private val localGmtLeftShoe: Int?,
    private val localGstRightShoe: Int?,
    private val localGmtRightShoe: Int?,
    private val localMintGst: Int?,
    private val localMintGmt: Int?,
    private val moveToCoinPriceLeftShoe: (
        gst: Int?,
        gmt: Int?,
        type: MintChainType
    ) -> Unit,
    private val moveToCoinPriceRightShoe: (
        gst: Int?,
        gmt: Int?,
        type: MintChainType
    ) -> Unit,
    private val moveToCoinPriceMint: (
        gst: Int?,
        gmt: Int?,
        type: MintChainType
    ) -> Unit,
    private val moveToLeftShoe: (
        leftShoeIcon: String?,
    ) -> Unit,
    private val moveToRightShoe: (
        rightShoeIcon: String?,
    ) -> Unit,
    private val leftShoeIcon: String?,
    private val rightShoeIcon: String?,
    private val paddingValues: PaddingValues,
    private val gstPrice: String,
    private val gmtPrice: String,
    private val bnbPrice: String,
    private val solPrice: String,
    private val premiumIsActive: Boolean,
    private val levelUpList: MutableState<List<LevelUpModel>>,
    private val priceData: MutableState<List<PriceDataItem>>,
    private val mintList: MutableState<List<MintModel>>,
    private val gstBscList: MutableState<List<List<String>>>,
    private val solList: MutableState<List<ChainModel>>,
    private val bnbList: MutableState<List<ChainModel>>,
    private val gmtList: MutableState<List<ChainModel>>,
    private val gstList: MutableState<List<ClosePrice>>,
) : @Composable (NavBackStackEntry) -> Unit {

    // The back stack entry is ignored, so any arguments stored on the route do not reach Mint, and
    // all data comes from fields. Unwrapping the level-up, mint, price data, GST BSC and chain
    // list states with value inside this composable records the reads. Assigning a new list to any
    // of those states therefore recomposes Mint with it, while the constructor scalars stay as
    // captured. Unlike the market content, no USDC price or list is passed here.
    @Composable
    override fun invoke(entry: NavBackStackEntry): Unit = Mint(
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
        levelUpList = levelUpList.value,
        mintList = mintList.value,
        moveToLeftShoe = moveToLeftShoe,
        moveToRightShoe = moveToRightShoe,
        leftShoeIcon = leftShoeIcon,
        rightShoeIcon = rightShoeIcon,
        paddingValues = paddingValues,
        gstBscList = gstBscList.value,
        gstPrice = gstPrice,
        gmtPrice = gmtPrice,
        bnbPrice = bnbPrice,
        solPrice = solPrice,
        priceData = priceData.value,
        solList = solList.value,
        bnbList = bnbList.value,
        gmtList = gmtList.value,
        gstList = gstList.value,
        premiumIsActive = premiumIsActive,
    )

}
