package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.obdelio.stepncalculator.ui.screens.isOnline
import com.google.accompanist.insets.navigationBarsWithImePadding
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

// Coin details screen: header, price, chart type selector, chart, time and stats.
// The coin data is loaded while the device is online and reloaded when the chart type changes.
@Composable
fun CoinInfo(
    close: () -> Unit,
    coin: String
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    val (chartType, setChartType) = remember { mutableStateOf(ChartTypeList.OneHour) }
    // "HH:mm" stays in use until loadCoinInfo sets another formatter.
    val (dateTimeFormatter, setDateTimeFormatter) = remember { mutableStateOf(DateTimeFormatter.ofPattern("HH:mm")) }
    // Empty until the first load completes; the parts guarded by isNotEmpty stay hidden until
    // then.
    val coinList = remember { mutableStateOf<List<CoinInfo>>(listOf()) }

    // The effect restarts whenever chartType changes, so picking a new chart type reloads the
    // data; it is set up only if the device is online at composition.
    if (context.isOnline()) LaunchedEffect(chartType, block = {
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

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        TopAppBar(coin = coin, close = close)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxSize()
                .background(Color.White)
                .verticalScroll(rememberScrollState())
        ) {
            if (coinList.value.isNotEmpty()) CoinName(coin, coinIndex, coinList.value)
            Spacer(modifier = Modifier.height(2.dp))
            if (coinList.value.isNotEmpty()) CoinPrice(coinList.value, coinIndex)
            Spacer(modifier = Modifier.height(20.dp))

            ChartType(setChartType = setChartType, chartType = chartType)
            Spacer(modifier = Modifier.height(32.dp))
            if (coinList.value.isNotEmpty()) Chart(
                coins = coinList.value,
                positionX = positionX.value,
                setIndex = setCoinIndex,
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
            Time(coins = coinList.value, formatter = dateTimeFormatter, coin)
            Spacer(modifier = Modifier.height(29.dp))
            if (coinList.value.isNotEmpty()) Stats(coins = coinList.value)
        }
    }
}
