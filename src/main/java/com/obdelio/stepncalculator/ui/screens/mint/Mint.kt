/*
 * Renders a mint-cost calculator screen with Jetpack Compose: two shoe slots chosen by rarity, a
 * mint counter for each shoe, three cost rows and a total estimate. Mint reads the selected chain
 * from the app's multi-chain data store. It takes token prices from explicit price strings, or
 * else from the last entry of each price history. It then asks calculatePrice for six GST and GMT
 * amounts, ordered left shoe GST, left GMT, right GST, right GMT, mint GST, mint GMT, and Info and
 * EstimatePrice read that list by position. Amounts become USD through BigDecimal and
 * NumberFormat. Taps go back through the navigation lambdas passed in, and a banner ad shows only
 * for non-premium users who are online.
 */
package com.obdelio.stepncalculator.ui.screens.mint

import android.app.Activity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.LocalActivity
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.screens.isOnline
import com.obdelio.stepncalculator.ui.screens.levelUp.gmt
import com.obdelio.stepncalculator.ui.screens.levelUp.gst
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.MintModel
import com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit.PriceDataItem
import com.obdelio.stepncalculator.ui.theme.BorderLevelShoe
import com.obdelio.stepncalculator.ui.theme.estimatePriceColor
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

@Composable
fun Mint(
    moveToMultiChainSwitch: () -> Unit,
    localGstLeftShoe: Int?, localGmtLeftShoe: Int?,
    localGstRightShoe: Int?, localGmtRightShoe: Int?,
    localMintGst: Int?, localMintGmt: Int?,
    moveToCoinPriceLeftShoe: (Int?, Int?, MintChainType) -> Unit,
    moveToCoinPriceRightShoe: (Int?, Int?, MintChainType) -> Unit,
    moveToCoinPriceMint: (Int?, Int?, MintChainType) -> Unit,
    levelUpList: List<LevelUpModel>, mintList: List<MintModel>,
    moveToLeftShoe: (String?) -> Unit,
    moveToRightShoe: (String?) -> Unit,
    leftShoeIcon: String?,
    rightShoeIcon: String?,
    paddingValues: PaddingValues,
    gstBscList: List<List<String>>,
    gstPrice: String?,
    gmtPrice: String?,
    bnbPrice: String?, solPrice: String?,
    priceData: List<PriceDataItem>,
    solList: List<ChainModel>,
    bnbList: List<ChainModel>,
    gmtList: List<ChainModel>,
    gstList: List<ClosePrice>,
    premiumIsActive: Boolean
) {

    val localContext = LocalContext.current
    val activity = LocalActivity.current
    // collectAsState starts at null, so the function returns early and draws nothing until the
    // data store emits a non-null chain name; later emissions recompose the screen with the new
    // chain.
    val chain =
        App.instance.multiChainDataStore.data.collectAsState(initial = null).value ?: return
    // Mint counts per shoe, 0 by default; rememberSaveable keeps them across recomposition and
    // saved-state restore. They feed calculatePrice and change only through the ShoesMint
    // callbacks below.
    var leftShoeMint by rememberSaveable(init = { mutableStateOf(0) })
    var rightShoeMint by rememberSaveable(init = { mutableStateOf(0) })


    // Recomputed on every recomposition from the current inputs; inside calculatePrice any
    // non-null local amount replaces the computed one.
    val costs = calculatePrice(
        levelUpList,
        mintList,
        rightShoeIcon,
        leftShoeIcon,
        leftShoeMint,
        rightShoeMint,
        localGmtLeftShoe,
        localGstLeftShoe,
        localGmtRightShoe,
        localGstRightShoe,
        localMintGst,
        localMintGmt,
        priceData
    )
    // The BSC GST price is the third field (index 2) of the last non-empty row in gstBscList;
    // empty rows are skipped, and with no usable row it stays 0. That field must parse as a
    // decimal, or the BigDecimal constructor throws NumberFormatException.
    var itemGstBSC = BigDecimal.valueOf(0)
    val priceList = mutableListOf<BigDecimal>()
    for (i in gstBscList) {
        if (i.isNotEmpty()) {
            priceList.add(BigDecimal(i[2]))
            itemGstBSC = priceList.last()
        }
    }
    // Each token price uses the explicit price string first; when that is null or empty it falls
    // back to the last entry of its history list, and to 0 when that list is also empty. For
    // example, gstPrice null with gstList ending at price "0.52" gives 0.52.
    val itemGst = if (gstPrice.isNullOrEmpty()) {
        if (gstList.isNotEmpty()) {
            BigDecimal(gstList.last().price)
        } else {
            BigDecimal.valueOf(0)
        }
    } else {
        BigDecimal(gstPrice)
    }
    val itemGmt =
        if (gmtPrice.isNullOrEmpty()) {
            if (gmtList.isNotEmpty()) {
                BigDecimal(gmtList.last().close)
            } else {
                BigDecimal.valueOf(0)
            }
        } else {
            BigDecimal(gmtPrice)
        }
    // SOL and BNB prices use the same fallback; EstimatePrice picks one of them by chain to turn
    // the USD total into coins.
    val itemSol =
        if (solPrice.isNullOrEmpty()) {
            if (solList.isNotEmpty()) {
                BigDecimal(solList.last().close)
            } else {
                BigDecimal.valueOf(0)
            }
        } else {
            BigDecimal(solPrice)
        }
    val itemBnb =
        if (bnbPrice.isNullOrEmpty()) {
            if (bnbList.isNotEmpty()) {
                BigDecimal(bnbList.last().close)
            } else {
                BigDecimal.valueOf(0)
            }
        } else {
            BigDecimal(bnbPrice)
        }

    Column(
        Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The chain value shown here also decides which GST price and which native coin Info and
        // EstimatePrice use.
        TopAppBar(moveToMultiChainSwitch, chain)
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White)
                .verticalScroll(rememberScrollState())
        ) {
            // The shoe slots pass the current rarity to moveToLeftShoe/moveToRightShoe; the
            // counters below set leftShoeMint/rightShoeMint, which recomposes the screen with a
            // new costs list.
            Shoe(
                moveToLeftShoe,
                moveToRightShoe,
                leftShoeIcon,
                rightShoeIcon
            )
            Spacer(modifier = Modifier.height(10.dp))
            ShoesMint(
                leftShoeMint,
                rightShoeMint,
                changedLeftShoeCount = {
                    leftShoeMint = it
                },
                changedRightShoeCount = {
                    rightShoeMint = it
                }
            )
            Spacer(modifier = Modifier.height(24.dp))
            Info(
                moveToCoinPriceLeftShoe,
                moveToCoinPriceRightShoe,
                moveToCoinPriceMint,
                costs,
                itemGstBSC,
                itemGst,
                itemGmt,
                chain
            )
            Spacer(modifier = Modifier.height(16.dp))
            EstimatePrice(
                chain,
                costs,
                itemGstBSC,
                itemGst,
                itemGmt,
                itemSol,
                itemBnb
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The banner is added only for non-premium users, and only when isOnline reports a
            // connection at composition time; it is padded by the given paddingValues and centred.
            if (!premiumIsActive) {
                if (isOnline(localContext)) {
                    Banner(activity, Modifier.padding(paddingValues).align(CenterHorizontally))
                }
            }
        }
    }
}

