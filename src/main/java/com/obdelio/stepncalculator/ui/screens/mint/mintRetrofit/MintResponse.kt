/*
 * Models the mint part of the database document. Moshi maps each rarity's node to a MintModel by
 * its JSON name. toList then puts the five models in a fixed order, so callers can look up a
 * rarity by its index.
 */
package com.obdelio.stepncalculator.ui.screens.mint.mintRetrofit

import com.squareup.moshi.Json
import java.io.Serializable

data class MintResponse(
    val mint: Mint
) : Serializable

/**
 * The mint base price of each shoe rarity.
 */
data class Mint(
    @Json(name = "common") val common: MintModel,
    @Json(name = "uncommon") val uncommon: MintModel,
    @Json(name = "rare") val rare: MintModel,
    @Json(name = "epic") val epic: MintModel,
    @Json(name = "legendary") val legendary: MintModel,
) : Serializable {
    // calculatePrice reads the list by rarity: 0 Common, 1 Uncommon, 2 Rare, 3 Epic, 4 Legendary.
    fun toList(): List<MintModel> = listOf(common, uncommon, rare, epic, legendary)
}

/**
 * basePrice is text such as "basePrice=200".
 */
data class MintModel(
    @Json(name = "basePrice") val basePrice: String
) : Serializable
