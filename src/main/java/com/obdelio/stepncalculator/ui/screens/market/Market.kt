/*
 * Renders a market screen that lists six coins. Each row shows an icon, a name, a small line chart
 * of recent prices and the percent change from the chart's first point to the current price.
 * Market turns the raw series into Float lists, and ItemList builds one Item per coin. Each Item
 * shows shimmer placeholders while its list is empty, then hands the list to LineChart. Tapping a
 * row passes a coin name string to moveToCoinInfo. A banner ad appears below the list only for
 * non-premium users who are online.
 */
package com.obdelio.stepncalculator.ui.screens.market

import android.app.Activity
import android.graphics.PointF
import android.view.View
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Alignment.Companion.End
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.isVisible
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerView
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.LocalActivity
import com.obdelio.stepncalculator.ui.screens.isOnline
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice
import com.obdelio.stepncalculator.ui.theme.backgroundCoin
import com.obdelio.stepncalculator.ui.theme.chartBorderColorGreen
import com.obdelio.stepncalculator.ui.theme.chartBorderColorRed
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Builds the whole screen: a fixed top bar above a scrolling list of coins and an optional banner.
 * The price strings are passed through to the rows, and the raw series are first reduced to plain
 * Float lists.
 */
@Composable
fun Market(
    moveToPremium: () -> Unit,
    moveToCoinInfo: (String) -> Unit,
    solList: List<ChainModel>,
    bnbList: List<ChainModel>,
    gstList: List<ClosePrice>,
    gmtList: List<ChainModel>,
    usdcList: List<ChainModel>,
    gstBscList: List<List<String>>,
    gstPrice: String,
    gmtPrice: String,
    solPrice: String,
    bnbPrice: String,
    usdcPrice: String,
    paddingValues: PaddingValues,
    premiumIsActive: Boolean
) {

    val context = LocalContext.current

    // Uses the third entry of each inner list as that point's chart value and skips empty inner
    // lists, so the GST BSC chart can have fewer points than gstBscList has entries. Every
    // non-empty inner list must hold at least three entries, and the third must parse as a number.
    val gstBscChartList = arrayListOf<Float>()
    gstBscList.forEach {
        if (it.isNotEmpty()) {
            gstBscChartList.add(it[2].toFloat())
        }
    }

    // Keeps the source order, which matters: Item and LineChart treat the first value as the
    // starting price and the last as the fallback current price.
    val solChartList = solList.map {
        it.close.toFloat()
    }
    val bnbChartList = bnbList.map {
        it.close.toFloat()
    }
    val gmtChartList = gmtList.map {
        it.close.toFloat()
    }
    // GST points come from the price field of ClosePrice, while the other coins use close.
    val gstChartList = gstList.map {
        it.price.toFloat()
    }
    val usdcChartList = usdcList.map {
        it.close.toFloat()
    }

    // The banner needs an Activity, because Appodeal.show takes one rather than the Compose
    // context.
    val activity = LocalActivity.current
    Column(
        Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // A call with one lambda argument resolves to the private TopAppBar below, not to the
        // Material one.
        TopAppBar(moveToPremium)
        // Only this inner column scrolls, so the top bar stays in place while the coin rows and
        // banner move under it.
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White)
                .verticalScroll(rememberScrollState())
        ) {
            ItemList(
                moveToCoinInfo = moveToCoinInfo,
                solList = solChartList,
                bnbList = bnbChartList,
                gstList = gstChartList,
                gmtList = gmtChartList,
                usdcList = usdcChartList,
                gstBscList = gstBscChartList,
                gstPrice = gstPrice,
                gmtPrice = gmtPrice,
                solPrice = solPrice,
                bnbPrice = bnbPrice,
                usdcPrice = usdcPrice
            )

            Spacer(Modifier.height(18.dp))
            // isOnline is checked on each recomposition, so the banner can appear or disappear as
            // connectivity changes between recompositions.
            if (!premiumIsActive && isOnline(context)) {
                Banner(activity, Modifier.padding(paddingValues).align(CenterHorizontally))
            }
        }
    }
}

