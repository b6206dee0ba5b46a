/*
 * Holds a single reusable composable lambda that draws the privacy policy close icon.
 */
package com.obdelio.stepncalculator.ui.screens.premium.webView

import androidx.compose.runtime.Composable

@Suppress("unused")
object ComposableSingletonsPrivacyPolicy {
    internal val closeIcon: @Composable () -> Unit = {
        PrivacyPolicyCloseIcon()
    }
}
