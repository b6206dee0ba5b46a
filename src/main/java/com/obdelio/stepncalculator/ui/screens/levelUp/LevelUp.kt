/*
 * Renders a level-up cost screen: the user picks a current and a future level, and the screen sums
 * the GST and GMT needed for every level in between and turns that sum into an estimated dollar
 * price. LevelUp is the entry point. It resolves token prices from the passed-in strings and
 * lists, then hands the level range and the prices down to LevelStatus, LevelUpPrice and
 * EstimatePrice. TotalSum, AllLevelSum and EstimatePrice each slice the level list with the same
 * dropLast/drop window, so all three count the same levels. The expanded state of the price card
 * lives in LevelUp and is passed down with its setter, and level changes are reported back through
 * moveToLevelSwitch rather than held here.
 */
package com.obdelio.stepncalculator.ui.screens.levelUp

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.LocalActivity
import com.obdelio.stepncalculator.ui.screens.isOnline
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.obdelio.stepncalculator.ui.theme.border
import com.obdelio.stepncalculator.ui.theme.estimatePriceColor
import com.obdelio.stepncalculator.ui.theme.lightGray3
import com.obdelio.stepncalculator.ui.theme.priceText
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Takes everything from its caller except the chosen chain, which it reads from the app's
 * multi-chain data store. Missing levels fall back to 0 and 5. A null or empty price string falls
 * back to the last entry of the matching list, then to zero.
 */
@Composable
fun LevelUp(
    moveToMultiChainSwitch: () -> Unit,
    currentValue: Int?,
    futureValue: Int?,
    moveToLevelSwitch: (Boolean, Int, Int) -> Unit,
    levelUpList: List<LevelUpModel>,
    paddingValues: PaddingValues,
    gstBscList: List<List<String>>,
    gstPrice: String?,
    gmtPrice: String?,
    gmtList: List<ChainModel>,
    gstList: List<ClosePrice>,
    premiumIsActive: Boolean
) {
    val context = LocalContext.current
    val activity = LocalActivity.current

    // The flow is collected with a null initial value, so on the first composition the function
    // returns and draws nothing; the screen appears once the store emits a chain string.
    val chain = App.instance.multiChainDataStore.data.collectAsState(initial = null).value
        ?: return

    // Holds whether the price card lists every level or only the total. rememberSaveable keeps the
    // choice across configuration changes, and the setter is passed to LevelUpPrice so the card
    // can flip it.
    val (isActiveAll, setIsActiveAll) = rememberSaveable { mutableStateOf(false) }

    val current = currentValue ?: 0
    val future = futureValue ?: 5

    // For each non-empty row of gstBscList, the third element is parsed as a price, and
    // priceGstBsc ends up as the value from the last non-empty row. It stays zero if no row is
    // non-empty. A non-empty row with fewer than three elements, or with non-numeric text there,
    // throws. Example: rows [], [a, b, "1.2"] and [c, d, "1.3"] give 1.3.
    val priceGstBscList = arrayListOf<BigDecimal>()
    var priceGstBsc = BigDecimal.valueOf(0)
    gstBscList.onEach {
        if (it.isNotEmpty()) {
            priceGstBscList.add(BigDecimal(it[2]))
            priceGstBsc = priceGstBscList.last()
        }
    }

    // The explicit price string wins; otherwise the newest entry of gstList is used. The
    // BigDecimal string constructor throws on text that is not a number.
    val priceGst = if (gstPrice.isNullOrEmpty()){
        if (gstList.isNotEmpty()){
            BigDecimal(gstList.last().price)
        } else BigDecimal.valueOf(0)
    } else BigDecimal(gstPrice)

    // Same rule for GMT, falling back to the close value of the last gmtList entry.
    val priceGmt = if (gmtPrice.isNullOrEmpty()){
        if (gmtList.isNotEmpty()){
            BigDecimal(gmtList.last().close)
        } else BigDecimal.valueOf(0)
    } else BigDecimal(gmtPrice)

    Column(
        modifier = Modifier.navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        TopAppBar(moveToMultiChainSwitch, chain)
        Column(
            modifier = Modifier.fillMaxSize()
                .background(Color.White)
                .verticalScroll(rememberScrollState())
        ) {
            // All three sections receive the same current and future values, so the level boxes,
            // the price list and the estimate describe one range.
            LevelStatus(current, future, moveToLevelSwitch)
            Spacer(modifier = Modifier.height(24.dp))
            LevelUpPrice(isActiveAll, setIsActiveAll, levelUpList, current, future)
            Spacer(modifier = Modifier.height(20.dp))
            EstimatePrice(priceGstBsc, chain, levelUpList, current, future, priceGst, priceGmt)
            Spacer(modifier = Modifier.height(20.dp))

            // The ad banner is added only for users without premium and only while isOnline
            // reports a connection. paddingValues is applied to the banner alone.
            if (!premiumIsActive && isOnline(context)) Banner(activity, Modifier.padding(paddingValues).align(Alignment.CenterHorizontally))

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Composable
private fun TopAppBar(moveToMultiChainSwitch: () -> Unit, chain: String) {

    // The chain string is compared with a localized resource, so the Solana icon appears only when
    // the stored value equals that resource text; any other value shows the BNB icon.
    val chainIcon = if (chain == stringResource(id = R.string.GSTSOLANA)) R.drawable.ic_solana_logo else R.drawable.ic_bnb_logo

    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(id = R.string.LevelUp),
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )

            IconButton(
                onClick = moveToMultiChainSwitch,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(
                    painter = painterResource(id = chainIcon),
                    contentDescription = null
                )
            }
        }
    }
}

