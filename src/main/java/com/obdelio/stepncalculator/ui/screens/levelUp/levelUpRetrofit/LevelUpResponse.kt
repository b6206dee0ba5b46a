/*
 * Wraps a single LevelUp value in a Serializable response object.
 */
package com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit

import java.io.Serializable

data class LevelUpResponse(
    val levelUp: LevelUp
) : Serializable
