/*
 * Adapts the level-up screen to the composable content type that a navigation destination takes,
 * so the caller builds the LevelUp arguments once and hands over an object instead of a lambda.
 * The back stack entry passed at call time is ignored, and everything LevelUp needs comes from the
 * constructor.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.obdelio.stepncalculator.ui.screens.levelUp.LevelUp
import com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit.LevelUpModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ChainModel
import com.obdelio.stepncalculator.ui.screens.market.marketRetrofit.ClosePrice

/**
 * Level, price and premium values are fixed per instance. The four list states are dereferenced on
 * every composition rather than at construction.
 */
internal class MainScreenLevelUpContent(
    private val moveToMultiChainSwitch: () -> Unit,
    private val currentValue: Int?,
    private val futureValue: Int?,
    private val moveToLevelSwitch: (
        isCurrentValue: Boolean,
        currentLevel: Int?,
        finishLevel: Int?,
    ) -> Unit,
    private val paddingValues: PaddingValues,
    private val gstPrice: String,
    private val gmtPrice: String,
    private val premiumIsActive: Boolean,
    private val levelUpList: MutableState<List<LevelUpModel>>,
    private val gstBscList: MutableState<List<List<String>>>,
    private val gmtList: MutableState<List<ChainModel>>,
    private val gstList: MutableState<List<ClosePrice>>
) : @Composable (NavBackStackEntry) -> Unit {

    /**
     * Reading each state's value here, inside composition, subscribes this call to those states,
     * so a new list assigned to any of them recomposes LevelUp.
     */
    @Composable
    override fun invoke(entry: NavBackStackEntry): Unit = LevelUp(
        moveToMultiChainSwitch = moveToMultiChainSwitch,
        currentValue = currentValue,
        futureValue = futureValue,
        moveToLevelSwitch = moveToLevelSwitch,
        levelUpList = levelUpList.value,
        paddingValues = paddingValues,
        gstBscList = gstBscList.value,
        gstPrice = gstPrice,
        gmtPrice = gmtPrice,
        gmtList = gmtList.value,
        gstList = gstList.value,
        premiumIsActive = premiumIsActive,
    )
}
