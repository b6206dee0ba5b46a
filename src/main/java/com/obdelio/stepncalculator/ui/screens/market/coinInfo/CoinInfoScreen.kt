/*
 * Shows one coin's recent candles. CoinInfo keeps the chosen interval, the loaded list and the
 * touched chart index in remembered state and passes them to the header, price, chart, time axis
 * and stats. getList chooses one of three Retrofit services by matching the coin text against
 * string resources and maps each reply into CoinInfo rows; dateTime gives the time window one
 * service needs. In the chart, SelectedPoint turns the drag x into an index and reports it up, and
 * CoinName and CoinPrice then show that candle. Every part indexes the same list, so its order
 * decides what first and last mean.
 */
package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.obdelio.stepncalculator.ui.theme.chartTypeBg
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import com.obdelio.stepncalculator.ui.screens.isOnline
import com.google.accompanist.insets.navigationBarsWithImePadding
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.R
import com.google.accompanist.insets.statusBarsPadding
import androidx.compose.ui.Alignment.Companion.CenterVertically
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Currency
import java.util.Locale
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.ui.geometry.Offset
import com.obdelio.stepncalculator.ui.theme.chartTypeText
import com.obdelio.stepncalculator.ui.theme.customBlue
import kotlin.collections.map
import com.obdelio.stepncalculator.ui.theme.chartBorderColorGreen
import com.obdelio.stepncalculator.ui.theme.chartBorderColorRed
import android.graphics.PointF
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import com.obdelio.stepncalculator.ui.theme.verticalLineInChart
import android.content.Context
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequest
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGST
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainGetRequestGSTBSC
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.ZonedDateTime

// Chart type selector: a row of buttons for the chart intervals, each reporting its chosen type.
@Composable
private fun ChartType(chartTypeListChange: (ChartTypeList) -> Unit, chartTypeList: ChartTypeList) {
    // Clip comes before background so the translucent fill takes the rounded 5.dp corners; with
    // the order swapped the fill would draw with square corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(5.dp))
            .background(color = chartTypeBg.copy(alpha = 0.25f)),
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween puts the first and last buttons against the 13.dp side padding and spreads
        // the remaining gaps evenly.
        Row(
            modifier = Modifier
                .padding(horizontal = 13.dp, vertical = 10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Selection is compared against the passed-in value, not kept here, so the highlight
            // moves only after the caller passes the new type back. A value equal to none of these
            // five highlights no button.
            ChangeChartTypeButton("1M", chartTypeList == ChartTypeList.OneMinute) {
                // In getList, OneMinute becomes 1min, 1m or a 60 second interval depending on the
                // coin's service, and in dateTime it becomes a 25-minute window.
                chartTypeListChange(ChartTypeList.OneMinute)
            }

            // The chip labels are literal text, not string resources, so they read the same in
            // every locale.
            ChangeChartTypeButton("15M", chartTypeList == ChartTypeList.FifteenMinute) {
                chartTypeListChange(ChartTypeList.FifteenMinute)
            }

            // OneHour is CoinInfo's starting value, so this chip is the one highlighted on first
            // open.
            ChangeChartTypeButton("1H", chartTypeList == ChartTypeList.OneHour) {
                chartTypeListChange(ChartTypeList.OneHour)
            }

            ChangeChartTypeButton("4H", chartTypeList == ChartTypeList.FourHour) {
                chartTypeListChange(ChartTypeList.FourHour)
            }

            // OneDay spans 25 days in dateTime, so at one candle a day the time-range request
            // covers 25 candles.
            ChangeChartTypeButton("1D", chartTypeList == ChartTypeList.OneDay) {
                chartTypeListChange(ChartTypeList.OneDay)
            }
        }
    }
}

