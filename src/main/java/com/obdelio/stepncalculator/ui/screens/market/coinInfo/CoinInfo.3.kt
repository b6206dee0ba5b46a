package com.obdelio.stepncalculator.ui.screens.market.coinInfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdelio.stepncalculator.R
import com.google.accompanist.insets.statusBarsPadding

/**
 * Reading value during composition makes the caller recompose when the list changes.
 */
private fun getCurrency(keoState: MutableState<List<CoinInfo>>): List<CoinInfo> = keoState.value
private fun getGmt(gmt: MutableState<Float>): Float = gmt.value

// Top bar showing the coin's icon and name, with a close button on the right.
@Composable
private fun TopAppBar(coin: String, close: () -> Unit) {

    // Matches against the resolved string resources, so coin must equal the displayed text in the
    // current locale. Any unmatched name falls back to the GST icon. GST and GST_BSC share one
    // icon.
    val icon = when (coin) {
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
