/*
 * Declares the app's fixed color constants as opaque ARGB values. Some names alias another
 * constant: blue is customBlue and textFieldIsEmpty is TextIsEmpty, so changing the source changes
 * both. StepnCalculatorTheme uses customBlue as its primary and secondary color.
 */
package com.obdelio.stepncalculator.ui.theme

import androidx.compose.ui.graphics.Color

val customBlue = Color(0xFF2F6BFF)
val blue = customBlue
val customGrey = Color(0xFF9AA0AA)
val lightGray3 = Color(0xFFF2F3F5)
val estimatePriceColor = Color(0xFF1F2430)
val chartBorderColorGreen = Color(0xFF16A34A)
val chartBorderColorRed = Color(0xFFDC2626)
val backgroundCoin = Color(0xFFF6F7F9)
val border = Color(0xFFE3E5E8)
/**
 * This holds the same value as border but is a separate constant, so the two can be changed
 * independently.
 */
val BorderLevelShoe = Color(0xFFE3E5E8)
val chartLine = Color(0xFFB8BDC6)
val chartTypeBg = Color(0xFFC9CED6)
val chartTypeText = Color(0xFF6B7280)
val verticalLineInChart = Color(0xFF9AA0AA)
val line = Color(0xFFE3E5E8)
val priceText = Color(0xFF6B7280)
val ColorDescSubs = Color(0xFF4B5563)
val GradientColorRed = Color(0xFFE53935)
val GradientColorOrange = Color(0xFFFB8C00)
val PremiumBg = Color(0xFFFFF4E5)
val TextIsEmpty = Color(0xFFB8BDC6)
val textFieldIsEmpty = TextIsEmpty
val swapBackgroundColor = Color(0xFFF2F3F5)
val swapTextColor = Color(0xFF6B7280)