// Coin details screen: header, price, chart type selector, chart, time and stats.
// The coin data is loaded while the device is online and reloaded when the chart type changes.
@Composable
fun CoinInfo(
    close: () -> Unit,
    coin: String
) {
    // This scope is tied to the composition, so a request it started is cancelled once the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // The context is read here because the effect's coroutine cannot read composition locals, yet
    // it must still pass a context to loadCoinInfo.
    val context = LocalContext.current

    // remember keeps the choice across recompositions only, so a recreated screen starts again at
    // OneHour.
    val (chartType, setChartType) = remember { mutableStateOf(ChartTypeList.OneHour) }
    // "HH:mm" stays in use until loadCoinInfo sets another formatter.
    val (dateTimeFormatter, setDateTimeFormatter) = remember { mutableStateOf(DateTimeFormatter.ofPattern("HH:mm")) }
    // Empty until the first load completes; the parts guarded by isNotEmpty stay hidden until
    // then.
    val coinList = remember { mutableStateOf<List<CoinInfo>>(listOf()) }

    // The effect restarts whenever chartType changes, so picking a new chart type reloads the
    // data; it is set up only if the device is online at composition.
    if (isOnline(context)) LaunchedEffect(chartType, block = {
        scope.launch {
            // The setter is passed so the loader can swap the time format along with the data.
            loadCoinInfo(context, coin, chartType, setDateTimeFormatter, coinList)
        }
    })

    // Null while no horizontal drag is in progress; otherwise the x offset of the touch in the
    // chart.
    val positionX = remember { mutableStateOf<Float?>(null) }
    // Null means no chart point is selected; CoinName and CoinPrice receive it along with the
    // list.
    val (coinIndex, setCoinIndex) = remember { mutableStateOf<Int?>(null) }

    // The outer column pads for the navigation bar and keyboard and holds the fixed top bar; only
    // the inner column scrolls.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // This is the private TopAppBar of this file, picked by its coin and close parameters, not
        // the Material one it wraps.
        TopAppBar(coin = coin, close = close)

        // Everything under the bar scrolls as one column with 17.dp side margins, so the chart and
        // stats may run past the screen height.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxSize()
                .background(Color.White)
                .verticalScroll(rememberScrollState())
        ) {
            // CoinName and CoinPrice read entries from the list at the hovered index, and
            // CoinPrice also reads its first and last entries, so both wait for a non-empty list.
            if (coinList.value.isNotEmpty()) CoinName(coin, coinIndex, coinList.value)
            Spacer(modifier = Modifier.height(2.dp))
            if (coinList.value.isNotEmpty()) CoinPrice(coinList.value, coinIndex)
            Spacer(modifier = Modifier.height(20.dp))

            // The state setter itself is the callback, so a tap updates chartType, which restarts
            // the load effect keyed on it.
            ChartType(chartTypeListChange = setChartType, chartTypeList = chartType)
            Spacer(modifier = Modifier.height(32.dp))
            // pointerInput(Unit) installs the drag detector once for the chart's lifetime; the
            // detector only records the touch x, and SelectedPoint turns that x into an index
            // while drawing.
            if (coinList.value.isNotEmpty()) Chart(
                coinList = coinList.value,
                positionX = positionX.value,
                indexChange = setCoinIndex,
                modifier = Modifier
                    .pointerInput(Unit) {
                        // Both end and cancel clear the index and position, so no selection
                        // remains once the gesture stops.
                        detectHorizontalDragGestures(
                            onDragStart = { offset -> positionX.value = offset.x },
                            onDragEnd = {
                                setCoinIndex(null)
                                positionX.value = null
                            },
                            onDragCancel = {
                                setCoinIndex(null)
                                positionX.value = null
                            },
                            onHorizontalDrag = { change, _ -> positionX.value = change.position.x }
                        )
                    }
            )
            Spacer(modifier = Modifier.height(21.dp))
            // Unlike its neighbours, Time is drawn even while the list is empty.
            Time(coinList = coinList.value, dateTimeFormatter = dateTimeFormatter, coin)
            Spacer(modifier = Modifier.height(29.dp))
            // Stats reads the first entry and divides by the list size, so it is guarded in the
            // same way.
            if (coinList.value.isNotEmpty()) Stats(coinList = coinList.value)
        }
    }
}

/**
 * Reading value during composition makes the caller recompose when the list changes.
 */
private fun getCoinList(coinListState: MutableState<List<CoinInfo>>): List<CoinInfo> = coinListState.value
private fun getGmt(gmt: MutableState<Float>): Float = gmt.value

