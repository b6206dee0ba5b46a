/*
 * Adapts a navigation callback into a plain no-argument function object.
 */
package com.obdelio.stepncalculator.ui.screens

internal class MainScreenSwapCalculatorAction(
    private val moveToSwapCalculator: () -> Unit,
) : () -> Unit {

    override fun invoke(): Unit = moveToSwapCalculator()

}
