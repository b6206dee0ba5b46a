/*
 * Narrows the billing client's streams to what the premium screen needs. Each product flow maps
 * the shared productDetails map to the one entry under a BillingClientWrapper key. The purchase
 * flows are passed through unchanged.
 */
package com.obdelio.stepncalculator.ui.screens.premium

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.obdelio.stepncalculator.googleSubscribe.BillingClientWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The premium products and purchases that BillingViewModel offers, read from the billing client.
 */
class SubscriptionDataRepository(billingClient: BillingClientWrapper) {
    /**
     * All three product flows read the same map, and a key that is not yet present gives null, so
     * collectors must allow a missing product.
     */
    val basicSubscribeDetails: Flow<ProductDetails?> =
        billingClient.productDetails.map { it[BillingClientWrapper.YEAR_SUBSCRIPTION] }
    val basicDiscountProductDetails: Flow<ProductDetails?> =
        billingClient.productDetails.map { it[BillingClientWrapper.DISCOUNT_PRODUCT] }
    val basicProductDetails: Flow<ProductDetails?> =
        billingClient.productDetails.map { it[BillingClientWrapper.FULL_PRODUCT] }
    val purchasesSubscribe: Flow<List<Purchase>> = billingClient.subscriptionPurchases
    val purchasesProduct: Flow<List<Purchase>> = billingClient.productPurchases
}