// Top bar showing the coin's icon and name, with a close button on the right.
@Composable
private fun TopAppBar(coin: String, close: () -> Unit) {

    // Matches against the resolved string resources, so coin must equal the displayed text in the
    // current locale. Any unmatched name falls back to the GST icon. GST and GST_BSC share one
    // icon.
    val icon = when (coin) {
        // when takes the first branch whose text equals coin, so if two resources resolved to the
        // same text, the earlier drawable would win.
        stringResource(id = R.string.GST) -> R.drawable.gst_icon
        stringResource(id = R.string.GST_BSC) -> R.drawable.gst_icon
        stringResource(id = R.string.BNB) -> R.drawable.ic_bnb_logo
        stringResource(id = R.string.SOL) -> R.drawable.ic_solana_logo
        stringResource(id = R.string.GMT) -> R.drawable.gmt_icon
        stringResource(id = R.string.USDC) -> R.drawable.ic_bnb_logo__1_
        else ->R.drawable.gst_icon
    }

    // statusBarsPadding keeps the bar's content below the system status bar.
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        // The Box lets the title row centre on the full bar width, whatever the close button's
        // size.
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {

                // The row holds the icon and the name and centres as one unit in the Box.
                Row(
                    modifier = Modifier
                        .align(Alignment.Center),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Color.Unspecified keeps the drawable's own colours instead of tinting it
                    // with the current content colour.
                    Icon(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterVertically),
                        tint = Color.Unspecified
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = coin,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color.Black,
                        fontSize = 17.sp,
                        lineHeight = 21.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }


            // Aligned to the end within the same Box, so it does not push the centred title aside.
            IconButton(
                onClick = close,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(imageVector = Icons.Rounded.Close, contentDescription = null)
            }
        }
    }
}

// Composables that show a coin's name and its price with the change in percent.

@Composable
private fun CoinName(currency: String, hoveredItem: Int?, data: List<CoinInfo>) {
    // The code is matched against localized string resources, so an unknown code falls back to the
    // Green Satoshi Coin name.
    var coinName = when (currency) {
        // BNB and GMT show their code as the full name; the other codes map to longer names.
        stringResource(R.string.GST) -> stringResource(R.string.GreenSatoshiCoin)
        stringResource(R.string.GST_BSC) -> stringResource(R.string.GreenSatoshiTokenBSC)
        stringResource(R.string.BNB) -> stringResource(R.string.BNB)
        stringResource(R.string.SOL) -> stringResource(R.string.Solana)
        stringResource(R.string.GMT) -> stringResource(R.string.GMT)
        stringResource(R.string.USDC) -> stringResource(R.string.USDCoin)
        else -> stringResource(R.string.GreenSatoshiCoin)
    }

    // While a chart point is hovered, this slot shows that point's date and time instead of the
    // coin name; the index must be within data.
    hoveredItem?.let {
        // remember sits inside the let, so the formatter exists only while a point is hovered and
        // is forgotten when hoveredItem returns to null.
        val datetime = remember { DateTimeFormatter.ofPattern("dd/MM/yyyy, HH:mm") }

        // GST dates come as ISO offset strings, the others as epoch seconds
        coinName = if (currency != stringResource(R.string.GST)) {
            LocalDateTime.ofInstant(
                Instant.ofEpochSecond(data[it].dateTime.toLong()),
                ZoneId.systemDefault()
            ).format(datetime)
        } else {
            OffsetDateTime.parse(data[it].dateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(datetime)
        }
    }

    // The name and the hovered time share this one Text and style, so the line keeps its place
    // while the user drags.
    Text(
        text = coinName,
        color = Color.Black,
        fontSize = 13.sp,
        fontWeight = FontWeight(457),
        letterSpacing = 1.sp,
        lineHeight = 15.sp
    )
}

/**
 * Shows the latest close, or the hovered candle's close, as US dollars beside a badge with the
 * percent change across the whole list.
 */
@Composable
private fun CoinPrice(data: List<CoinInfo>, hoveredItem: Int?) {
    // Grouping and separators follow the device locale, while the symbol is fixed to USD.
    val formatter =
        NumberFormat.getCurrencyInstance()
    // Four fractional digits at most, so 0.012345 is shown with 0.0123 and a small price keeps its
    // leading significant digits.
    formatter.maximumFractionDigits = 4
    // The form of the symbol still depends on the default locale, so USD may appear as $ or as
    // US$.
    formatter.currency = Currency.getInstance(Locale.US)

    // Expects non-empty data. The change always runs from the first to the last close: first 2.00,
    // last 2.50 gives 100 * 2.5 / 2 - 100 = 25.
    var price = data.last().close.toFloat()
    val priceBeginning = data.first().close.toFloat()
    val priceChange = 100f * price / priceBeginning - 100f

    // A change of exactly zero gets the red down arrow.
    val (icon, background) = if (priceChange > 0)
        // The icon and the colour are chosen as one pair, so the arrow and the badge colour always
        // agree.
        painterResource(R.drawable.ic_arrow_up) to
                chartBorderColorGreen
    else painterResource(R.drawable.ic_arrow_bottom) to chartBorderColorRed

    // Runs after priceChange, so hovering changes only the shown price and the badge keeps the
    // full-range change.
    hoveredItem?.let { price = data[hoveredItem].close.toFloat() }

    Row(Modifier.fillMaxWidth()) {
        // The Float is widened to double before formatting, so 0.1f, stored as 0.100000001490116,
        // loses its extra digits under the four-digit cap.
        Text(
            text = formatter.format(price),
            color = Color.Black,
            modifier = Modifier
                .align(CenterVertically),
            fontSize = 27.sp,
            fontWeight = FontWeight(790),
            letterSpacing = 1.5.sp,
            lineHeight = 32.sp
        )

        // Pushes the change badge to the right edge of the row.
        Spacer(Modifier.weight(1f))

        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(9.dp))
                .background(background)
                .align(CenterVertically)
        ) {
            // The white tint recolours the arrow so it stands out on the green or red badge.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 7.dp)
                    .align(CenterVertically),
                tint = Color.White
            )
            // Going through toString rounds the float's short decimal text, not its binary value:
            // 25.005f becomes "25.005" and then 25.01.
            Text(
                text = BigDecimal(priceChange.toString())
                    .setScale(2, RoundingMode.HALF_UP).toString() + " %",
                modifier = Modifier
                    .padding(top = 7.dp, end = 7.dp, bottom = 7.dp)
                    .align(CenterVertically),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight(556),
                letterSpacing = (-0.02f).sp,
                lineHeight = 18.sp
            )
        }
    }
}

