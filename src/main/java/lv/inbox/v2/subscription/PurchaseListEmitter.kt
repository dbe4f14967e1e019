/*
 * Turns a billing query result into a purchase-list response and emits it to the wrapper's
 * purchaseList.
 */
package lv.inbox.v2.subscription

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import lv.inbox.purchases.BillingClientWrapper

/**
 * Suspends until emit returns, and only response code OK yields Success with the products. Any
 * other code yields Failure carrying the code and debug message, and the products are dropped.
 */
suspend fun emitPurchaseList(
    wrapper: BillingClientWrapper,
    billingResult: BillingResult,
    products: List<ProductDetails>,
) {
    wrapper.purchaseList.emit(
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BillingClientWrapper.PurchaseListResponse(
                state = BillingClientWrapper.PurchaseState.Success,
                list = products,
            )
        } else {
            BillingClientWrapper.PurchaseListResponse(
                state = BillingClientWrapper.PurchaseState.Failure,
                error = BillingClientWrapper.Error(billingResult.responseCode, billingResult.debugMessage),
            )
        },
    )
}
