/*
 * Holds composable content as top-level lambda values. One draws a round blue button face with a
 * centred icon. The other renders the calculator destination.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

import com.obdelio.stepncalculator.R
import com.obdelio.stepncalculator.ui.screens.calculator.Calculator
import com.obdelio.stepncalculator.ui.theme.customBlue

/**
 * A 56dp box is clipped to a circle before the background is applied, so the blue fill is drawn
 * round. Applying the background first would paint a square.
 */
internal val swapCalculatorButtonContent: @Composable () -> Unit = {
    Box(modifier = Modifier
        .size(56.dp)
        .clip(CircleShape)
        .background(customBlue), contentAlignment = Alignment.TopStart) {
        // A null contentDescription makes accessibility services skip the icon. Unspecified tint
        // keeps the drawable's own colours.
        Icon(painter = painterResource(id = R.drawable.ic_icon), contentDescription = null, modifier = Modifier
            .align(Alignment.Center), tint = Color.Unspecified)
    }
}

/**
 * Matches the destination-content signature, but ignores the back stack entry because Calculator
 * takes no arguments.
 */
internal val calculatorContent: @Composable (NavBackStackEntry) -> Unit = {
    Calculator()
}