/**
 * Chart-type chip; the caller decides what a tap changes and which chip is active.
 */
@Composable
private fun ChangeChartTypeButton(
    text: String,
    isActive: Boolean,
    chartTypeListChange: () -> Unit
) {

    // An active chip is blue with white text; an inactive one is transparent, so the selector's
    // tinted strip shows through.
    val backgroundColor = if (isActive) customBlue else Color.Transparent
    val textColor = if (isActive) Color.White else chartTypeText


    // Clip comes before background and clickable so both the fill and the touch ripple keep the
    // rounded corners.
    Box(
        Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            .clickable { chartTypeListChange() },
        contentAlignment = Alignment.TopStart
    ) {
        // The padding sits inside the clipped, clickable Box, so it enlarges both the filled chip
        // and its touch area around the label.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 2.dp)
                .align(Alignment.Center),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight(500),
            letterSpacing = 1.sp,
            lineHeight = 14.sp
        )
    }
}

/**
 * Stacks the grid, the curve and the touch marker in one 220.dp Box, all anchored top start, and
 * applies the caller's gesture modifier to the whole box.
 */
@Composable
private fun Chart(
    coinList: List<CoinInfo>,
    modifier: Modifier,
    positionX: Float?,
    indexChange: (Int) -> Unit,
) {
    // Closing prices become Floats so both chart layers draw from the same values.
    val chartList = coinList.map { it.close.toFloat() }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(220.dp), contentAlignment = Alignment.TopStart
    ) {
        // Horizontal grid lines behind the chart
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween puts the first line at the top and the last at the bottom; in 220.dp
            // that leaves five gaps of 44.dp each.
            repeat(6) {
                Line()
            }
        }
        // LineChart and SelectedPoint derive the same columns and the same min and max from this
        // one list, so the marker lands on the curve.
        LineChart(chartList)
        // Drawn after LineChart so the selection marker sits on top of the curve.
        SelectedPoint(chartList, positionX, indexChange)
    }
}

@Composable
private fun Line() {
    // This Canvas has no height, so the line is drawn at y = 0 of a zero-height slot.
    Canvas(modifier = Modifier.fillMaxWidth()) {
        // size.width is the chart's full width because the Canvas fills the column across.
        drawLine(
            color = Color.LightGray,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f)
        )
    }
}

/**
 * Builds the time-axis labels from candle dates with the formatter CoinInfo passes in; an empty
 * list yields an empty row.
 */
