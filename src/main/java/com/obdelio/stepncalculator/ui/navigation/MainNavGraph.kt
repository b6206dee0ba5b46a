/*
 * Builds the graph as a NavGraphBuilder lambda for the host to apply. Entries read their arguments
 * from the route's query string, each with a declared default, so a route opened without a value
 * still works. The result keys written by result and selectNumber must equal the keys MainScreen
 * and SwapCalculator read through state, or the hand-off quietly yields null. bottomSheet entries
 * need the host to run a bottom sheet navigator from the accompanist material library.
 */
package com.obdelio.stepncalculator.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import com.obdelio.stepncalculator.LocalActivity
import com.obdelio.stepncalculator.ui.navigation.premiumNavigation.premiumNavigation
import com.obdelio.stepncalculator.ui.navigation.route.Screen
import com.obdelio.stepncalculator.ui.screens.MainScreen
import com.obdelio.stepncalculator.ui.screens.chainSwitch.MultiChainSwitch
import com.obdelio.stepncalculator.ui.screens.levelUp.numberPickerBottomSheet.NumberPicker
import com.obdelio.stepncalculator.ui.screens.market.coinInfo.CoinInfo
import com.obdelio.stepncalculator.ui.screens.mint.MintChainType
import com.obdelio.stepncalculator.ui.screens.mint.coinPrice.CoinPrice
import com.obdelio.stepncalculator.ui.screens.mint.shoe.Shoe
import com.obdelio.stepncalculator.ui.screens.premium.BillingViewModel
import com.obdelio.stepncalculator.ui.screens.premium.Premium
import com.obdelio.stepncalculator.ui.screens.swapCalculator.SwapCalculator
import com.obdelio.stepncalculator.ui.screens.swapCalculator.coins.Coins

