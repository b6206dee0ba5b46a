/*
 * Renders a sheet that lets the user choose Solana or BSC multi-chain and saves the choice.
 * MultiChainSwitch stacks a title bar with a close button above the list of chains. ItemList reads
 * the current choice from App.instance.multiChainDataStore as Compose state and gives each Item a
 * checked flag and a click action. A click launches a coroutine that writes that row's localized
 * label into the data store, then calls close at once without waiting for the write to finish.
 */
package com.obdelio.stepncalculator.ui.screens.chainSwitch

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.obdelio.stepncalculator.App
import com.obdelio.stepncalculator.R
import kotlinx.coroutines.launch

@Composable
fun MultiChainSwitch(
    close: () -> Unit
) {
    Column(
        modifier = Modifier
            .navigationBarsWithImePadding()
            .background(
                color = Color.White
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This resolves to the private one-argument TopAppBar below, since neither Material
        // overload accepts a plain non-composable lambda as its first argument.
        TopAppBar(close)
        ItemList(
            close
        )
    }
}


@Composable
private fun TopAppBar(
    close: () -> Unit
) {
    // The named arguments here select Material's content-slot TopAppBar. Elevation 0 draws no
    // shadow between the bar and the list.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        // A Box lets the title be centered across the full width while the close button is pinned
        // to the end edge on its own.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.MultiChainSwitch),
                modifier = Modifier
                    .align(
                        Alignment.Center
                    ),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )
            IconButton(
                onClick = close,
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Draws one selectable chain row. isActive affects only the trailing check mark, and a click on
 * any part of the row calls changeState.
 */
@Composable
private fun Item(
    icon: Painter,
    text: String,
    isActive: Boolean,
    changeState: () -> Unit
) {
    // Unspecified draws the check drawable in its own colors. Transparent hides it but keeps its
    // space, so the text sits at the same position whether or not a row is checked.
    val tint = if (isActive)
        Color.Unspecified else Color.Transparent
    // This returns the same wrapper only while the same changeState instance is passed. ItemList
    // builds new lambdas on each recomposition, so a new wrapper is made each time.
    val onClick: () -> Unit = remember(changeState) {
        { changeState() }
    }

    // Padding comes before clickable, so the 30dp side insets fall outside the click and ripple
    // area.
    Row(
        modifier = Modifier
            .padding(
                horizontal = 30.dp
            )
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .align(
                    Alignment.CenterVertically
                )
                .size(54.dp),
            tint = Color.Unspecified
        )
        Spacer(
            Modifier.width(9.dp)
        )
        Text(
            text = text,
            modifier = Modifier
                .align(
                    Alignment.CenterVertically
                ),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight(500),
            lineHeight = 21.sp,
            letterSpacing = 0.02.sp
        )
        // The weighted spacer takes all leftover width, which pushes the check mark to the row's
        // end.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_select),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            tint = tint
        )
    }
}

@Composable
private fun ItemList(
    close: () -> Unit
) {
    // This scope survives recompositions and is cancelled when ItemList leaves the composition.
    val coroutine = rememberCoroutineScope()
    val bnbMultiChain = stringResource(id = R.string.GSTBSCMultiChain)
    val solana = stringResource(id = R.string.GSTSOLANA)

    // The initial value is null, so chain is null until the store emits its first value, and no
    // row shows as checked until then.
    val chain by App.instance.multiChainDataStore.data.collectAsState(null)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // The row is checked only when the stored text equals the current Solana resource string
        // exactly. A label saved under another locale therefore matches neither row.
        Item(
            icon = painterResource(id = R.drawable.ic_sol),
            text = stringResource(id = R.string.GSTSOLANA),
            isActive = chain == solana,
            changeState = {
                coroutine.launch {
                    // updateData ignores the previous value and stores this label. close() on the
                    // next line runs right after launch, before the write completes.
                    App.instance.multiChainDataStore.updateData { solana }
                }

                close()
            }
        )
        Spacer(modifier = Modifier.height(32.dp))
        // This mirrors the Solana row, comparing and storing the BSC multi-chain label instead.
        Item(
            icon = painterResource(id = R.drawable.ic_bnb),
            text = stringResource(id = R.string.GSTBSCMultiChain),
            isActive = chain == bnbMultiChain,
            changeState = {
                coroutine.launch {
                    App.instance.multiChainDataStore.updateData { bnbMultiChain }
                }

                close()
            }
        )
        // The trailing spacer leaves room below the last row.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