@Composable
private fun Time(coinList: List<CoinInfo>, dateTimeFormatter: DateTimeFormatter, coin: String) {
    var hours = ""
    // i follows the loop position, so coinList[i] is the same entry as item.
    var i = 0

    val timeList = ArrayList<String>()

    // Only every fourth entry gets a label; GST dates are ISO offset strings, the others epoch seconds
    for (item in coinList) {
        if (i % 4 == 0) {
            hours = if (coin != stringResource(R.string.GST)) {
                // Epoch seconds are shown in the device's time zone. A non-numeric string makes
                // toLong throw NumberFormatException.
                LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(
                        coinList[i].dateTime.toLong()
                    ), ZoneId.systemDefault()
                ).format(dateTimeFormatter)
            } else {
                // A string without an ISO offset throws DateTimeParseException. The instant is
                // kept and shown in the device zone.
                OffsetDateTime.parse(
                    coinList[i].dateTime,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                ).atZoneSameInstant(ZoneId.systemDefault()).format(dateTimeFormatter)
            }
        } else {
            // Unlabelled entries become empty strings so the filter below can drop them.
            hours = ""
        }

        timeList.add(hours)
        i++
    }

    // Dropping the blanks keeps only the labelled entries, and SpaceBetween spreads them evenly
    // across the row. Spacing therefore follows the label count, not time gaps. With 10 entries,
    // indexes 0, 4 and 8 give three labels.
    val labels = timeList.filter { it != "" }
    // Each label keeps its own width, so SpaceBetween makes the gaps between labels equal, not the
    // distances between their centres.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        for (item in labels) {
            Text(
                text = item,
                color = chartTypeText,
                fontSize = 12.sp,
                fontWeight = FontWeight(457),
                letterSpacing = 1.sp,
                lineHeight = 14.sp
            )
        }
    }
}

// Draws the coin market statistics block: the Open, High, Vol and Low values for a list of coins.
@Composable
private fun Stats(coinList: List<CoinInfo>) = Column(
    Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(5.dp))
        .background(chartTypeBg.copy(0.25f))
) {
    // In both rows a value cell and the next label are kept apart by 28.dp of padding on each
    // side, 56.dp in all.
    Row(
        modifier = Modifier
            .padding(start = 14.dp, top = 14.dp, end = 14.dp)
            .fillMaxWidth()
    ) {
        // The list must be non-empty: first(), maxOf, minOf and the average all throw on an empty
        // list. Open comes only from the first entry, so list order decides which value shows.
        val open = coinList.first().open
        // Rounds to two decimals with HALF_UP, so 2.125 shows as 2.13 and 2 shows as 2.00.
        val openStr = BigDecimal(open).setScale(2, RoundingMode.HALF_UP).toString()
        // The left cell takes half the width. The right cell fills what remains, so both rows line
        // up in two columns.
        Row(
            modifier = Modifier
                .padding(end = 28.dp)
                .fillMaxWidth(0.5f)
        ) {
            // BigDecimal.toString always uses a dot, so the values ignore the locale while the
            // labels are translated.
            Text(
                text = stringResource(R.string.Open),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = chartTypeText,
                fontSize = 12.sp,
                fontWeight = FontWeight(457),
                lineHeight = 14.sp,
                letterSpacing = 1.sp
            )
            // The weighted spacer pushes the value to the right edge of its cell, away from the
            // label.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = openStr,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight(457),
                lineHeight = 21.sp,
                letterSpacing = 1.sp
            )
        }
        // High is the largest close price across the list, compared exactly before rounding.
        val max = coinList.maxOf { BigDecimal(it.close) }
        val maxStr = max.setScale(2, RoundingMode.HALF_UP).toString()
        Row(
            modifier = Modifier
                .padding(start = 28.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.High),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = chartTypeText,
                fontSize = 12.sp,
                fontWeight = FontWeight(457),
                lineHeight = 14.sp,
                letterSpacing = 1.sp
            )
            Spacer(modifier = Modifier.weight(1f))
            // High is drawn green and Low red, the same colours as the rising and falling badge in
            // CoinPrice.
            Text(
                text = maxStr,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = chartBorderColorGreen,
                fontSize = 18.sp,
                fontWeight = FontWeight(457),
                lineHeight = 21.sp,
                letterSpacing = 1.sp
            )
        }
    }

    // This gap separates the Open/High row from the Vol/Low row.
    Spacer(modifier = Modifier.height(16.dp))

    // Together with the first row's start, top and end padding, this gives the block 14.dp of
    // inner space on every side.
    Row(
        modifier = Modifier
            .padding(start = 14.dp, end = 14.dp, bottom = 14.dp)
            .fillMaxWidth()
    ) {
        // Average volume per entry. Kotlin's BigDecimal "/" divides with HALF_EVEN and keeps the
        // sum's scale, so the quotient is rounded before setScale(2). For example, 7.50 over 3
        // entries gives 2.50. An empty list makes the size zero and the division throws.
        val vol = coinList.sumOf { BigDecimal(it.vol) } / coinList.size.toBigDecimal()
        val volStr = vol.setScale(2, RoundingMode.HALF_UP).toString()
        Row(
            modifier = Modifier
                .padding(end = 28.dp)
                .fillMaxWidth(0.5f)
        ) {
            Text(
                text = stringResource(R.string.Vol),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = chartTypeText,
                fontSize = 12.sp,
                fontWeight = FontWeight(457),
                lineHeight = 14.sp,
                letterSpacing = 1.sp
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = volStr,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight(457),
                lineHeight = 21.sp,
                letterSpacing = 1.sp
            )
        }
        // Low is the smallest close price across the list, the counterpart of High.
        val min = coinList.minOf { BigDecimal(it.close) }
        val minStr = min.setScale(2, RoundingMode.HALF_UP).toString()
        Row(
            modifier = Modifier
                .padding(start = 28.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.Low),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = chartTypeText,
                fontSize = 12.sp,
                fontWeight = FontWeight(457),
                lineHeight = 14.sp,
                letterSpacing = 1.sp
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = minStr,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = chartBorderColorRed,
                fontSize = 18.sp,
                fontWeight = FontWeight(457),
                lineHeight = 21.sp,
                letterSpacing = 1.sp
            )
        }
    }
}