/**
 * Hosts an Appodeal BannerView inside Compose. The view id comes from View.generateViewId once and
 * is kept with rememberSaveable, so the id set on the view and the id passed to
 * Appodeal.setBannerViewId stay the same across recompositions and restores. The view is created
 * with visibility GONE. setBannerViewId is called before show, so the SDK is told which view to
 * use before the banner is shown for the activity. Both calls run on each composition of Banner.
 */
@Composable
private fun Banner(
    activity: Activity,
    modifier: Modifier
) {
    val viewId = rememberSaveable { View.generateViewId() }
    AndroidView(
        factory = {
            BannerView(it, null).apply {
                id = viewId
                visibility = View.GONE
            }
        },
        modifier = modifier,
    )
    Appodeal.setBannerViewId(viewId)
    Appodeal.show(activity, Appodeal.BANNER_VIEW)
}

/**
 * Shows three cost rows: left shoe level-up, right shoe level-up and mint. The GST price is the
 * Solana GST price when chain equals the GSTSOLANA string and the BSC price otherwise; GMT always
 * uses itemGmt. Each row's USD value is gst × gstPrice + gmt × itemGmt, e.g. 100 GST at 0.5 plus
 * 20 GMT at 1.2 gives 50 + 24 = 74.
 */
@Composable
private fun Info(
    moveToCoinPriceLeftShoe: (Int?, Int?, MintChainType) -> Unit,
    moveToCoinPriceRightShoe: (Int?, Int?, MintChainType) -> Unit,
    moveToCoinPriceMint: (Int?, Int?, MintChainType) -> Unit,
    costs: List<Int>,
    itemGstBSC: BigDecimal,
    itemGst: BigDecimal,
    itemGmt: BigDecimal,
    chain: String?
) {
    val gstPrice: BigDecimal =
        if (chain == stringResource(id = R.string.GSTSOLANA)) {
            itemGst
        } else {
            itemGstBSC
        }
    // InfoItem takes GMT before GST, hence costs[1] then costs[0]; the click lambda passes them
    // back as (GST, GMT) with the row's MintChainType.
    InfoItem(
        painterResource(id = R.drawable.ic_logo_arrow),
        stringResource(id = R.string.SHOESN1),
        costs[1],
        costs[0],
        BigDecimal.valueOf(costs[0].toLong()).times(gstPrice)
            .add(BigDecimal.valueOf(costs[1].toLong()).times(itemGmt)),
    ) {
        moveToCoinPriceLeftShoe(costs[0], costs[1], MintChainType.LeftShoe)
    }
    Spacer(modifier = Modifier.height(12.dp))
    InfoItem(
        painterResource(id = R.drawable.ic_logo_arrow),
        stringResource(id = R.string.SHOESN2),
        costs[3],
        costs[2],
        BigDecimal.valueOf(costs[2].toLong()).times(gstPrice)
            .add(BigDecimal.valueOf(costs[3].toLong()).times(itemGmt)),
    ) {
        moveToCoinPriceRightShoe(costs[2], costs[3], MintChainType.RightShoe)
    }
    Spacer(
        modifier = Modifier.height(12.dp)
    )
    InfoItem(
        painterResource(id = R.drawable.ic_logo_heart),
        stringResource(id = R.string.MintPrice).uppercase(),
        costs[5],
        costs[4],
        BigDecimal.valueOf(costs[4].toLong()).times(gstPrice)
            .add(BigDecimal.valueOf(costs[5].toLong()).times(itemGmt)),
    ) {
        moveToCoinPriceMint(costs[4], costs[5], MintChainType.MintPrice)
    }
}

