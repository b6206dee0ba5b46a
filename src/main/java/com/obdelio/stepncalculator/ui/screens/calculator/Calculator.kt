/*
 * Draws the calculator tab as a full-screen white column that holds only its top bar; nothing is
 * entered or computed here.
 */
package com.obdelio.stepncalculator.ui.screens.calculator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import com.obdelio.stepncalculator.R

/**
 * The Calculator tab: a white page under its titled top bar.
 */
@Composable
fun Calculator() {
    // The column pads for the navigation bar and keyboard, and the bar pads for the status bar,
    // since the Activity draws behind both.
    Column(
        Modifier
            .navigationBarsWithImePadding()
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Zero elevation on a white bar removes the shadow line, so the bar and the page read as
        // one surface.
        TopAppBar(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding(),
            backgroundColor = Color.White,
            elevation = 0.dp
        ) {
            // The Box spans the bar so the title centres on the full width.
            Box(Modifier.fillMaxWidth()) {
                Text(
                    stringResource(R.string.Calculator),
                    Modifier.align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 21.sp,
                )
            }
        }
    }
}