/**
 * Every route of the app. A sheet or screen hands its result to the entry that opened it through
 * that entry's saved state, then closes by popping.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
fun mainNavGraph(navController: NavHostController): NavGraphBuilder.() -> Unit = {
    val close: () -> Unit = { navController.popBackStack() }
    fun result(vararg values: Pair<String, Any?>) {
        // Every pair is written before the pop; with no previous entry nothing is stored, but the
        // pop still happens.
        navController.previousBackStackEntry?.savedStateHandle?.let { handle -> values.forEach { handle[it.first] = it.second } }
        navController.popBackStack()
    }

    composable(Screen.MainScreen.route) { entry ->
        val handle = entry.savedStateHandle
        // Each lambda swaps a missing value for a default before navigating, e.g. null levels
        // become 0 and 5, the same defaults the picker route declares. The state parameters read
        // this entry's own handle, where the sheets below leave their results; each is null until
        // it is first set.
        MainScreen(
            moveToPremium = NavigateToPremium(navController),
            moveToMultiChainSwitch = NavigateToMultiChainSwitchBottomSheet(navController),
            moveToLevelSwitch = { isCurrent, current, future ->
                NavigateToNumberPickerBottomSheet(navController)(isCurrent, current ?: 0, future ?: 5)
            },
            moveToCoinPriceLeftShoe = { gst, gmt, type ->
                NavigateToCoinPriceLeftShoe(navController)(gst ?: 0, gmt ?: 0, type ?: MintChainType.LeftShoe)
            },
            moveToCoinPriceRightShoe = { gst, gmt, type ->
                NavigateToCoinPriceRightShoe(navController)(gst ?: 0, gmt ?: 0, type ?: MintChainType.RightShoe)
            },
            moveToCoinPriceMint = { gst, gmt, type ->
                NavigateToCoinPriceMint(navController)(gst ?: 0, gmt ?: 0, type ?: MintChainType.MintPrice)
            },
            moveToSwapCalculator = NavigateToSwapCalculator(navController),
            moveToCoinInfo = { NavigateToCoinInfo(navController)(it.orEmpty()) },
            currentValue = handle.state<Int>("currentValue"),
            futureValue = handle.state<Int>("futureValue"),
            localGstLeftShoe = handle.state<Int>("gstLeftShoe"),
            localGmtLeftShoe = handle.state<Int>("gmtLeftShoe"),
            localGstRightShoe = handle.state<Int>("gstRightShoe"),
            localGmtRightShoe = handle.state<Int>("gmtRightShoe"),
            localMintGst = handle.state<Int>("mintGst"),
            localMintGmt = handle.state<Int>("mintGmt"),
            moveToLeftShoe = NavigateToLeftShoe(navController),
            moveToRightShoe = NavigateToRightShoe(navController),
            leftShoeIcon = handle.state<String>("leftShoeIcon"),
            rightShoeIcon = handle.state<String>("rightShoeIcon"),
            viewModel = billingViewModel(),
        )
    }

    bottomSheet(Screen.MultiChainSwitchBottomSheet.route) {
        // The chain switch returns no result, so it receives only close.
        MultiChainSwitch(close = close)
    }
    bottomSheet(
        Screen.NumberPickerBottomSheet.route,
        arguments = listOf(
            navArgument("isCurrentValue") { type = NavType.BoolType; defaultValue = true },
            navArgument("currentValue") { type = NavType.IntType; defaultValue = 0 },
            navArgument("futureValue") { type = NavType.IntType; defaultValue = 5 },
        )
    ) { entry ->
        val arguments = entry.arguments!!
        NumberPicker(
            close = close,
            // Done calls close right after, so the result is only stored here.
            selectNumber = { current, future ->
                navController.previousBackStackEntry?.savedStateHandle?.apply {
                    set("currentValue", current)
                    set("futureValue", future)
                }
            },
            isCurrentValue = arguments.getBoolean("isCurrentValue"),
            currentValue = arguments.getInt("currentValue"),
            futureValue = arguments.getInt("futureValue"),
        )
    }
    for ((route, key) in listOf(Screen.LeftShoe.route to "leftShoeIcon", Screen.RightShoe.route to "rightShoeIcon")) {
        // One sheet per shoe side; key names both the route argument and the result key, so the
        // icon a sheet returns lands under the same name MainScreen reads.
        bottomSheet(route, arguments = listOf(navArgument(key) { type = NavType.StringType; nullable = true; defaultValue = null })) { entry ->
            Shoe(shoeIcon = entry.arguments?.getString(key), close = close, onSelect = { result(key to it) })
        }
    }

    for ((route, gstKey, gmtKey) in listOf(
        Triple(Screen.CoinPriceLeftShoe.route, "gstLeftShoe", "gmtLeftShoe"),
        Triple(Screen.CoinPriceRightShoe.route, "gstRightShoe", "gmtRightShoe"),
        Triple(Screen.CoinPriceMint.route, "gst", "gmt"),
    )) {
        // The three coin-price routes share one builder; only the argument keys differ, and the
        // mint route uses plain gst and gmt.
        composable(
            route,
            arguments = listOf(
                navArgument(gstKey) { type = NavType.IntType; defaultValue = 0 },
                navArgument(gmtKey) { type = NavType.IntType; defaultValue = 0 },
                navArgument("mintChainType") { type = NavType.StringType; defaultValue = MintChainType.MintPrice.toString() },
            )
        ) { entry ->
            val arguments = entry.arguments!!
            // valueOf needs the enum constant's exact name, which the NavigateTo classes write
            // through toString; a route without the argument falls back to MintPrice.
            val mintChainType = MintChainType.valueOf(arguments.getString("mintChainType")!!)
            // The result keys follow mintChainType, not the route, so a left-shoe route opened
            // with MintPrice would save into mintGst and mintGmt.
            CoinPrice(
                mintChainType = mintChainType,
                gst = arguments.getInt(gstKey),
                gmt = arguments.getInt(gmtKey),
                close = close,
                save = { gst, gmt ->
                    when (mintChainType) {
                        MintChainType.LeftShoe -> result("gstLeftShoe" to gst, "gmtLeftShoe" to gmt)
                        MintChainType.RightShoe -> result("gstRightShoe" to gst, "gmtRightShoe" to gmt)
                        // The mint result goes to mintGst and mintGmt, not to the route's own
                        // argument names gst and gmt.
                        MintChainType.MintPrice -> result("mintGst" to gst, "mintGmt" to gmt)
                    }
                }
            )
        }
    }

    composable(Screen.SwapCalculator.route) { entry ->
        SwapCalculator(
            close = close,
            moveToSwapToCoin = { main, extra -> navController.navigate("swapToCoins?mainToCoin=$main&extraToCoin=$extra") },
            moveToSwapFromCoin = { main, extra -> navController.navigate("swapFromCoins?mainFromCoin=$main&extraFromCoin=$extra") },
            swapToCoin = entry.savedStateHandle.state<String>("swapToCoin"),
            swapFromCoin = entry.savedStateHandle.state<String>("swapFromCoin"),
        )
    }
    for ((route, side) in listOf(Screen.SwapFromCoins.route to "From", Screen.SwapToCoins.route to "To")) {
        // side builds every name here: From gives the arguments mainFromCoin and extraFromCoin and
        // the result key swapFromCoin, which must match the routes SwapCalculator navigates to and
        // the key it reads.
        bottomSheet(
            route,
            arguments = listOf(
                navArgument("main${side}Coin") { type = NavType.StringType; defaultValue = "" },
                navArgument("extra${side}Coin") { type = NavType.StringType; defaultValue = "" },
            )
        ) { entry ->
            Coins(
                close = close,
                onSelect = { result("swap${side}Coin" to it) },
                mainCoin = entry.arguments?.getString("main${side}Coin").orEmpty(),
                extraCoin = entry.arguments?.getString("extra${side}Coin").orEmpty(),
            )
        }
    }

    composable(Screen.CoinInfo.route, arguments = listOf(navArgument("coin") { type = NavType.StringType; defaultValue = "" })) { entry ->
        CoinInfo(close = close, coin = entry.arguments?.getString("coin").orEmpty())
    }
    composable(Screen.Premium.route) {
        // Premium gets the same Activity-held view model as MainScreen, so both share one billing
        // state.
        Premium(
            close = close,
            navigateToTermOfUse = { navController.navigate(Screen.TermOfUse.route) },
            navigateToPrivacyPolicy = { navController.navigate(Screen.PrivacyPolicy.route) },
            viewModel = billingViewModel(),
        )
    }
    premiumNavigation(navController)
}

/** A result that a sheet or screen left for this entry, or null. */
@Composable
private fun <T> SavedStateHandle.state(key: String): T? {
    // getStateFlow stores null under the key if it is absent, and collectAsState recomposes the
    // caller whenever a sheet writes a new value.
    val value by getStateFlow<T?>(key, null).collectAsState()
    return value
}

/** The one BillingViewModel of the app, kept by the Activity. */
@Composable
private fun billingViewModel(): BillingViewModel = viewModel(LocalActivity.current as ViewModelStoreOwner)
