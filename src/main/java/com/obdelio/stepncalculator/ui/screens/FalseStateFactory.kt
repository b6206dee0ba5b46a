/*
 * Each call returns a new MutableState holding false, usable as a factory lambda.
 */
package com.obdelio.stepncalculator.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object FalseStateFactory : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