/**
 * Sums all six costs into one USD figure and converts it into the chain's native coin. GST amounts
 * use the chain's GST price (Solana GST or BSC GST) and GMT amounts use itemGmt. The coin is SOL
 * on the GSTSOLANA chain and BNB for any other chain value.
 */
@Composable
private fun EstimatePrice(
    chain: String?, costs: List<Int>,
    itemGstBSC: BigDecimal,
    itemGst: BigDecimal,
    itemGmt: BigDecimal,
    itemSol: BigDecimal,
    itemBnb: BigDecimal
) {
    val chainPrices: Pair<BigDecimal, BigDecimal> =
        if (chain == stringResource(id = R.string.GSTSOLANA)) {
            Pair(itemGst, itemSol)
        } else {
            Pair(itemGstBSC, itemBnb)
        }
    // Example: costs [100, 20, 100, 20, 50, 10] with a GST price of 0.5 and a GMT price of 1.2
    // give 250 × 0.5 = 125 plus 50 × 1.2 = 60, so 185 USD.
    val totalUsd = BigDecimal.valueOf(costs[0].toLong()).times(chainPrices.first)
        .add(BigDecimal.valueOf(costs[2].toLong()).times(chainPrices.first))
        .add(BigDecimal.valueOf(costs[4].toLong()).times(chainPrices.first))
        .add(BigDecimal.valueOf(costs[1].toLong()).times(itemGmt))
        .add(BigDecimal.valueOf(costs[3].toLong()).times(itemGmt))
        .add(BigDecimal.valueOf(costs[5].toLong()).times(itemGmt))
    // The division runs only when the coin price's integer part is non-zero; otherwise the coin
    // total shows as 0. divide(divisor, HALF_EVEN) keeps the dividend's scale: 74.0000 / 300 gives
    // 0.2467, which setScale(2, HALF_UP) below shows as 0.25.
    val totalInCoin = if (chainPrices.second.toInt() != 0) {
        totalUsd.divide(chainPrices.second, RoundingMode.HALF_EVEN)
    } else {
        BigDecimal.valueOf(0)
    }
    // Symbol placement and separators follow the device's default locale, while the currency is
    // forced to USD with at most two fraction digits.
    val format =
        NumberFormat.getCurrencyInstance()
    format.maximumFractionDigits = 2
    format.currency = Currency.getInstance(Locale.US)
    val coinName = if (chain == stringResource(id = R.string.GSTSOLANA)) {
        stringResource(id = R.string.SOL)
    } else {
        stringResource(id = R.string.BNB)
    }
    Row(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
    ) {
        Text(
            stringResource(id = R.string.EstimatePrice),
            fontWeight = FontWeight(500),
            fontSize = 12.sp,
            lineHeight = 14.sp,
            letterSpacing = 1.sp,
            modifier = Modifier.align(CenterVertically)
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            "${totalInCoin.setScale(2, RoundingMode.HALF_UP)} $coinName (${format.format(totalUsd)})",
            color = estimatePriceColor,
            fontSize = 18.sp,
            fontWeight = FontWeight(500),
            lineHeight = 21.sp,
            letterSpacing = 1.sp,
            modifier = Modifier.align(CenterVertically)
        )
    }

}

