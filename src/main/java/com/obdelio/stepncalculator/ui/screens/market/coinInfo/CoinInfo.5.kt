package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.ui.theme.chartTypeText
import com.obdelio.stepncalculator.ui.theme.customBlue
import kotlin.collections.map

/**
 * Chart-type chip; the caller decides what a tap changes and which chip is active.
 */
@Composable
private fun ChangeChartTypeButton(
    text: String,
    isActive: Boolean,
    chartTypeListChange: () -> Unit
) {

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
        LineChart(chartList)
        // Drawn after LineChart so the selection marker sits on top of the curve.
        SelectedPoint(chartList, positionX, indexChange)
    }
}

@Composable
private fun Line() {
    // This Canvas has no height, so the line is drawn at y = 0 of a zero-height slot.
    Canvas(modifier = Modifier.fillMaxWidth()) {
        drawLine(
            color = Color.LightGray,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f)
        )
    }
}
