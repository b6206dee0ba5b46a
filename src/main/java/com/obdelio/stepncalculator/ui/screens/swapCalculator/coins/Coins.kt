/*
 * Renders a white coin-picker screen with a title bar and close button above a padded column of
 * coin rows. Coins passes close to the title bar's button and onSelect into Items, which wraps it
 * per row so that tapping a row reports that coin's fixed string. mainCoin decides which row shows
 * the checkmark. extraCoin hides any row whose displayed label equals it. Both are compared
 * against the localized label text, not against the strings sent to onSelect.
 */
package com.obdelio.stepncalculator.ui.screens.swapCalculator.coins

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.obdelio.stepncalculator.R

@Composable
fun Coins(
    close: () -> Unit,
    onSelect: (String) -> Unit,
    mainCoin: String,
    extraCoin: String
) {
    // navigationBarsWithImePadding pads the column clear of the navigation bar and the on-screen
    // keyboard. The background is applied after that padding, so the inset area itself is not
    // painted white by this modifier.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .navigationBarsWithImePadding()
            .background(Color.White)
    ) {
        // The named close argument makes this call resolve to the private TopAppBar overload below
        // rather than the material one.
        TopAppBar(close = close)
        Items(
            onSelect = onSelect,
            mainCoin = mainCoin,
            extraCoin = extraCoin
        )
    }
}

@Composable
private fun TopAppBar(
    close: () -> Unit
) {
    // This call passes material parameters such as backgroundColor and elevation, so it resolves
    // to the material TopAppBar rather than recursing into the private overload.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        // The title and the close button are overlaid in one full-width Box. The title stays
        // centred across the whole bar, and the button is pinned to the end edge on top of it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.SelectCoin),
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )
            IconButton(
                onClick = close,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                // A tint of Color.Unspecified draws the drawable in its own colours instead of
                // tinting it with the content colour.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Draws one full-width tappable row showing icon, label and trailing checkmark. The row is treated
 * as selected when coin equals text exactly. For example, mainCoin set to the GMT label checks
 * only the GMT row.
 */
@Composable
private fun Item(
    painter: Painter,
    text: String,
    onSelect: () -> Unit,
    coin: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onSelect
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(54.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.Unspecified,
            fontSize = 18.sp,
            fontWeight = FontWeight(600),
            letterSpacing = (-0.02f).sp,
            lineHeight = 21.sp
        )
        // The weighted spacer takes all remaining width, which pushes the checkmark to the row's
        // end edge.
        Spacer(modifier = Modifier.weight(1f))
        // Checkmark is only visible for the currently selected coin
        Icon(
            painter = painterResource(id = R.drawable.ic_select),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = if (coin == text) Color.Unspecified else Color.Transparent
        )
    }
}

/**
 * Lists up to six coin rows, each hidden when extraCoin equals its localized label. For example,
 * if extraCoin is the SOL label, five rows appear. Tapping GMT calls onSelect("GMT"), and every
 * row receives mainCoin for its checkmark test.
 */
@Composable
private fun Items(
    onSelect: (String) -> Unit,
    mainCoin: String,
    extraCoin: String
) {
    // The same value sets the gap between rows and the height of the trailing spacer.
    val padding = 16
    Column(
        modifier = Modifier
            .padding(horizontal = 29.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(padding.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Comparisons use the resource text, so callers must pass extraCoin as that displayed
        // label for a row to be hidden.
        if (extraCoin != stringResource(id = R.string.GST)) {
            Item(
                painter = painterResource(id = R.drawable.gst),
                text = stringResource(id = R.string.GST),
                onSelect = { onSelect("GST") },
                coin = mainCoin
            )
        }

        if (extraCoin != stringResource(id = R.string.GST_BSC)) {
            Item(
                painter = painterResource(id = R.drawable.gst),
                text = stringResource(id = R.string.GST_BSC),
                onSelect = { onSelect("GST BSC") },
                coin = mainCoin
            )
        }

        if (extraCoin != stringResource(id = R.string.GMT)) {
            Item(
                painter = painterResource(id = R.drawable.gmt),
                text = stringResource(id = R.string.GMT),
                onSelect = { onSelect("GMT") },
                coin = mainCoin
            )
        }

        if (extraCoin != stringResource(id = R.string.SOL)) {
            Item(
                painter = painterResource(id = R.drawable.ic_sol),
                text = stringResource(id = R.string.SOL),
                onSelect = { onSelect("SOL") },
                coin = mainCoin
            )
        }

        if (extraCoin != stringResource(id = R.string.BNB)) {
            Item(
                painter = painterResource(id = R.drawable.ic_bnb),
                text = stringResource(id = R.string.BNB),
                onSelect = { onSelect("BNB") },
                coin = mainCoin
            )
        }

        if (extraCoin != stringResource(id = R.string.USDC)) {
            Item(
                painter = painterResource(id = R.drawable.ic_bnb_logo__1_),
                text = stringResource(id = R.string.USDC),
                onSelect = { onSelect("USDC") },
                coin = mainCoin
            )
        }

        // spacedBy also inserts a gap before this spacer, giving 16 + 16 = 32 dp below the last
        // row.
        Spacer(modifier = Modifier.height(padding.dp))
    }
}
