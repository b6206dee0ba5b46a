/*
 * Registers the privacy policy and terms of use destinations in a navigation graph, giving each
 * screen a callback that pops the back stack.
 */
package com.obdelio.stepncalculator.ui.navigation.premiumNavigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.obdelio.stepncalculator.ui.navigation.route.Screen
import com.obdelio.stepncalculator.ui.screens.premium.webView.PrivacyPolicy
import com.obdelio.stepncalculator.ui.screens.premium.webView.TermOfUse

fun NavGraphBuilder.premiumNavigation(navController: NavHostController) {
    composable(Screen.PrivacyPolicy.route) {
        // Popping the back stack returns to whichever destination opened this screen, and the
        // terms of use route below uses the same callback.
        PrivacyPolicy { navController.popBackStack() }
    }
    composable(Screen.TermOfUse.route) {
        TermOfUse { navController.popBackStack() }
    }
}