/**
 * Draws the shoe-pair artwork with a tappable slot on each side. A known rarity name (Common,
 * Uncommon, Rare, Epic or Legendary) picks that shoe's drawable. Any other value, null included,
 * leaves a transparent 110×60 dp clickable box in the same place, so the slot can still be tapped.
 * Both callbacks receive the current rarity string unchanged.
 */
@Composable
private fun Shoe(
    moveToLeftShoe: (String?) -> Unit,
    moveToRightShoe: (String?) -> Unit,
    leftShoe: String?,
    rightShoe: String?,
) {
    val leftShoesIc = when (leftShoe) {
        "Uncommon" -> painterResource(id = R.drawable.ic_shoes_uncommon_2)
        "Legendary" -> painterResource(id = R.drawable.ic_shoes_legendary_2)
        "Epic" -> painterResource(id = R.drawable.ic_shoes_epic_2)
        "Rare" -> painterResource(id = R.drawable.ic_shoes_rare_2)
        "Common" -> painterResource(id = R.drawable.ic_shoes_common_2)
        else -> null
    }
    val rightShoesIc = when (rightShoe) {
        "Uncommon" -> painterResource(id = R.drawable.ic_shoes_uncommon_2)
        "Legendary" -> painterResource(id = R.drawable.ic_shoes_legendary_2)
        "Epic" -> painterResource(id = R.drawable.ic_shoes_epic_2)
        "Rare" -> painterResource(id = R.drawable.ic_shoes_rare_2)
        "Common" -> painterResource(id = R.drawable.ic_shoes_common_2)
        else -> null
    }
    // zIndex(1f) on each slot draws it above the base shoes image, which comes later in this Box
    // and would otherwise be drawn on top.
    Box {
        if (leftShoesIc != null) {
            Icon(
                painter = leftShoesIc,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 55.dp, bottom = 15.dp)
                    .zIndex(1f)
                    .clickable { moveToLeftShoe(leftShoe) }
            )
        } else {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 70.dp, bottom = 18.dp)
                    .size(width = 110.dp, height = 60.dp)
                    .background(color = Color.Transparent)
                    .zIndex(1f)
                    .clickable { moveToLeftShoe(leftShoe) }
            )
        }
        Icon(
            painter = painterResource(id = R.drawable.shoes),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.padding(horizontal = 22.dp)
        )
        if (rightShoesIc != null) {
            // The right shoe uses the same drawable as the left one, mirrored horizontally by
            // scaleX = -1.
            Icon(
                painter = rightShoesIc,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 55.dp, bottom = 15.dp)
                    .zIndex(1f)
                    .clickable { moveToRightShoe(rightShoe) }
                    .scale(scaleX = -1f, scaleY = 1f)
            )
        } else {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 70.dp, bottom = 18.dp)
                    .size(width = 110.dp, height = 60.dp)
                    .background(color = Color.Transparent)
                    .zIndex(1f)
                    .clickable { moveToRightShoe(rightShoe) }
            )
        }
    }
}

