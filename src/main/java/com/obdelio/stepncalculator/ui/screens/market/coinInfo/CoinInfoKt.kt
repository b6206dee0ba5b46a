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
                chartTypeListChange(ChartTypeList.OneMinute)
            }

            ChangeChartTypeButton("15M", chartTypeList == ChartTypeList.FifteenMinute) {
                chartTypeListChange(ChartTypeList.FifteenMinute)
            }

            ChangeChartTypeButton("1H", chartTypeList == ChartTypeList.OneHour) {
                chartTypeListChange(ChartTypeList.OneHour)
            }

            ChangeChartTypeButton("4H", chartTypeList == ChartTypeList.FourHour) {
                chartTypeListChange(ChartTypeList.FourHour)
            }

            ChangeChartTypeButton("1D", chartTypeList == ChartTypeList.OneDay) {
                chartTypeListChange(ChartTypeList.OneDay)
            }
        }
    }
}