/**
 * Hosts an Appodeal BannerView inside Compose. The view id is generated once and kept with
 * rememberSaveable, so the same id survives recomposition and state restoration. setBannerViewId
 * and show then target that id. Both calls sit in the composable body, so they run again on every
 * recomposition of Banner, not just once. The view is created with isVisible set to false.
 */
@Composable
private fun Banner(activity: Activity, modifier: Modifier) {
    val id = rememberSaveable {
        View.generateViewId()
    }
    AndroidView(factory = {
        BannerView(it, null).apply {
            this.id = id
            isVisible = false
        }
    }, modifier = modifier)
    Appodeal.setBannerViewId(id)
    Appodeal.show(activity, Appodeal.BANNER_VIEW)
}

/**
 * Top bar with the screen title centred and a gold-tinted crown button at the end that calls
 * moveToPremium.
 */
@Composable
private fun TopAppBar(
    moveToPremium: () -> Unit
) {
    // This call goes to the Material TopAppBar that takes a content lambda. Zero elevation and a
    // white background make it blend into the screen.
    TopAppBar(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Box(Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.Market),
                Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp,
            )

            IconButton(moveToPremium, Modifier.align(Alignment.CenterEnd)) {
                Image(
                    painter = painterResource(id = R.drawable.ic_crown),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Color(0xFFFFA800))
                )
            }
        }
    }
}

/**
 * Draws one coin row. When price is null or empty, the last chart point stands in as the current
 * price, which is how the GST BSC row works.
 */
