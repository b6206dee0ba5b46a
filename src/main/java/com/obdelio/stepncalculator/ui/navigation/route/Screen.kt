/*
 * Defines every navigation destination as a singleton object that carries its route string.
 * Parameterised routes add query placeholders in braces, and each placeholder name must match the
 * argument name the navigation graph declares and reads back.
 */
package com.obdelio.stepncalculator.ui.navigation.route

sealed class Screen(
    val route: String = ""
) {
    object MainScreen : Screen("mainScreen")

    object MultiChainSwitchBottomSheet : Screen("multiChainSwitchBottomSheet")

    /**
     * The receiving sheet gets three values: a flag and two values.
     */
    object NumberPickerBottomSheet :
        Screen("numberPickerBottomSheet" + "?isCurrentValue={isCurrentValue}" + "&currentValue={currentValue}" + "&futureValue={futureValue}")

    /**
     * Differs from CoinPriceRightShoe only in its prefix and shoe argument names. Both pass
     * mintChainType as well.
     */
    object CoinPriceLeftShoe :
        Screen("coinPriceLeftShoe" + "?gstLeftShoe={gstLeftShoe}" + "&gmtLeftShoe={gmtLeftShoe}" + "&mintChainType={mintChainType}")

    object CoinPriceRightShoe :
        Screen("coinPriceRightShoe" + "?gstRightShoe={gstRightShoe}" + "&gmtRightShoe={gmtRightShoe}" + "&mintChainType={mintChainType}")

    /**
     * Uses the same three-argument shape as the shoe routes, without a side qualifier.
     */
    object CoinPriceMint : Screen("coinPriceMint" + "?gst={gst}" + "&gmt={gmt}" + "&mintChainType={mintChainType}")

    object LeftShoe : Screen("leftShoe" + "?leftShoeIcon={leftShoeIcon}")

    object RightShoe : Screen("rightShoe" + "?rightShoeIcon={rightShoeIcon}")

    object SwapCalculator : Screen("swapCalculator")

    object SwapFromCoins : Screen("swapFromCoins" + "?mainFromCoin={mainFromCoin}" + "&extraFromCoin={extraFromCoin}")

    object SwapToCoins : Screen("swapToCoins" + "?mainToCoin={mainToCoin}" + "&extraToCoin={extraToCoin}")

    object Mint : Screen("mint")

    object LevelUp : Screen("levelUp")

    object Calculator : Screen("calculator")

    object Market : Screen("market")

    /**
     * Written as one literal rather than concatenated pieces, so the route still reads as prefix
     * then query.
     */
    object CoinInfo : Screen("coinInfo?coin={coin}")

    object Premium : Screen("premium")

    object TermOfUse : Screen("termOfUse")

    object PrivacyPolicy : Screen("privacyPolicy")
}