/**
 * Draws the values as a blue line over a translucent fill, scaled so the largest value meets the
 * top of the canvas and the smallest its bottom: a value at max maps to y 0 and one at min to y
 * height.
 */
@Composable
fun LineChart(
    lineChartList: List<Float>,
) {
    // 198.dp plus one ninth is 220.dp, the Chart box's height, so the fill drawn past this
    // canvas's bottom ends on the bottom grid line.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp)
    ) {
        // Needs at least two values: this divides by size - 1, and point[1] is read below.
        val columnSize = (size.width / (lineChartList.size - 1))
        val max = lineChartList.maxOrNull() ?: 0f
        // If all values are equal, min becomes max - 1, so the scale divides by 1 rather than zero
        // and the flat line sits at y 0, the top.
        val min = lineChartList.minOrNull()?.takeIf { it < max } ?: (max - 1f)

        // Holds one entry per value, in list order; the strokes below are drawn from these points,
        // while path only shapes the fill.
        val point = ArrayList<PointF>()

        val path = Path()

        // A new Path starts at the origin, so with no moveTo this first lineTo runs down the left
        // edge from y 0 to the first value's height.
        path.apply {
            lineTo(
                0f,
                ((max - lineChartList[0]) * (size.height / (max - min)))
            )
        }
        // currentX grows by one column per value after the first, so the last value lands at (size
        // - 1) × columnSize, the full width; with 11 values and width 1000 each step is 100.
        var currentX = 0f
        lineChartList.forEachIndexed { index, currentPrice ->
            if (index != 0) {
                // Example: max 2.5, min 2.0 and height 500 px put a price of 2.25 at (2.5 - 2.25)
                // × 500 / 0.5 = 250 px, half way down.
                val heightY = (max - currentPrice) * (size.height / (max - min))
                currentX += columnSize
                point.add(
                    PointF(
                        currentX,
                        heightY
                    )
                )
                path.apply {
                    lineTo(
                        currentX,
                        heightY
                    )
                }
            } else {
                // The first point takes x = columnSize, the same x as the second point. So
                // point[0].x is the second value's x, not x 0.
                val heightY = (max - currentPrice) * (size.height / (max - min))
                point.add(
                    PointF(
                        currentX + columnSize,
                        heightY
                    )
                )
            }
        }
        path.apply {
            // The fill closes at height + height/9, below the lowest value. For example, a height
            // of 900 px gives 1000 px.
            lineTo(
                size.width,
                size.height + (size.height / 9)
            )
            // This bottom-left corner and the bottom-right corner just before it make a flat floor
            // under the whole curve.
            lineTo(
                0f,
                size.height + (size.height / 9)
            )
            // close runs back up the left edge to the origin, so the filled region is everything
            // under the curve down to the extended bottom.
            close()
        }

        // Draws the first segment, from x 0 at the first value's height to the second value at
        // point[0].x with point[1].y.
        drawLine(
            color = customBlue,
            start = Offset(
                0f,
                point[0].y
            ),
            end = Offset(
                point[0].x,
                point[1].y
            ),
            strokeWidth = 2.dp.toPx()
        )

        // Segments from the second point onward. point[0] is skipped because it was drawn just
        // above.
        for (i in 1 until point.size - 1) {
            drawLine(
                color = customBlue,
                start = Offset(
                    point[i].x,
                    point[i].y
                ),
                end = Offset(
                    point[i + 1].x,
                    point[i + 1].y
                ),
                strokeWidth = 2.dp.toPx()
            )
        }

        // Drawn last, the 10% fill lies over the strokes and tints them only slightly.
        drawPath(
            path = path,
            color = customBlue.copy(
                alpha = 0.1f
            ),
        )
    }
}

