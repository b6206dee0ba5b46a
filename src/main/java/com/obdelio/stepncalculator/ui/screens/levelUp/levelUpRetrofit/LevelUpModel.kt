package com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit

import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Holds one level's gst and gmt values, kept as strings from the JSON, and is Serializable.
 */
data class LevelUpModel(
    @Json(name = "gst")
    val gst: String,
    @Json(name = "gmt")
    val gmt: String,
) : Serializable
