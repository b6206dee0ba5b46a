/*
 * Maps a JSON object whose keys lvl_1 through lvl_30 each hold one LevelUpModel, then flattens
 * those thirty fixed properties into an ordered list. Moshi matches each key to its property
 * through the @Json name, so the Kotlin property names can differ from the names in the JSON.
 */
package com.obdelio.stepncalculator.ui.screens.levelUp.levelUpRetrofit

import com.squareup.moshi.Json

/**
 * Each of the thirty properties is non-nullable and has no default, so every lvl_ key from 1 to 30
 * is expected in the payload.
 */
data class LevelUp(
    @Json(name = "lvl_1") val level1: LevelUpModel,
    @Json(name = "lvl_2") val level2: LevelUpModel,
    @Json(name = "lvl_3") val level3: LevelUpModel,
    @Json(name = "lvl_4") val level4: LevelUpModel,
    @Json(name = "lvl_5") val level5: LevelUpModel,
    @Json(name = "lvl_6") val level6: LevelUpModel,
    @Json(name = "lvl_7") val level7: LevelUpModel,
    @Json(name = "lvl_8") val level8: LevelUpModel,
    @Json(name = "lvl_9") val level9: LevelUpModel,
    @Json(name = "lvl_10") val level10: LevelUpModel,
    @Json(name = "lvl_11") val level11: LevelUpModel,
    @Json(name = "lvl_12") val level12: LevelUpModel,
    @Json(name = "lvl_13") val level13: LevelUpModel,
    @Json(name = "lvl_14") val level14: LevelUpModel,
    @Json(name = "lvl_15") val level15: LevelUpModel,
    @Json(name = "lvl_16") val level16: LevelUpModel,
    @Json(name = "lvl_17") val level17: LevelUpModel,
    @Json(name = "lvl_18") val level18: LevelUpModel,
    @Json(name = "lvl_19") val level19: LevelUpModel,
    @Json(name = "lvl_20") val level20: LevelUpModel,
    @Json(name = "lvl_21") val level21: LevelUpModel,
    @Json(name = "lvl_22") val level22: LevelUpModel,
    @Json(name = "lvl_23") val level23: LevelUpModel,
    @Json(name = "lvl_24") val level24: LevelUpModel,
    @Json(name = "lvl_25") val level25: LevelUpModel,
    @Json(name = "lvl_26") val level26: LevelUpModel,
    @Json(name = "lvl_27") val level27: LevelUpModel,
    @Json(name = "lvl_28") val level28: LevelUpModel,
    @Json(name = "lvl_29") val level29: LevelUpModel,
    @Json(name = "lvl_30") val level30: LevelUpModel,
) {
    // Returns the levels in ascending order, so level n sits at index n - 1: level 1 at index 0
    // and level 30 at index 29, for a list of size 30.
    fun toList(): List<LevelUpModel> {
        return listOf(
            level1,
            level2,
            level3,
            level4,
            level5,
            level6,
            level7,
            level8,
            level9,
            level10,
            level11,
            level12,
            level13,
            level14,
            level15,
            level16,
            level17,
            level18,
            level19,
            level20,
            level21,
            level22,
            level23,
            level24,
            level25,
            level26,
            level27,
            level28,
            level29,
            level30,
        )
    }
}