/**
 * Draws a dashed vertical line and a dot on the value whose hit band holds the touch x, and
 * reports that value's index; with positionX null it draws and reports nothing.
 */
@Composable
private fun SelectedPoint(
    lineChartList: List<Float>,
    positionX: Float?,
    indexChange: (Int) -> Unit,
) {
    // This is the same 198.dp canvas as LineChart, so the same formulas place each value at the
    // same pixel.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp)
    ) {
        // These lines repeat LineChart's scale exactly; changing one set without the other would
        // put the marker off the curve.
        val columnSize = (size.width / (lineChartList.size - 1))
        val max = lineChartList.maxOrNull() ?: 0f
        val min = lineChartList.minOrNull()?.takeIf { it < max } ?: (max - 1f)

        // The hit band is half of width / size, which is narrower than half a column. With width
        // 1000 and 11 values, the column is 100 and the band is ±45.45. Bands never overlap, so a
        // touch selects at most one index, and touches in the gaps between bands select none.
        val columnSizeTouch = size.width / lineChartList.size / 2
        var currentX = 0f
        lineChartList.forEachIndexed { index, currentPrice ->
            val heightY = (max - currentPrice) * (size.height / (max - min))
            // Index 0 sits at x 0 here, where the curve begins, and each later value one column
            // further right.
            currentX += if (index != 0) columnSize else 0f
            if (positionX != null) {
                // Both band edges are inclusive: with width 1000 and 11 values, x 154.55 still
                // selects index 2 at x 200.
                if (currentX - columnSizeTouch <= positionX && currentX + columnSizeTouch >= positionX) {
                    // The dashed line runs from the top to the same extended bottom as the fill,
                    // in 16 px dashes with 16 px gaps.
                    drawLine(
                        color = verticalLineInChart,
                        start = Offset(
                            currentX,
                            0f
                        ),
                        end = Offset(
                            currentX,
                            size.height + (size.height / 9)
                        ),
                        strokeWidth = 3f,
                        pathEffect = PathEffect.dashPathEffect(
                            floatArrayOf(
                                16f,
                                16f
                            )
                        )
                    )
                    // The dot sits on the curve at this value's height, with a 5.dp radius.
                    drawCircle(
                        color = customBlue,
                        radius = 5.dp.toPx(),
                        center = Offset(
                            currentX,
                            heightY
                        )
                    )
                    // This runs while drawing, so it is called again on every redraw that has a
                    // matching position.
                    indexChange(index)
                }
            }
        }
    }
}

