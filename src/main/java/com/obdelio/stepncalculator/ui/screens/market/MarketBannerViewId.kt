/*
 * A callable object that hands out view ids from ViewCompat and is used as a plain function.
 */
package com.obdelio.stepncalculator.ui.screens.market

import androidx.core.view.ViewCompat

/**
 * Each call returns a new id that will not clash with resource-generated view ids.
 */
internal object MarketBannerViewId : () -> Int {
    override fun invoke(): Int {
        return ViewCompat.generateViewId()
    }
}