@Composable
private fun Banner(activity: Activity, modifier: Modifier) {
    // rememberSaveable keeps the same generated id across recreation, so the BannerView built in
    // the factory and the Appodeal calls below refer to one view id.
    val viewId: Int = rememberSaveable {
        View.generateViewId()
    }
    // Keying the factory on viewId means a new lambda is made only if the id changes; the view
    // itself is created with visibility GONE.
    val bannerFactory = remember(viewId) {
        { context: Context ->
            BannerView(context, null).apply {
                id = viewId
                visibility = View.GONE
            }
        }
    }

    AndroidView(
        factory = bannerFactory,
        modifier = modifier
    )
    // These two calls sit in the composable body, so they run on every composition of Banner, not
    // only when the view is first created. setBannerViewId comes first so that show targets this
    // view.
    Appodeal.setBannerViewId(viewId)
    Appodeal.show(activity, Appodeal.BANNER_VIEW)
}

/**
 * Shows a caption above a tappable rounded box with a level number. fieldNamePadding lets each
 * caller align the caption with its own box: the first box starts at its column edge with an 8 dp
 * caption inset, while the second box starts after 8 dp of padding with a 16 dp inset, so both
 * captions sit 8 dp inside their boxes.
 */
@Composable
private fun LevelStatusItem(
    text: String,
    modifier: Modifier,
    onClick: () -> Unit,
    fieldName: String,
    fieldNamePadding: Dp
) {
    Column {
        Text(
            text = fieldName,
            modifier = Modifier.padding(start = fieldNamePadding),
            color = Color.Black,
            fontSize = 13.sp,
            lineHeight = 18.sp
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The caller's modifier comes before clip, background and clickable, so the caller's
        // padding lies outside the grey box and outside the tap area.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(14.dp))
                .background(lightGray3)
                .clickable { onClick() }
        ) {
            Text(
                text = "$text ${stringResource(id = R.string.Level)}",
                modifier = Modifier.padding(
                    top = 11.dp,
                    bottom = 10.dp,
                    start = 12.dp
                ),
                color = Color.Black,
                fontSize = 26.sp,
                fontWeight = FontWeight(600)
            )
        }
    }
}

/**
 * The first item takes half the row width, minus its end padding, and the second fills what is
 * left. The Boolean sent to moveToLevelSwitch is true for the current-level box and false for the
 * future one, and both callbacks pass current and future so the receiver gets the full pair.
 */