// Fetches candle data for a coin and chart interval and converts it into
// CoinInfo values; failures are reported to Crashlytics and yield an empty list.
suspend fun getList(
    context: Context,
    coin: String,
    chartTypeList: ChartTypeList
): List<CoinInfo> {
    // Each branch builds a Retrofit service from one of App's clients and awaits one suspend
    // request, so a slow reply only suspends this coroutine; the try covers every branch at once.
    return try {
        // first is the interval name for retrofitChain requests, second for the GST_BSC request,
        // third the interval length in seconds for the GST request; e.g. OneHour gives 3600 = 60 ×
        // 60.
        val timeFrames = when (chartTypeList) {
            ChartTypeList.OneMinute -> {
                Triple("1min", "1m", "60")
            }
            ChartTypeList.FifteenMinute -> {
                Triple("15min", "15m", "900")
            }
            ChartTypeList.OneHour -> {
                Triple("60min", "1h", "3600")
            }
            ChartTypeList.FourHour -> {
                Triple("4hour", "4h", "14400")
            }
            ChartTypeList.OneDay -> {
                Triple("1day", "1d", "86400")
            }
        }

        // coin must equal the resource text exactly; any other value yields an empty list with no
        // Crashlytics report.
        if (coin == context.getString(R.string.GST)) {
            // Only the GST request takes a time range.
            val date = dateTime(chartTypeList)
            // The GST service takes start and end in epoch seconds plus the interval length in
            // seconds, and its rows carry named fields, with price mapped to the close.
            val result = App.instance.retrofitChainGST
                .create(ChainGetRequestGST::class.java)
                .chainGet(date[0], date[1], timeFrames.third)
            // GST rows keep dateTime as sent; Time and CoinName later parse it as an ISO offset
            // string.
            result.result.map {
                CoinInfo(it.price, it.open, it.high, it.low, it.volume, it.dateTime)
            }
        } else if (coin == context.getString(R.string.GST_BSC)) {
            // This service takes only the interval name, so how many candles come back is left to
            // the service.
            val result = App.instance.retrofitChainGSTBSC
                .create(ChainGetRequestGSTBSC::class.java)
                .chainGet(timeFrames.second)
            // Each entry is [time, open, close, high, low, volume]
            result.data.map {
                // CoinInfo takes the close price first, so index 2 comes before open at index 1.
                CoinInfo(it[2], it[1], it[3], it[4], it[5], it[0])
            }
        } else if (coin == context.getString(R.string.BNB)) {
            // BNB, SOL, GMT and USDC share this client and request and differ only in the symbol
            // sent, such as bnbusdt.
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("bnbusdt", timeFrames.first)
            // These responses are reversed before mapping; the GST and GST_BSC lists keep response
            // order.
            result.data.reversed().map {
                // This time field, like the first array entry in the GST_BSC branch, is read later
                // as epoch seconds by Time and CoinName.
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else if (coin == context.getString(R.string.SOL)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("solusdt", timeFrames.first)
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else if (coin == context.getString(R.string.GMT)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("gmtusdt", timeFrames.first)
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else if (coin == context.getString(R.string.USDC)) {
            val result = App.instance.retrofitChain
                .create(ChainGetRequest::class.java)
                .chainGet("usdcusdt", timeFrames.first)
            result.data.reversed().map {
                CoinInfo(it.close, it.open, it.high, it.low, it.vol, it.time)
            }
        } else {
            emptyList()
        }
    } catch (e: Exception) {
        // Any request or parsing error lands here, so callers can't tell a failure from a coin
        // with no candles.
        FirebaseCrashlytics.getInstance().recordException(e)
        emptyList()
    }
}

/**
 * Returns [start, end] in epoch seconds, ending now. Most spans cover 25 candles, e.g. FourHour: 4
 * days 4 hours = 100 h / 4 h = 25; FifteenMinute covers 5 h 15 min = 21 candles.
 */
fun dateTime(chartTypeList: ChartTypeList): List<Long> = when (chartTypeList) {
    // OneMinute goes back 25 minutes, which is 25 one-minute candles. Each branch calls now()
    // twice, so the end may be a moment later than start plus the span.
    ChartTypeList.OneMinute -> {
        listOf(
            ZonedDateTime.now().minusMinutes(25).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    ChartTypeList.FifteenMinute -> {
        listOf(
            ZonedDateTime.now().minusHours(5).minusMinutes(15).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    // One day and one hour is 25 hours, so 25 one-hour candles.
    ChartTypeList.OneHour -> {
        listOf(
            ZonedDateTime.now().minusDays(1).minusHours(1).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    ChartTypeList.FourHour -> {
        listOf(
            ZonedDateTime.now().minusDays(4).minusHours(4).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
    // 25 days gives 25 daily candles.
    ChartTypeList.OneDay -> {
        listOf(
            ZonedDateTime.now().minusDays(25).toEpochSecond(),
            ZonedDateTime.now().toEpochSecond()
        )
    }
}
