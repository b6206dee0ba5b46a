/*
 * Immutable state for the premium screen; BillingViewModel fills only the three product-detail
 * fields, so the ownership flags and purchase lists keep their defaults there.
 */
package com.obdelio.stepncalculator.ui.screens.premium

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class MainState(
    val hasRenewableBasic: Boolean? = false,
    val hasPrepaidBasic: Boolean? = false,
    val basicProductDetails : ProductDetails? = null,
    val basicDiscountProductDetails : ProductDetails? = null,
    val basicSubscribeDetails : ProductDetails? = null,
    val purchasesSubscribe : List<Purchase>? = null,
    val purchasesProduct : List<Purchase>? = null
)
