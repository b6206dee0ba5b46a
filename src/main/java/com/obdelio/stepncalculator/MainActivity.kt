/*
 * Hosts the whole Compose UI in one Activity: it lets the window draw behind the system bars, then
 * wraps the app's navigation root in the Activity local, the insets provider and the theme.
 * Screens read LocalActivity and the insets, so both providers must stay outside
 * StepnCalculatorApp.
 */
package com.obdelio.stepncalculator

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.core.view.WindowCompat
import com.google.accompanist.insets.ProvideWindowInsets
import com.obdelio.stepncalculator.ui.navigation.StepnCalculatorApp
import com.obdelio.stepncalculator.ui.theme.StepnCalculatorTheme

/** The Activity that shows the app, for screens that hand it to ads and billing. */
val LocalActivity = staticCompositionLocalOf<Activity> { error("LocalActivity is not provided") }

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screens pad themselves with the window insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // Without this provider, reading LocalActivity throws the error set in its default.
            CompositionLocalProvider(LocalActivity provides this) {
                ProvideWindowInsets {
                    StepnCalculatorTheme {
                        StepnCalculatorApp()
                    }
                }
            }
        }
    }
}
