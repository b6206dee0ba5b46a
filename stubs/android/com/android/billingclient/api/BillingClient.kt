/*
 * Stand-in for the Play billing client, which connects only through the Play Store app that no
 * machine here has. It connects at once, answers product details from its own small catalogue
 * and owns no purchases: launchBillingFlow buys nothing. Only a test's own call adds a purchase
 * (ownedPurchases).
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class BillingResult(val responseCode: Int)

object BillingResponseCode {
    const val OK = 0
    const val USER_CANCELED = 1
}

object ProductType {
    const val SUBS = "subs"
    const val INAPP = "inapp"
}

fun interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

class Purchase(val products: List<String>, val purchaseTime: Long)

class ProductDetails(
    val productId: String,
    val productType: String,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?
) {
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val priceAmountMicros: Long, val formattedPrice: String)
    class OneTimePurchaseOfferDetails(val priceAmountMicros: Long, val formattedPrice: String)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(productDetails, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    class Builder(@Suppress("unused") private val context: Context) {
        private var listener = PurchasesUpdatedListener { _, _ -> }
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Returns the builder unchanged; the real client requires this call and throws from
         * build() without it, which this stub never checks.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    /**
     * Calls back at once on the caller's thread with OK; the real client first binds to the Play
     * Store service and reports later.
     */
    fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    fun endConnection() {}

    /**
     * Answers before returning, unlike the real asynchronous query; unlisted products, or products
     * asked for under another type, are left out.
     */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.productList.mapNotNull { product ->
            catalogue[product.productId]?.takeIf { it.first == product.productType }?.let { (type, offers) ->
                if (type == ProductType.SUBS) {
                    ProductDetails(product.productId, type, offers.map { (token, phases) ->
                        ProductDetails.SubscriptionOfferDetails(token, ProductDetails.PricingPhases(
                            phases.map { ProductDetails.PricingPhase(it, format(it)) }))
                    }, null)
                } else {
                    val micros = offers.first().second.first()
                    ProductDetails(product.productId, type, null, ProductDetails.OneTimePurchaseOfferDetails(micros, format(micros)))
                }
            }
        }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), details)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK),
            ownedPurchases.filter { purchase -> purchase.products.any { catalogue[it]?.first == params.productType } })

    /** Records the flow and buys nothing: the user is told that the purchase was cancelled. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        launchedFlows += params
        // USER_CANCELED is both returned and sent to the listener; the real client returns OK once
        // the purchase screen opens and reports the outcome later.
        val result = BillingResult(BillingResponseCode.USER_CANCELED)
        listener.onPurchasesUpdated(result, null)
        return result
    }

    companion object {
        /** Product id to its type and its offers: an offer token and the prices of its phases. */
        private val catalogue = mapOf(
            "premium_year" to (ProductType.SUBS to listOf(
                "premium-year-base" to listOf(4_990_000L),
                "premium-year-trial" to listOf(0L, 4_990_000L))),
            "premium_discount" to (ProductType.INAPP to listOf("" to listOf(2_990_000L))),
            "premium_full" to (ProductType.INAPP to listOf("" to listOf(5_990_000L))),
        )

        /** Purchases the store holds; empty unless a test adds one. */
        val ownedPurchases = CopyOnWriteArrayList<Purchase>()
        val launchedFlows = CopyOnWriteArrayList<BillingFlowParams>()

        private fun format(micros: Long) = NumberFormat.getCurrencyInstance(Locale.US)
            .apply { currency = Currency.getInstance("USD") }.format(micros / 1_000_000.0)

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
