/*
 * Shows a list of five shoe quality choices under a title bar with a close button. The chosen
 * value is not stored here: the caller passes it in as shoeIcon. Each row reports its fixed key
 * through onSelect, and the caller must pass the new value back for the check mark to move. The
 * close button is the only thing that uses close.
 */
package com.obdelio.stepncalculator.ui.screens.mint.shoe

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
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import com.obdelio.stepncalculator.R
import com.google.accompanist.insets.navigationBarsWithImePadding

/**
 * Shoes quality selector
 * @param shoeIcon name of the selected shoes icon
 * @param close close the selector action
 * @param onSelect select shoes icon action
 */
@Composable
fun Shoe(
    shoeIcon: String?,
    close: () -> Unit,
    onSelect: (String) -> Unit
) {
    // The navigation bar and keyboard insets are padded before the white background is drawn, so
    // that area is painted white as well.
    Column(
        modifier = Modifier
            .navigationBarsWithImePadding()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only close goes to the bar. The selection state only reaches the rows.
        TopAppBar(close = close)
        Items(
            onSelect = onSelect,
            shoeIcon = shoeIcon
        )
    }
}


/**
 * This private overload takes only close. The TopAppBar call inside it has modifier,
 * backgroundColor, elevation and content arguments, so it resolves to the Material bar, not back
 * to this function.
 */
@Composable
private fun TopAppBar(
    close: () -> Unit
) {
    // Zero elevation draws the bar with no shadow, so it blends into the white sheet below.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        // A Box lets the title and the close button overlap freely. The title stays centred across
        // the full width no matter how wide the button is.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.Quality),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.Black,
                lineHeight = 21.sp
            )
            // Aligning the button to CenterEnd puts it at the right edge. It calls close directly
            // and does nothing else.
            IconButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = close
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.Black
                )
            }
        }
    }
}

@Composable
private fun Item(
    painter: Painter,
    text: String,
    key: String,
    onSelect: () -> Unit,
    shoeIcon: String?
) {
    // The check shows only when shoeIcon equals the row's fixed key, so a null shoeIcon shows
    // none. Transparent keeps the check's space, so every row keeps the same layout.
    val iconColor = if (shoeIcon == key) Color.Unspecified else Color.Transparent
    // The clickable covers the whole row width, including the weighted gap, so a tap anywhere on
    // the row selects it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onSelect()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Unspecified tint keeps the drawable's own colours instead of tinting the shoe image.
        Icon(
            modifier = Modifier.align(Alignment.CenterVertically),
            painter = painter,
            contentDescription = null,
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = text,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            color = Color.Unspecified,
            lineHeight = 21.sp,
            letterSpacing = (-0.02).sp
        )
        // The weighted spacer takes all the leftover width. This pushes the check icon to the far
        // end of every row.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            modifier = Modifier.align(Alignment.CenterVertically),
            painter = painterResource(R.drawable.ic_select),
            contentDescription = null,
            tint = iconColor
        )
    }
}

/**
 * Each row's key and the string it sends to onSelect are the same literal. They must stay equal,
 * or a row the user picks will never show its check.
 */
@Composable
private fun Items(
    onSelect: (String) -> Unit,
    shoeIcon: String?
) {
    // This one value sets both the gap between rows and the trailing spacer.
    val spaceBetween = 16
    Column(
        modifier = Modifier
            .padding(horizontal = 29.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spaceBetween.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Item(
            painter = painterResource(R.drawable.ic_shoes_common),
            text = stringResource(R.string.Common),
            key = "Common",
            onSelect = { onSelect("Common") },
            shoeIcon = shoeIcon
        )
        Item(
            painter = painterResource(R.drawable.ic_shoes_uncommon),
            text = stringResource(R.string.Uncommon),
            key = "Uncommon",
            onSelect = { onSelect("Uncommon") },
            shoeIcon = shoeIcon
        )
        Item(
            painter = painterResource(R.drawable.ic_shoes_rare),
            text = stringResource(R.string.Rare),
            key = "Rare",
            onSelect = { onSelect("Rare") },
            shoeIcon = shoeIcon
        )
        Item(
            painter = painterResource(R.drawable.ic_shoes_epic),
            text = stringResource(R.string.Epic),
            key = "Epic",
            onSelect = { onSelect("Epic") },
            shoeIcon = shoeIcon
        )
        Item(
            painter = painterResource(R.drawable.ic_shoes_legendary),
            text = stringResource(R.string.Legendary),
            key = "Legendary",
            onSelect = { onSelect("Legendary") },
            shoeIcon = shoeIcon
        )
        // spacedBy also puts a gap before this spacer. That leaves 16 + 16 = 32 dp of white space
        // below the Legendary row.
        Spacer(modifier = Modifier.height(spaceBetween.dp))
    }
}