@Composable
private fun LevelStatus(
    current: Int,
    future: Int,
    moveToLevelSwitch: (Boolean, Int, Int) -> Unit
) {
    Row(modifier = Modifier.padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LevelStatusItem(
            text = current.toString(),
            modifier = Modifier.padding(end = 8.dp)
                .fillMaxWidth(0.5f),
            onClick = { moveToLevelSwitch(true, current, future) },
            fieldName = stringResource(id = R.string.CurrentLevel),
            fieldNamePadding = 8.dp
        )

        LevelStatusItem(
            text = future.toString(),
            modifier = Modifier.padding(start = 8.dp)
                .fillMaxWidth(),
            onClick = { moveToLevelSwitch(false, current, future) },
            fieldName = stringResource(id = R.string.FutureLevel),
            fieldNamePadding = 16.dp
        )
    }
}

@Composable
private fun LevelUpPrice(
    isActiveAll: Boolean,
    changeState: (Boolean) -> Unit,
    levelUpModels: List<LevelUpModel>,
    current: Int,
    future: Int
) {
    // The arrow is turned 180 degrees while the per-level list is expanded.
    val rotate: Float = if (isActiveAll) 180f else 0f

    Column(
        modifier = Modifier.padding(horizontal = 16.dp)
            .fillMaxWidth()
            .border(1.dp, border, RoundedCornerShape(16.dp))
    ) {
        Row(
            modifier = Modifier
                .padding(start = 14.dp, top = 18.dp, end = 18.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.LevelUpPrice),
                modifier = Modifier.align(Alignment.CenterVertically),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp
            )

            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier.align(Alignment.CenterVertically)
                    .clickable { changeState(!isActiveAll) }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_round),
                    contentDescription = null,
                    modifier = Modifier.rotate(rotate),
                    tint = Color.Unspecified
                )
            }
        }

        // Expanded shows each level plus a total row; collapsed shows only the single total line.
        if (isActiveAll) {
            Spacer(modifier = Modifier.height(20.dp))
            AllLevelSum(levelUpModels, current, future)
        } else {
            Spacer(modifier = Modifier.height(4.dp))
            TotalSum(levelUpModels, current, future)
        }
    }
}

/**
 * The window assumes the list holds 30 entries, where index k is the cost of reaching level k + 1.
 * dropLast(30 - future) keeps indices 0 until future, then drop(current) leaves current until
 * future. Example: current 2 and future 5 keep indices 2, 3 and 4, which are the costs for levels
 * 3, 4 and 5.
 */
@Composable
private fun TotalSum(list: List<LevelUpModel>, current: Int, future: Int) {
    // Levels after the current one up to the future one, out of 30
    val levelList = list.dropLast(30 - future).drop(current)

    // Each entry has its "gmt=" or "gst=" prefix stripped and is parsed with toInt, so text that
    // is not a whole number throws NumberFormatException. The totals are Ints.
    val totalPriceGmt = levelList.sumOf { gmt(it.gmt).toInt() }
    val totalPriceGst = levelList.sumOf { gst(it.gst).toInt() }

    // The GMT part is left out when the GMT total is zero, giving e.g. "40 GST" rather than "40
    // GST + 0 GMT".
    val priceLabel = if (totalPriceGmt == 0) "$totalPriceGst GST"
    else "$totalPriceGst GST + $totalPriceGmt GMT"

    Row(
        modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "${stringResource(id = R.string.Total)} $priceLabel",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = priceText,
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            lineHeight = 20.sp
        )
    }
}

