/*
 * Four constants whose ordinals follow declaration order, Market first, LevelUp last.
 */
package com.obdelio.stepncalculator.ui.screens

enum class BottomNavigationItem {
    Market, Calculator, Mint, LevelUp
}
