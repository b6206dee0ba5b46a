/*
 * Owns one BillingClient, registered as its own purchase listener. Nothing is queried until
 * startBillingConnection gets an OK setup result; then product details and both kinds of owned
 * purchases are requested, and each asynchronous answer is written into its state flow for
 * observers to collect. A purchase update does not write the flows itself but starts a new
 * purchase query, so the purchase flows are only ever set from query results.
 */
package com.obdelio.stepncalculator.googleSubscribe

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductType
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Connects the billing client and keeps the premium products' details and the owned purchases as
 * flows.
 */
class BillingClientWrapper(context: Context) : PurchasesUpdatedListener {

    /**
     * The billing library requires enablePendingPurchases before build; with this object as
     * listener, every purchase update reaches onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private val _productDetails = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    private val _subscriptionPurchases = MutableStateFlow<List<Purchase>>(emptyList())
    private val _productPurchases = MutableStateFlow<List<Purchase>>(emptyList())

    /** Product id to its details, for the products the store answered. */
    val productDetails: StateFlow<Map<String, ProductDetails>> = _productDetails
    val subscriptionPurchases: StateFlow<List<Purchase>> = _subscriptionPurchases
    val productPurchases: StateFlow<List<Purchase>> = _productPurchases

    /**
     * Each setup result posts true or false to the LiveData; postValue works from any thread, so
     * the thread the callback runs on does not matter.
     */
    fun startBillingConnection(billingConnectionState: MutableLiveData<Boolean>, scope: CoroutineScope) {
        billingClient.startConnection(BillingClientStateListener { result ->
            val connected = result.responseCode == BillingResponseCode.OK
            billingConnectionState.postValue(connected)
            if (connected) scope.launch {
                queryProductDetails()
                queryPurchases()
            }
        })
    }

    private fun queryProductDetails() {
        val products = listOf(YEAR_SUBSCRIPTION to ProductType.SUBS, DISCOUNT_PRODUCT to ProductType.INAPP, FULL_PRODUCT to ProductType.INAPP)
        // One details request holds a single product type, so the list is grouped: a SUBS request
        // with the yearly id and an INAPP request with the other two ids.
        products.groupBy({ it.second }, { it.first }).forEach { (type, ids) ->
            val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }).build()
            billingClient.queryProductDetailsAsync(params) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) {
                    // Each answer is merged into the existing map, so the two requests can finish
                    // in either order without one erasing the other; a repeated id takes the later
                    // answer.
                    _productDetails.value = _productDetails.value + details.associateBy { it.productId }
                } else Log.e(TAG, "product details failed: ${result.responseCode}")
            }
        }
    }

    private fun queryPurchases() {
        // Each type has its own request and flow; an OK answer replaces that flow's list
        // wholesale, and any other answer leaves the previous list in place.
        listOf(ProductType.SUBS to _subscriptionPurchases, ProductType.INAPP to _productPurchases).forEach { (type, flow) ->
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode == BillingResponseCode.OK) flow.value = purchases
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // OK with a null list is treated like any other failure: it is only logged, with no new
        // query.
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) queryPurchases()
        else Log.i(TAG, "no purchase: ${billingResult.responseCode}")
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        billingClient.launchBillingFlow(activity, params)
    }

    fun terminateBillingConnection() {
        billingClient.endConnection()
    }

    companion object {
        private const val TAG = "BillingClientWrapper"
        /**
         * queryProductDetails asks for exactly these three ids, so a product the store does not
         * return simply has no entry in productDetails.
         */
        const val YEAR_SUBSCRIPTION = "premium_year"
        const val DISCOUNT_PRODUCT = "premium_discount"
        const val FULL_PRODUCT = "premium_full"
    }
}