@Composable
private fun Item(
    painter: Painter,
    text: String,
    lineChartList: List<Float>,
    price: String? = null,
    moveToCoinInfo: () -> Unit
) {
    val shimmerColors = listOf(
        Color.LightGray.copy(alpha = 0.9f),
        Color.LightGray.copy(alpha = 0.3f),
        Color.LightGray.copy(alpha = 0.9f),
    )

    // The transition restarts from 0 after each 1000 ms cycle. It drives the moving end point of
    // the shimmer gradient.
    val transition = rememberInfiniteTransition()
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 1000, easing = FastOutLinearInEasing),
        )
    )

    // The start stays at (200, 200) while the end moves along the diagonal from (0, 0) to (1000,
    // 1000). Reading translateAnimation.value here makes Item recompose every frame while the
    // animation runs. Both placeholders share this brush.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(200f, 200f),
        end = Offset(translateAnimation.value, translateAnimation.value)
    )

    // clip comes before background and clickable, so the fill and the touch ripple both keep the
    // 16dp rounded corners.
    val modifier = Modifier
        .padding(horizontal = 19.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .background(backgroundCoin)
        .clickable { moveToCoinInfo.invoke() }

    Box(modifier) {
        Row(
            Modifier
                .padding(13.dp)
                .fillMaxWidth(),
        ) {

            // The fixed 120dp width for icon and name lines up the charts of every row in one
            // column.
            Row(
                Modifier
                    .width(120.dp)
            ) {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .align(CenterVertically)
                        .size(54.dp),
                    tint = Color.Unspecified
                )

                Spacer(Modifier.width(9.dp))

                Text(
                    text = text,
                    modifier = Modifier.align(CenterVertically),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 21.sp,
                    letterSpacing = 0.02.sp
                )
            }

            Spacer(Modifier.width(12.dp))

            // LineChart calls first() on the list, so an empty list must never reach it. The
            // shimmer stands in until data arrives.
            if (lineChartList.isEmpty()) {
                // Shimmer
                Box(
                    Modifier
                        .height(42.dp)
                        .weight(1f)
                        .align(CenterVertically)
                        .background(brush)
                )
            } else {
                LineChart(
                    modifier = Modifier
                        .weight(1f)
                        .align(CenterVertically),
                    lineChartList = lineChartList,
                    price = price
                )
            }

            Spacer(Modifier.width(12.dp))

            if (lineChartList.isEmpty()) {
                // Shimmer
                Box(
                    Modifier
                        .height(42.dp)
                        .width(70.dp)
                        .align(CenterVertically)
                        .background(brush)
                )
            } else {
                // Parses the given price when there is one, otherwise uses the newest chart point.
                // A non-numeric price string would throw here.
                val currentPrice = if (price.isNullOrEmpty()) lineChartList.last() else price.toFloat()
                val initialPrice = lineChartList.first()
                // Percent change from the first chart point. For example, a first point of 2.0 and
                // a price of "2.5" give 2.5 * 100 / 2 - 100 = 25.
                val percent = (currentPrice * 100 / initialPrice - 100)
                // Only a strictly positive change is green with an up arrow. Zero and negative
                // changes both get red and the down arrow, the same rule LineChart uses to colour
                // the line.
                val (image, color) = if (percent > 0) {
                    Pair(painterResource(R.drawable.ic_arrow_up), chartBorderColorGreen)
                } else {
                    Pair(painterResource(R.drawable.ic_arrow_bottom), chartBorderColorRed)
                }

                Column(
                    Modifier
                        .width(80.dp)
                        .align(CenterVertically)
                ) {
                    Text(
                        modifier = Modifier
                            .align(End),
                        text = currentPrice.toString(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 21.sp,
                    )

                    Spacer(Modifier.height(7.dp))

                    Row(Modifier.align(End)) {
                        Icon(
                            modifier = Modifier.align(CenterVertically),
                            painter = image,
                            contentDescription = null,
                            tint = Color.Unspecified
                        )

                        Text(
                            modifier = Modifier.align(CenterVertically),
                            text = "${BigDecimal(percent.toString()).setScale(2, RoundingMode.HALF_UP)}%",
                            fontSize = 13.sp,
                            color = color,
                            lineHeight = 23.sp,
                            letterSpacing = (-0.02).sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stacks the six rows in a fixed order with 18dp gaps. The GST BSC row passes no price, so its
 * current price is its last chart point.
 */
@Composable
private fun ItemList(
    moveToCoinInfo: (String) -> Unit,
    solList: List<Float>,
    bnbList: List<Float>,
    gstList: List<Float>,
    gmtList: List<Float>,
    usdcList: List<Float>,
    gstBscList: List<Float>,
    gstPrice: String,
    gmtPrice: String,
    solPrice: String,
    bnbPrice: String,
    usdcPrice: String
) {
    // The click lambdas are not composable, so they read strings through context.getString instead
    // of stringResource.
    val context = LocalContext.current
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        Item(painterResource(R.drawable.gst), stringResource(R.string.GST),  gstList, gstPrice) {
            moveToCoinInfo(context.getString(R.string.GST))
        }
        // This row's label uses R.string.GSTBSC, but its click sends the R.string.GST_BSC text to
        // moveToCoinInfo.
        Item(painterResource(R.drawable.gst), stringResource(R.string.GSTBSC), gstBscList) {
            moveToCoinInfo(context.getString(R.string.GST_BSC))
        }
        Item(painterResource(R.drawable.gmt), stringResource(R.string.GMT), gmtList, gmtPrice) {
            moveToCoinInfo(context.getString(R.string.GMT))
        }
        Item(painterResource(R.drawable.ic_sol), stringResource(R.string.SOL), solList, solPrice) {
            moveToCoinInfo(context.getString(R.string.SOL))
        }
        Item(painterResource(R.drawable.ic_bnb), stringResource(R.string.BNB), bnbList, bnbPrice) {
            moveToCoinInfo(context.getString(R.string.BNB))
        }
        Item(painterResource(R.drawable.ic_bnb_logo__1_), stringResource(R.string.USDC), usdcList, usdcPrice) {
            moveToCoinInfo(context.getString(R.string.USDC))
        }
    }

}

/**
 * Draws a sparkline with a gradient fill beneath it. It expects at least two points: offsets[1] is
 * read, and the x step divides by size - 1.
 */
@Composable
fun LineChart(
    modifier: Modifier,
    lineChartList: List<Float>,
    price: String?
) {
    // This is the same percent and colour rule Item uses, recomputed here so the line colour
    // matches the row's arrow.
    val firstPrice = lineChartList.first()
    val actualPrice = if (price.isNullOrEmpty()) lineChartList.last() else price.toFloat()
    val percent = (actualPrice * 100 / firstPrice - 100)
    val (verticalGradient, color) = if (percent > 0) {
        // Both gradients run from 0.2 alpha over the top two thirds down to 0.01 at the bottom, so
        // the fill fades toward the baseline.
        Pair(Brush.verticalGradient(
            listOf(
                chartBorderColorGreen.copy(alpha = 0.2f),
                chartBorderColorGreen.copy(alpha = 0.2f),
                chartBorderColorGreen.copy(alpha = 0.01f),
            )
        ), chartBorderColorGreen)
    } else {
        Pair(Brush.verticalGradient(
            listOf(
                chartBorderColorRed.copy(alpha = 0.2f),
                chartBorderColorRed.copy(alpha = 0.2f),
                chartBorderColorRed.copy(alpha = 0.01f),
            )
        ), chartBorderColorRed)
    }

    Canvas(modifier.height(36.dp)) {
        // Spreads the points evenly across the width. For example, three points on a width of 100
        // give a step of 50.
        val xStepDistance = size.width / (lineChartList.size - 1)
        // An empty list falls back to 0 here, but callers only pass non-empty lists.
        val highestVal = lineChartList.maxOrNull() ?: 0f
        // A flat series takes a range of 1, so its line lies along the top instead of dividing
        // by zero.
        val lowestVal = lineChartList.minOrNull()?.takeIf { it < highestVal } ?: (highestVal - 1f)

        // Records the stroke's vertices separately from the path, because the line is drawn
        // segment by segment while the path is only used for the fill.
        val offsets = arrayListOf<PointF>()
        var xOffset = 0f
        val path = Path().apply {
            // This scales y so the highest value sits at 0 (top) and the lowest at size.height.
            // For example, high 10, low 5, height 100 and value 7.5 give (10 - 7.5) * 20 = 50.
            var yOffset = (highestVal - lineChartList[0]) * (size.height / (highestVal - lowestVal))
            // A new Path starts at (0, 0), so this first lineTo drops from the top-left corner to
            // the first point's height.
            lineTo(0f, yOffset)
            lineChartList.forEachIndexed { index, value ->
                if (index != 0) {
                    yOffset = (highestVal - value) * (size.height / (highestVal - lowestVal))
                    xOffset += xStepDistance
                    // Path and offsets advance together: the path gets a segment to each new
                    // point, and offsets gets the same vertex.
                    offsets.add(PointF(xOffset, yOffset))
                    lineTo(xOffset, yOffset)
                } else {
                    yOffset = (highestVal - value) * (size.height / (highestVal - lowestVal))
                    // The first entry stores x = xStepDistance rather than 0, so offsets[0] and
                    // offsets[1] share an x. Only offsets[0].y is used later, as the start height
                    // at x = 0.
                    offsets.add(PointF(xOffset + xStepDistance, yOffset))
                }
            }
            // Runs down to the bottom-right, across to the bottom-left and back to the start,
            // closing the area under the line for the gradient fill.
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
            close()
        }

        // First segment, drawn from x = 0 at the first point's height to offsets[1]. With three
        // points on a width of 100, it runs from (0, y0) to (50, y1).
        drawLine(
            color = color,
            start = Offset(0f, offsets[0].y),
            end = Offset(offsets[0].x, offsets[1].y),
            strokeWidth = 1.1.dp.toPx()
        )
        // Joins each later pair of vertices. Continuing the example, index 1 draws from (50, y1)
        // to (100, y2).
        for (index in 1 until offsets.size - 1) {
            drawLine(
                color = color,
                start = Offset(offsets[index].x, offsets[index].y),
                end = Offset(offsets[index+1].x, offsets[index+1].y),
                strokeWidth = 1.1.dp.toPx()
            )
        }
        // The fill is painted after the strokes, so its translucent top band lies over the line.
        drawPath(path, brush = verticalGradient)
    }
}
