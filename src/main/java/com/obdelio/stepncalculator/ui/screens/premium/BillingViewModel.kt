/*
 * Drives in-app purchases through Play Billing: a wrapper opens the connection, and a repository
 * built on the same wrapper supplies product and purchase flows. Product details from three flows
 * are merged into MainState for the screen, while the purchase lists pass through unchanged. buy
 * turns product details into billing flow parameters, picking the cheapest subscription offer, and
 * launches the flow only when the caller reports no current purchases. The connection starts in
 * init and ends in onCleared, so its life matches the view model's.
 */
package com.obdelio.stepncalculator.ui.screens.premium

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.obdelio.stepncalculator.googleSubscribe.BillingClientWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class BillingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Declared before repo and the init block because Kotlin runs initializers in order and both
     * depend on it; the same wrapper later launches flows and closes the connection.
     */
    private var billingClient: BillingClientWrapper = BillingClientWrapper(application)
    private var repo = SubscriptionDataRepository(billingClient)
    private val _billingConnectionState = MutableLiveData(false)
    val billingConnectionState: LiveData<Boolean> = _billingConnectionState

    init {
        // The wrapper receives the mutable backing LiveData and the view model's coroutine scope,
        // so connection work is tied to this view model's lifetime.
        billingClient.startBillingConnection(_billingConnectionState, viewModelScope)
    }

    /**
     * combine waits until each of the three flows has emitted once, then re-emits on any change;
     * the lambda arguments arrive in flow order: subscription, discount, plain product.
     */
    val productsForSaleFlows: Flow<MainState> = combine(
        repo.basicSubscribeDetails,
        repo.basicDiscountProductDetails,
        repo.basicProductDetails
    ) { basicSub, basicDiscount, basicNoSub ->
        MainState(basicProductDetails = basicNoSub, basicDiscountProductDetails = basicDiscount, basicSubscribeDetails = basicSub)
    }
    val currentSubscribePurchasesFlow  = repo.purchasesSubscribe        //Flow<List<Purchase>>
    val currentProductPurchasesFlow    = repo.purchasesProduct

    /** Returns a mutable copy of the given [ProductDetails.SubscriptionOfferDetails];
     * every offer is treated as eligible. */
    private fun retrieveEligibleOffers(offerDetails: List<ProductDetails.SubscriptionOfferDetails>, ): List<ProductDetails.SubscriptionOfferDetails> { val eligibleOffers = emptyList<ProductDetails.SubscriptionOfferDetails>().toMutableList()
        offerDetails.forEach { offerDetail ->
            eligibleOffers.add(offerDetail)
        }
        return eligibleOffers
    }
    /**
     * Keeps the token of the offer holding the single cheapest pricing phase across all offers;
     * the strict comparison keeps the first offer on ties, and an empty list returns an empty
     * string. Example: offer A with phases of 0 and 4990000 micros beats offer B with 2990000,
     * because 0 is the lowest.
     */
    private fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>) : String {
        var offerToken = String()
        var leastPricedOffer: ProductDetails.SubscriptionOfferDetails
        var lowestPrice = Long.MAX_VALUE

        if (offerDetails.isNotEmpty()) {
            offerDetails.forEach { offerDetail ->
                offerDetail.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros < lowestPrice) {
                        lowestPrice = pricingPhase.priceAmountMicros
                        leastPricedOffer = offerDetail
                        offerToken = leastPricedOffer.offerToken
                    }
                }
            }
        }
        return offerToken
    }
    private fun subscribeBillingFlowParamsBuilder(productDetails: ProductDetails, offerToken: String) = BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
    private fun productBillingFlowParamsBuilder(productDetails: ProductDetails) = BillingFlowParams
        .newBuilder()
        .setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams
                    .newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        )

    fun buy(
        productDetails: ProductDetails,
        currentPurchases: List<Purchase>?,
        activity: Activity,
        purchaseType: PurchaseType
    ){
        // Null for products without subscription offers, which leaves offerToken null below.
        val offerDetails = productDetails.subscriptionOfferDetails           // Get the offer options available.
        var eligibleOffers : List<ProductDetails.SubscriptionOfferDetails>? = null
        if (offerDetails != null) {
            eligibleOffers = retrieveEligibleOffers(offerDetails)
        }
        var offerToken : String? = null
        if (eligibleOffers != null) {
            offerToken = leastPricedOfferToken(eligibleOffers)
        }
        var billingFlowParams : BillingFlowParams.Builder? = null

        // Any existing purchase in the caller's list stops the flow, which is only logged.
        if (!currentPurchases.isNullOrEmpty()){                                  // Checking if user already has a purchase.
            Log.d(TAG, "User has more than 1 current purchase.")
        }
        else{
            if (purchaseType == PurchaseType.Subscribe) {
                // Without a token no params are built, so nothing launches.
                if (offerToken != null)
                    billingFlowParams = subscribeBillingFlowParamsBuilder(productDetails, offerToken)
            } else {
                billingFlowParams = productBillingFlowParamsBuilder(productDetails)
            }
            if (billingFlowParams != null) {
                billingClient.launchBillingFlow(activity, billingFlowParams.build())
            }
        }
    }

    /** Terminates the billing client connection. */
    override fun onCleared(){
        billingClient.terminateBillingConnection()
    }
    companion object{
        private const val TAG = "MainViewModel"
    }
}
