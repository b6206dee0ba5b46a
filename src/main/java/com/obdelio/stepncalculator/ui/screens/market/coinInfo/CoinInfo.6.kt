package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.theme.chartTypeText
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
private fun Time(coinList: List<CoinInfo>, dateTimeFormatter: DateTimeFormatter, coin: String) {
    var hours = ""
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
            hours = ""
        }

        timeList.add(hours)
        i++
    }

    // Dropping the blanks keeps only the labelled entries, and SpaceBetween spreads them evenly
    // across the row. Spacing therefore follows the label count, not time gaps. With 10 entries,
    // indexes 0, 4 and 8 give three labels.
    val listf = timeList.filter { it != "" }
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        for (item in listf) {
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
