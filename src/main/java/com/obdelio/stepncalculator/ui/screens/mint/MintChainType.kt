/*
 * Enumerates the three Mint cost rows: each shoe and the price.
 */
package com.obdelio.stepncalculator.ui.screens.mint

/**
 * Which Mint row a cost screen edits; it travels in the route as its name.
 */
enum class MintChainType {
    /**
     * Renaming a constant changes its route text, since routes carry names.
     */
    LeftShoe, RightShoe, MintPrice
}
