/*
 * Draws the close icon for the privacy policy view from a drawable resource, tinted black. Its
 * content description is null, so accessibility services treat it as decorative.
 */
package com.obdelio.stepncalculator.ui.screens.premium.webView

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.obdelio.stepncalculator.R

@Suppress("unused")
internal object PrivacyPolicyCloseIcon {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.drawable.ic_close_icon),
            contentDescription = null,
            tint = Color.Black
        )
    }
}
