package com.obdelio.stepncalculator.ui.screens.levelUp.numberPickerBottomSheet

import android.content.Context
import android.widget.NumberPicker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.BottomAppBar
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.theme.blue
import com.obdelio.stepncalculator.ui.theme.line
import com.google.accompanist.insets.navigationBarsWithImePadding

/**
 * Bottom sheet with selects for current and future levels
 *
 * @param close close this window
 * @param selectNumber select new current and future level
 * @param isCurrentValue is it current level or future level
 * @param currentValue default current level
 * @param futureValue default future level
 * */
@Composable
fun NumberPicker(
    close: () -> Unit,
    selectNumber: (currentNumber: Int, futureNumber: Int) -> Unit,
    isCurrentValue: Boolean,
    currentValue: Int,
    futureValue: Int
) {
    // State for current level
    val (selectedCurrent, setSelectedCurrent) = remember { mutableStateOf(currentValue) }
    // State for future level
    val (selectedFuture, setSelectedFuture) = remember { mutableStateOf(futureValue) }

    // Value for top app bar title
    val name = if (isCurrentValue)
        // The title depends only on isCurrentValue, the same flag that picks which selector is
        // shown.
        stringResource(R.string.CurrentLevel)
    else
        stringResource(R.string.FutureLevel)

    // The IME and navigation bar padding keeps the buttons visible above the keyboard and the
    // system bar.
    Column(
        // Column with white background and padding for navigation bars and keyboard
        modifier = Modifier
            .navigationBarsWithImePadding()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top app bar
        TopAppBar(name)
        // Select for current level
        if (isCurrentValue)
            // Only one level is edited per sheet, and its range comes from the other level's
            // initial value. That other value passes to selectNumber unchanged.
            SelectCurrentNumber(
                futureValue = futureValue,
                modifier = Modifier.fillMaxWidth(),
                changeCurrentValue = setSelectedCurrent,
                currentValue = currentValue
            )
        // Select for future level
        else SelectFutureNumber(
            currentValue = currentValue,
            futureValue = futureValue,
            changeFutureValue = setSelectedFuture,
            modifier = Modifier.fillMaxWidth()
        )
        // Add divider line
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(line)
        )
        // Bottom app bar with cancel and done buttons
        BottomAppBar(
            close = close,
            selectNumber = { selectNumber(selectedCurrent, selectedFuture) }
        )
    }
}

/**
 * Top app bar for number picker bottom sheet.
 * It is bar with bottom sheet's title
 *
 * @param name name for level place
 * */
@Composable
private fun TopAppBar(
    name: String
) {
    // The named arguments and trailing content match the material TopAppBar, not this private
    // one-argument overload, so there is no recursion.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = name,
                modifier = Modifier.align(Alignment.CenterStart),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp,
            )
        }
    }
}

/**
 * Bottom down app bar for number picker bottom sheet.
 * It is shown cancel and done buttons
 *
 * @param close close bottom sheet
 * @param selectNumber select this selected value
 * */
@Composable
private fun BottomAppBar(
    close: () -> Unit,
    selectNumber: () -> Unit
) {
    // Done passes both selected levels to selectNumber and then closes. Cancel only closes, so
    // anything picked in this sheet is dropped.
    BottomAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = Color.White,
        cutoutShape = null,
        elevation = 0.dp
    ) {
        // The box fills the bar so that Cancel can sit at the start and Done at the end.
        Box(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Cancel bar
            Text(
                text = stringResource(R.string.Cancel),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable(
                        onClick = { close() }
                    ),
                color = blue,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp,
            )
            // Done bar
            Text(
                text = stringResource(R.string.Done),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable(
                        onClick = {
                            selectNumber()
                            close()
                        }
                    ),
                color = blue,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * Standard Android select for number to set it as current level value
 *
 * @param futureValue default future value for selected levels value
 * @param modifier modifier for this select widget
 * @param changeCurrentValue change selected levels value to selected number
 * @param currentValue default current value for selected levels value
 * */
@Composable
private fun SelectCurrentNumber(
    futureValue: Int,
    modifier: Modifier,
    changeCurrentValue: (number: Int) -> Unit,
    currentValue: Int
) {
    // The listener reads the callback through this state, so it always calls the latest lambda
    // even though the view is built only once.
    val currentChangeState = rememberUpdatedState(newValue = changeCurrentValue)
    val currentChange by currentChangeState

    AndroidView(
        // Recreate the factory only when the values or the callback state change.
        factory = remember(futureValue, currentValue, currentChangeState) {
            { context: Context ->
                NumberPicker(context)
                    .apply {
                        // The current level must stay below the future level, so the highest
                        // choice is one less than the future value: a future value of 10 allows 0
                        // to 9.
                        maxValue = futureValue - 1
                        minValue = 0
                        // The value is set after the bounds so it is checked against the new range
                        // rather than the default one.
                        value = currentValue

                        // Each scroll only updates the sheet's selection; nothing reaches the
                        // caller until Done is pressed.
                        setOnValueChangedListener { _, _, newVal ->
                            currentChange(newVal)
                        }
                    }
            }
        },
        modifier = modifier
    )
}

/**
 * Standard Android select for number to set it as future level value
 *
 * @param currentValue default current value for selected levels value
 * @param futureValue default future value for selected levels value
 * @param changeFutureValue change selected levels value to selected number
 * @param modifier modifier for this select widget
 * */
@Composable
private fun SelectFutureNumber(
    currentValue: Int,
    futureValue: Int,
    changeFutureValue: (number: Int) -> Unit,
    modifier: Modifier
) {
    // The listener reads the callback through this state, so it always calls the latest lambda
    // even though the view is built only once.
    val currentChangeState = rememberUpdatedState(newValue = changeFutureValue)
    val currentChange by currentChangeState

    AndroidView(
        // Recreate the factory only when the values or the callback state change.
        factory = remember(currentValue, futureValue, currentChangeState) {
            { context: Context ->
                NumberPicker(context)
                    .apply {
                        // The future level runs from one above the current level up to 30: a
                        // current value of 5 allows 6 to 30.
                        maxValue = 30
                        minValue = currentValue + 1
                        // The value is set after the bounds so it is checked against the new range
                        // rather than the default one.
                        value = futureValue

                        setOnValueChangedListener { _, _, newVal ->
                            currentChange(newVal)
                        }
                    }
            }
        },
        modifier = modifier
    )
}
