package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.theme.ChartBorderColorGreen
import com.obdelio.stepncalculator.ui.theme.ChartBorderColorRed
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Currency
import java.util.Locale

// Composables that show a coin's name and its price with the change in percent.

@Composable
private fun CoinName(currency: String, hoveredItem: Int?, data: List<CoinInfo>) {
    // The code is matched against localized string resources, so an unknown code falls back to the
    // Green Satoshi Coin name.
    var coinName = when (currency) {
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

    Text(
        text = coinName,
        color = Color.Black,
        fontSize = 13.sp,
        fontWeight = FontWeight(457),
        letterSpacing = 1.sp,
        lineHeight = 15.sp
    )
}

@Composable
private fun CoinPrice(data: List<CoinInfo>, hoveredItem: Int?) {
    // Grouping and separators follow the device locale, while the symbol is fixed to USD.
    val formatter =
        NumberFormat.getCurrencyInstance() as DecimalFormat
    formatter.maximumFractionDigits = 4
    formatter.currency = Currency.getInstance(Locale.US)

    // Expects non-empty data. The change always runs from the first to the last close: first 2.00,
    // last 2.50 gives 100 * 2.5 / 2 - 100 = 25.
    var price = data.last().close.toFloat()
    val priceBeginning = data.first().close.toFloat()
    val priceChange = 100f * price / priceBeginning - 100f

    // A change of exactly zero gets the red down arrow.
    var (icon, background) = if (priceChange > 0)
        painterResource(R.drawable.ic_arrow_up) to
                ChartBorderColorGreen
    else painterResource(R.drawable.ic_arrow_bottom) to ChartBorderColorRed

    // Runs after priceChange, so hovering changes only the shown price and the badge keeps the
    // full-range change.
    hoveredItem?.let { price = data[hoveredItem].close.toFloat() }

    Row(Modifier.fillMaxWidth()) {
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
