/*
 * Shows an editing screen for two whole-number prices, GST and GMT, and returns them through save.
 * CoinPrice holds both values as nullable Long state seeded from its Int arguments and passes them
 * to GstAndGmt. GstAndGmt clamps the values, filters each edit and writes back through the change
 * callbacks, and the parent state change recomposes it with the new values. TopAppBar picks its
 * title from the chain type and passes close to its close icon. The Save button is composed only
 * while the soft keyboard is hidden.
 */
package com.obdelio.stepncalculator.ui.screens.mint.coinPrice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType
import com.obdelio.stepncalculator.ui.screens.swapCalculator.ThousandSeparatorVisualTransformation
import com.obdelio.stepncalculator.ui.theme.blue
import com.obdelio.stepncalculator.ui.theme.lightGray3
import com.obdelio.stepncalculator.ui.theme.TextIsEmpty
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding

import java.text.DecimalFormat

/**
 * The states are remembered without keys, so they keep the user's edits across recompositions but
 * are not reset if a later call passes different gst or gmt values. Null stands for a cleared
 * field and is reported to save as 0, and each Long is narrowed back to Int with toInt.
 */
@Composable
fun CoinPrice(
    mintChainType: MintChainType,
    gst: Int,
    gmt: Int,
    close: () -> Unit,
    save: (gst: Int, gmt: Int) -> Unit
) {
    // Long? matches the Long that GstAndGmt parses from the text, and null marks an empty field.
    val gstState = remember { mutableStateOf<Long?>(gst.toLong()) }
    val gmtState = remember { mutableStateOf<Long?>(gmt.toLong()) }

    // Read during composition, so the check around the Save button below follows the keyboard's
    // current visibility.
    val isKeyboardOpen = LocalWindowInsets.current.ime.isVisible

    // navigationBarsWithImePadding keeps the column's content above both the navigation bar and
    // the open keyboard.
    Column(
        Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        TopAppBar(mintChainType = mintChainType, close = close)
        // weight(1f) gives the fields all the height left after the app bar and the Save button,
        // which pushes Save to the bottom.
        Box(
            Modifier
                .weight(1f)
        ) {
            GstAndGmt(
                gst = gstState.value,
                onGstChange = { gstState.value = it },
                gmt = gmtState.value,
                onGmtChange = { gmtState.value = it }
            )
        }
        // The save button is hidden while the keyboard is shown
        if (!isKeyboardOpen) {
            // The lambda reads the state values when it is clicked, not when it is composed, so
            // the latest edits are the ones saved.
            Save(save = {
                save(gstState.value?.toInt() ?: 0, gmtState.value?.toInt() ?: 0)
            })
        }
    }
}

@Composable
private fun TopAppBar(mintChainType: MintChainType, close: () -> Unit) {
    // Either shoe chain type gets the level-up title, and every other MintChainType value gets the
    // mint title.
    val text = if (mintChainType == MintChainType.LeftShoe || mintChainType == MintChainType.RightShoe) {
        stringResource(id = R.string.LevelUpPrice)
    } else {
        stringResource(id = R.string.MintPrice)
    }
    // This call goes to the Material TopAppBar, not this private one, because its named arguments
    // match only the Material signature.
    TopAppBar(
        backgroundColor = Color.White,
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        elevation = 0.dp,
    ) {
        // The Box lets the title stay centered across the full width while the close button is
        // pinned to the end.
        Box(Modifier.fillMaxWidth()) {
            Text(
                text = text,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.Black,
                modifier = Modifier.align(Alignment.Center),
                lineHeight = 21.sp
            )
            IconButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd),
                onClick = close
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    tint = Color.Gray,
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * Renders a single-line numeric field that shows text as given. It does no filtering itself: every
 * edit goes straight to onTextChange, and the caller decides whether to accept it.
 * placeHolderTypeText is passed to the visual transformation and is also the second word of the
 * empty-state placeholder.
 */
@Composable
private fun CustomTextField(
    placeHolderTypeText: String,
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Row(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .fillMaxWidth()
            .background(lightGray3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        // NumberPassword requests a digit keypad. The Done action clears focus and hides the
        // keyboard, which also lets CoinPrice show the Save button again.
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier.padding(top = 7.dp, bottom = 7.dp, end = 14.dp),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 26.sp,
                fontWeight = FontWeight(600),
                lineHeight = 31.sp,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            visualTransformation = ThousandSeparatorVisualTransformation(placeholder = placeHolderTypeText),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                keyboardController?.hide()
            }),
            singleLine = true,
            cursorBrush = SolidColor(blue),
            decorationBox = { innerTextField ->
                innerTextField()
                // Placeholder shown while the field is empty
                if (text.isEmpty()) {
                    // The placeholder is the Zero string followed by the uppercase coin name,
                    // drawn in a lighter weight and the TextIsEmpty colour.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier,
                    ) {
                        Text(
                            text = stringResource(id = R.string.Zero),
                            fontSize = 26.sp,
                            fontWeight = FontWeight(300),
                            color = TextIsEmpty,
                            modifier = Modifier
                                .align(Alignment.CenterVertically),
                            lineHeight = 38.sp
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = placeHolderTypeText,
                            fontSize = 26.sp,
                            fontWeight = FontWeight(300),
                            color = TextIsEmpty,
                            modifier = Modifier
                                .align(Alignment.CenterVertically),
                            lineHeight = 31.sp
                        )
                    }
                }
            }
        )
    }

}