@Composable
private fun AllLevelSum(list: List<LevelUpModel>, current: Int, future: Int) {
    // Uses the same window as TotalSum. If future is not above current, the slice is empty and
    // only the total row remains, showing "0 GST". A future above 30 makes the dropLast count
    // negative, which throws IllegalArgumentException.
    val levelList = list.dropLast(30 - future).drop(current)

    val totalPriceGmt = levelList.sumOf { gmt(it.gmt).toInt() }
    val totalPriceGst = levelList.sumOf { gst(it.gst).toInt() }

    val priceLabel = if (totalPriceGmt == 0) "$totalPriceGst GST"
    else "$totalPriceGst GST + $totalPriceGmt GMT"

    Column(
        modifier = Modifier.padding(horizontal = 14.dp)
            .fillMaxWidth()
    ) {
        // level starts at current and is raised before each row, so the first row is labelled
        // current + 1; with a full 30-entry list, the last row is labelled future.
        var level = current
        levelList.onEach {
            level += 1

            LevelItem(level, gmt(it.gmt).toInt(), gst(it.gst).toInt())

            Spacer(modifier = Modifier.height(18.dp))
        }

        Row(
            modifier = Modifier.padding(bottom = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.Total),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = priceText,
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )

            Spacer(modifier = Modifier.width(10.dp))

            // weight(1f) gives the canvas all the width the two texts leave. The dashed line, with
            // 10 px dashes and 10 px gaps, runs across that width at y = 0.
            Canvas(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                onDraw = {
                    drawLine(
                        Color.LightGray,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(10f, 10f), 0f
                        )
                    )
                }
            )

            Spacer(modifier = Modifier.width(10.dp))

            Text(
                text = priceLabel,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Shows one row per level: a label, a dashed filler and the cost, using the same zero-GMT rule as
 * the totals.
 */
@Composable
private fun LevelItem(
    level: Int,
    gmt: Int,
    gst: Int
) {
    val priceLabel = if (gmt == 0) "$gst GST"
    else "$gst GST + $gmt GMT"

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "${stringResource(id = R.string.Level)} $level",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = priceText,
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            lineHeight = 20.sp
        )

        Spacer(modifier = Modifier.width(10.dp))

        Canvas(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            onDraw = {
                drawLine(
                    Color.LightGray,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(10f, 10f), 0f
                    )
                )
            }
        )

        Spacer(modifier = Modifier.width(10.dp))

        Text(
            text = priceLabel,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            lineHeight = 20.sp
        )
    }
}

@Composable
private fun EstimatePrice(
    priceGstBsc: BigDecimal,
    chain: String,
    levelUpList: List<LevelUpModel>,
    current: Int,
    future: Int,
    priceGst: BigDecimal,
    priceGmt: BigDecimal
) {
    // The currency is fixed to US dollars with at most two decimals, while symbol placement and
    // separators follow the device's default locale.
    val format = NumberFormat.getCurrencyInstance().apply {
        maximumFractionDigits = 2
        currency = Currency.getInstance( Locale.US )
    }

    // Uses the same level window as the price card, so the estimate covers exactly the levels
    // listed there.
    val levelList = levelUpList.dropLast(30 - future).drop(current)

    val totalPriceGmt = levelList.sumOf { gmt(it.gmt).toInt() }.toBigDecimal()
    val totalPriceGst = levelList.sumOf { gst(it.gst).toInt() }.toBigDecimal()

    // The Solana chain uses priceGst (the explicit GST price or the gstList fallback); any other
    // chain value uses the BSC price taken from gstBscList.
    val multiplierGst = if (chain == stringResource(id = R.string.GSTSOLANA)) priceGst else priceGstBsc

    // estimate = GST rate × GST total + GMT price × GMT total. Example: 30 GST at 2 and 10 GMT at
    // 1.5 give 60 + 15 = 75, shown as $75.00 in a US locale. A price that fell back to zero adds
    // nothing.
    val estimate = multiplierGst.multiply(totalPriceGst).add(priceGmt.multiply(totalPriceGmt))

    val priceFormat = format.format(estimate)

    Row(
        modifier = Modifier.padding(horizontal = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = R.string.EstimatePrice),
            modifier = Modifier.align(Alignment.CenterVertically),
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 1.sp,
            lineHeight = 14.sp
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = priceFormat,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = estimatePriceColor,
            fontSize = 18.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 1.sp,
            lineHeight = 21.sp
        )
    }
}

/**
 * Removes every "gmt=" occurrence, leaving the number that callers pass to toInt; text without the
 * prefix is returned unchanged.
 */
fun gmt(gmt: String) = gmt.replace("gmt=", "")
/**
 * Does the same for the "gst=" prefix, used on each level's GST cost.
 */
fun gst(gst: String) = gst.replace("gst=", "")
