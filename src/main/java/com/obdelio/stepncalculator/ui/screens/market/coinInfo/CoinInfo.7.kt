package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.theme.chartBorderColorGreen
import com.obdelio.stepncalculator.ui.theme.chartBorderColorRed
import com.obdelio.stepncalculator.ui.theme.chartTypeBg
import com.obdelio.stepncalculator.ui.theme.chartTypeText
import java.math.BigDecimal
import java.math.RoundingMode

// Draws the coin market statistics block: the Open, High, Vol and Low values for a list of coins.
@Composable
private fun Stats(coinList: List<CoinInfo>) = Column(
    Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(5.dp))
        .background(chartTypeBg.copy(0.25f))
) {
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