/**
 * Stateless pair of inputs: values come in as parameters, and each accepted edit goes out through
 * a callback. If an edit is rejected, neither callback runs, so the field keeps showing the
 * previous value.
 */
@Composable
private fun GstAndGmt(
    gst: Long?,
    onGstChange: (Long?) -> Unit,
    gmt: Long?,
    onGmtChange: (Long?) -> Unit
) {
    // The pattern has no grouping separator, so format gives plain digits (1234 becomes "1234"),
    // and parse reads back the digit strings the field produces.
    val decimalFormat = DecimalFormat("###")
    if (gst != null && gst > 9999) {
        // Values above 9999 are clamped during composition; the state write triggers another pass,
        // in which the check no longer fires.
        onGstChange(9999L)
    }
    if (gmt != null && gmt > 9999) {
        onGmtChange(9999L)
    }
    // An edit is accepted only if its length is below this limit. Normally that allows up to five
    // digits: typing 12345 is stored, then clamped to 9999 on the next pass. Once the value is
    // exactly 9999 the limit drops to 4, so only edits of three digits or fewer pass, such as
    // deleting a digit to get 999.
    val maxCharGst = if (gst == null || gst != 9999L) 6 else 4
    val maxCharGmt = if (gmt == null || gmt != 9999L) 6 else 4
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This column takes half the row width; the second column's fillMaxWidth then fills the
        // remaining half.
        Column(Modifier.fillMaxWidth(0.5f)) {
            TextFieldName(stringResource(id = R.string.GSTPrice))
            Spacer(modifier = Modifier.height(12.dp))
            CustomTextField(
                placeHolderTypeText = stringResource(id = R.string.gst).uppercase(),
                text = gst?.let { decimalFormat.format(gst) } ?: "",
                onTextChange = {
                    if (it == "") {
                        // Clearing the field stores null, which brings back the placeholder and is
                        // later saved as 0.
                        onGstChange(null)
                    } else if (it.length < maxCharGst && it.all(Char::isDigit)) {
                        // Only plain digits are taken, so parse returns a Long. Leading zeros
                        // collapse on parse: typing "007" stores 7, and the field then shows "7".
                        onGstChange(decimalFormat.parse(it) as Long)
                    }
                },
                modifier = Modifier.padding(start = 16.dp, end = 8.dp)
            )
        }
        Column(Modifier.fillMaxWidth()) {
            TextFieldName(stringResource(id = R.string.GMTPrice))
            Spacer(modifier = Modifier.height(12.dp))
            CustomTextField(
                placeHolderTypeText = stringResource(id = R.string.gmt).uppercase(),
                text = gmt?.let { decimalFormat.format(gmt) } ?: "",
                onTextChange = {
                    if (it == "") {
                        onGmtChange(null)
                    } else if (it.length < maxCharGmt && it.all(Char::isDigit)) {
                        // Same rules as the GST field, using the GMT length limit and the
                        // leading-zero collapse described there.
                        onGmtChange(decimalFormat.parse(it) as Long)
                    }
                },
                modifier = Modifier.padding(start = 8.dp, end = 16.dp)
            )
        }
    }
}

/**
 * Small caption shown above each price field.
 */
@Composable
private fun TextFieldName(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp),
        fontSize = 11.sp,
        fontWeight = FontWeight(400),
        letterSpacing = 0.4.sp,
        lineHeight = 16.5.sp
    )
}

/**
 * Full-width pill-shaped button whose whole Box is clickable, not just its label; the label is the
 * Save string in uppercase.
 */
@Composable
private fun Save(save: () -> Unit) {
    Box(
        Modifier
            .padding(horizontal = 16.dp, vertical = 17.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(100.dp))
            .background(blue)
            .clickable { save() }
    ) {
        Text(
            text = stringResource(R.string.Save).uppercase(),
            modifier = Modifier
                .padding(vertical = 15.dp)
                .align(Alignment.Center),
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            color = Color.White,
            lineHeight = 19.sp
        )
    }
}