/**
 * Private function with the same name as Material's TopAppBar. The call inside resolves to the
 * Material version, because only its signature accepts these named arguments and the trailing
 * content lambda. The trailing icon is the Solana logo when chain equals the GSTSOLANA string and
 * the BNB logo otherwise, and tapping it calls moveToMultiChainSwitch.
 */
@Composable
private fun TopAppBar(
    moveToMultiChainSwitch: () -> Unit,
    chain: String?
) {

    val icon =
        if (chain == stringResource(id = R.string.GSTSOLANA)) {
            R.drawable.ic_solana_logo
        } else {
            R.drawable.ic_bnb_logo
        }
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = Color.White,
        elevation = 0.dp,
    ) {
        Box(
            Modifier
                .fillMaxWidth()
        ) {
            Text(
                stringResource(id = R.string.MintCalculator),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                modifier = Modifier
                    .align(Alignment.Center),
                lineHeight = 21.sp
            )
            IconButton(
                onClick = moveToMultiChainSwitch,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Lays out one mint counter for each shoe, pushed to the two ends of the row by a weighted spacer;
 * each counter reports its new value through its own callback, and Mint stores it.
 */
@Composable
private fun ShoesMint(
    leftShoeCount: Int,
    rightShoeCount: Int,
    changedLeftShoeCount: (Int) -> Unit,
    changedRightShoeCount: (Int) -> Unit
) {
    Row(
        Modifier
            .padding(horizontal = 60.dp)
            .fillMaxWidth()
    ) {
        ShoeMint(leftShoeCount, changedLeftShoeCount)
        Spacer(modifier = Modifier.weight(1f))
        ShoeMint(rightShoeCount, changedRightShoeCount)
    }
}

/**
 * A minus/plus stepper that does not hold the count itself: it calls countChange with count ± 1
 * and shows whatever count the caller passes back.
 */
@Composable
private fun ShoeMint(count: Int, countChange: (Int) -> Unit) {
    // isMax enables the plus button and is false only at 6; isMin enables the minus button and is
    // false only at 0. A count that starts at 0 therefore stays within 0..6.
    val isMax = count != 6
    val isMin = count != 0
    Column() {
        Text(
            "${
                stringResource(
                    id = R.string.ShoeMint
                ).uppercase()
            } $count/7", fontSize = 12.sp,
            lineHeight = 14.sp, letterSpacing = 1.sp,
            modifier = Modifier.align(CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row() {
            Box(
                modifier = Modifier
                    .size(width = 37.dp, height = 36.dp)
                    .clip(CircleShape)
                    .border(2.dp, Color.Black, CircleShape)
                    .clickable(
                        onClick = { countChange(count - 1) },
                        enabled = isMin
                    )
            ) {
                Text(
                    "-", color = Color.Black, fontSize = 23.sp,
                    lineHeight = 27.sp, modifier = Modifier.align(Alignment.Center)
                )
            }
            Spacer(modifier = Modifier.width(42.dp))
            Box(
                modifier = Modifier
                    .size(width = 37.dp, height = 36.dp)
                    .clip(CircleShape)
                    .border(2.dp, Color.Black, CircleShape)
                    .clickable(
                        onClick = { countChange(count + 1) },
                        enabled = isMax
                    )
            ) {
                Text(
                    "+", color = Color.Black, fontSize = 23.sp,
                    lineHeight = 27.sp, modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * One bordered, clickable card showing an icon, a title, the "GST + GMT" amounts and the USD
 * price, formatted the same way as in EstimatePrice. Here gmt comes before gst in the parameter
 * list, and a tap anywhere on the card, not only on the edit icon, calls moveToCoinPrice.
 */
@Composable
private fun InfoItem(
    painter: Painter,
    name: String,
    gmt: Int,
    gst: Int,
    price: BigDecimal,
    moveToCoinPrice: () -> Unit,
) {
    val format =
        NumberFormat.getCurrencyInstance()
    format.maximumFractionDigits = 2
    format.currency = Currency.getInstance(Locale.US)
    Box(
        Modifier
            .padding(horizontal = 14.dp)
            .fillMaxWidth()
            .border(1.dp, BorderLevelShoe, RoundedCornerShape(4.dp))
            .clickable(onClick = moveToCoinPrice)
    ) {
        Row(
            Modifier
                .padding(horizontal = 14.dp, vertical = 12.dp)
                .fillMaxWidth()
        ) {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .align(CenterVertically),
                tint = Color.Unspecified
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                Modifier
                    .align(CenterVertically)
            ) {
                Text(
                    name,
                    color = estimatePriceColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 14.sp,
                    letterSpacing = 1.sp
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    "$gst GST + $gmt GMT",
                    color = estimatePriceColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 17.sp,
                    letterSpacing = 1.sp
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier.align(CenterVertically)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_edit),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .align(Alignment.End)
                )
                Spacer(modifier = Modifier.height(7.dp))
                Text(
                    format.format(price),
                    color = estimatePriceColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 14.sp,
                    letterSpacing = 1.sp,
                    modifier = Modifier.align(Alignment.End)
                )
            }
        }
    }
}

/**
 * Produces the six token amounts the screen shows, ordered [leftGst, leftGmt, rightGst, rightGmt,
 * mintGst, mintGmt]. Level-up costs come from the first five levelUpList entries. Mint costs come
 * from the rarity's base price in mintList, scaled by percentages from priceData and by each
 * shoe's mint count. Any non-null local argument replaces the value computed for its slot.
 */
fun calculatePrice(
    levelUpList: List<LevelUpModel>,
    mintList: List<MintModel>,
    rightShoe: String?,
    leftShoe: String?,
    leftShoeCount: Int,
    rightShoeCount: Int,
    localGmtLeftShoe: Int?,
    localGstLeftShoe: Int?,
    localGmtRightShoe: Int?,
    localGstRightShoe: Int?,
    localMintGst: Int?,
    localMintGmt: Int?,
    priceData: List<PriceDataItem>
): List<Int> {
    // Sums gmt(...) and gst(...) over at most the first five level-up entries, each converted to
    // Int; a shorter list gives a smaller sum and an empty list gives 0. The same sums are the
    // default for both shoes.
    var gmtCount = 0
    levelUpList.take(5).forEach {
        gmtCount += gmt(it.gmt).toInt()
    }
    var gstCount = 0
    levelUpList.take(5).forEach {
        gstCount += gst(it.gst).toInt()
    }
    // The first priceData entry's multiplier strings become whole percentages by multiplying by
    // 100 and truncating, so "0.5" becomes 50; with no price data both are 0, and every computed
    // mint cost is then 0.
    val multipliers = if (priceData.isNotEmpty()) {
        Pair(
            (priceData[0].multiplications.gst.toFloat() * 100).toInt(),
            (priceData[0].multiplications.gmt.toFloat() * 100).toInt()
        )
    } else {
        Pair(0, 0)
    }
    val gstPercent = multipliers.first
    val gmtPercent = multipliers.second
    // Both shoes must be selected and mintList must be non-empty, or the left mint cost is (0, 0).
    // mintList is indexed by rarity: Common 0, Uncommon 1, Rare 2, Epic 3, Legendary 4. Example:
    // "basePrice=200" with a 50 percent GST multiplier gives 200 × 50 / 100 = 100 GST; an unknown
    // rarity string gives (null, null).
    val leftShoesMint = if (rightShoe != null && leftShoe != null && mintList.isNotEmpty()) {
        val resultLeft = when (leftShoe) {
            "Uncommon" -> Pair(
                basePrice(mintList[1].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[1].basePrice).toInt() * gmtPercent / 100,
            )

            "Legendary" -> Pair(
                basePrice(mintList[4].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[4].basePrice).toInt() * gmtPercent / 100,
            )

            "Epic" -> Pair(
                basePrice(mintList[3].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[3].basePrice).toInt() * gmtPercent / 100
            )

            "Rare" -> Pair(
                basePrice(mintList[2].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[2].basePrice).toInt() * gmtPercent / 100
            )

            "Common" -> Pair(
                basePrice(mintList[0].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[0].basePrice).toInt() * gmtPercent / 100
            )

            else -> Pair(null, null)
        }
        // The mint cost grows with how many times the shoe has already been minted
        Pair(
            resultLeft.first?.let {
                // Counts 2 to 6 multiply the base by 1.5, 2, 2.5, 3 and 3.5, using integer halves.
                // With a base of 101, count 2 gives 101 + 50 = 151 and count 4 gives 101 + 151 =
                // 252. Counts 0, 1 and any other value keep the base.
                when (leftShoeCount) {
                    2 -> it + (it / 2)
                    3 -> it + it
                    4 -> it + (it + (it / 2))
                    5 -> it + (it * 2)
                    6 -> it + ((it * 2) + (it / 2))
                    else -> it
                }
            },
            resultLeft.second?.let {
                when (leftShoeCount) {
                    2 -> it + (it / 2)
                    3 -> it + it
                    4 -> it + (it + (it / 2))
                    5 -> it + (it * 2)
                    6 -> it + ((it * 2) + (it / 2))
                    else -> it
                }
            })
    } else {
        Pair(0, 0)
    }
    val mintGstLeft = leftShoesMint.first
    val mintGmtLeft = leftShoesMint.second
    // The right shoe repeats the left-shoe steps with rightShoe and rightShoeCount, under the same
    // condition that both shoes are selected.
    val rightShoesMint = if (rightShoe != null && leftShoe != null && mintList.isNotEmpty()) {
        val resultRight = when (rightShoe) {
            "Uncommon" -> Pair(
                basePrice(mintList[1].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[1].basePrice).toInt() * gmtPercent / 100,
            )

            "Legendary" -> Pair(
                basePrice(mintList[4].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[4].basePrice).toInt() * gmtPercent / 100,
            )

            "Epic" -> Pair(
                basePrice(mintList[3].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[3].basePrice).toInt() * gmtPercent / 100
            )

            "Rare" -> Pair(
                basePrice(mintList[2].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[2].basePrice).toInt() * gmtPercent / 100
            )

            "Common" -> Pair(
                basePrice(mintList[0].basePrice).toInt() * gstPercent / 100,
                basePrice(mintList[0].basePrice).toInt() * gmtPercent / 100
            )

            else -> Pair(null, null)
        }
        Pair(
            resultRight.first?.let {
                when (rightShoeCount) {
                    2 -> it + (it / 2)
                    3 -> it + it
                    4 -> it + (it + (it / 2))
                    5 -> it + (it * 2)
                    6 -> it + ((it * 2) + (it / 2))
                    else -> it
                }
            },
            resultRight.second?.let {
                when (rightShoeCount) {
                    2 -> it + (it / 2)
                    3 -> it + it
                    4 -> it + (it + (it / 2))
                    5 -> it + (it * 2)
                    6 -> it + ((it * 2) + (it / 2))
                    else -> it
                }
            }
        )
    } else {
        Pair(0, 0)
    }
    val mintGstRight = rightShoesMint.first
    val mintGmtRight = rightShoesMint.second

    // A non-null local value wins over the computed one. Without a local mint value, the mint
    // totals add the left and right shoes' computed amounts.
    val leftShoeGmt = localGmtLeftShoe ?: gmtCount
    val leftShoeGst = localGstLeftShoe ?: gstCount
    val rightShoeGmt = localGmtRightShoe ?: gmtCount
    val rightShoeGst = localGstRightShoe ?: gstCount
    val mintGst = localMintGst ?: (mintGstLeft!! + mintGstRight!!)
    val mintGmt = localMintGmt ?: (mintGmtLeft!! + mintGmtRight!!)

    return listOf(leftShoeGst, leftShoeGmt, rightShoeGst, rightShoeGmt, mintGst, mintGmt)
}

/**
 * Removes every "basePrice=" occurrence and returns the rest, so "basePrice=200" becomes "200",
 * and a string without it comes back unchanged. Callers then call toInt(), which throws
 * NumberFormatException if what remains is not an integer.
 */
fun basePrice(text: String): String {
    return text.replace("basePrice=", "")
}
