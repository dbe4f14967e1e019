package lv.inbox.purchases

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

class BillingClientWrapper(
    context: Context
) : PurchasesUpdatedListener {

    private val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()
    var onPurchaseListener: OnPurchaseListener? = null

    fun queryProducts(listener: OnQueryProductsListener) {
        queryProductsForType(
            productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("471fb39b_fbe3_0414_119c_12f928359dcd")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Product lookup runs through onConnected, so each call opens its own connection.
                listener.onSuccess(productDetailsList)
            } else {
                listener.onFailure(Error(billingResult.responseCode, billingResult.debugMessage))
            }
        }
    }

    private fun queryProductsForType(
        productList: List<QueryProductDetailsParams.Product>,
        listener: ProductDetailsResponseListener
    ) {
        onConnected {
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                listener
            )
        }
    }

    fun purchase(activity: Activity, productDetails: ProductDetails, transactionId: String) {
        onConnected {
            // Setup callbacks may arrive off the main thread, so the billing flow is launched on
            // the UI thread.
            activity.runOnUiThread {
                // Uses the first subscription offer; a product without offers throws on the
                // non-null assertion.
                billingClient.launchBillingFlow(
                    activity,
                    BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken!!)
                                    .build()
                            )
                        )
                        .setObfuscatedAccountId(transactionId)
                        .setObfuscatedProfileId(transactionId).build()
                )
            }
        }
    }

    /**
     * Starts a new connection on every call and runs the block once setup finishes, whatever the
     * result code, so the block may run on a client that failed to connect.
     */
    private fun onConnected(block: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                block()
            }

            // A disconnect is ignored; the next call reconnects through onConnected.
            override fun onBillingServiceDisconnected() = Unit
        })
    }

    fun closeConnection() {
        billingClient.endConnection()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: List<Purchase>?
    ) {
        // Only an OK result is reported per purchase; any other code, including a user cancel,
        // goes to onPurchaseFailure.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK result with no purchase list is still reported as success, with a null
            // purchase.
            if (purchaseList == null) {
                onPurchaseListener?.onPurchaseSuccess(null)
                return
            }
            // If one purchase throws, the purchases after it are not processed and a failure is
            // reported even if earlier ones already reported success.
            try {
                for (purchase in purchaseList) {
                    processPurchase(purchase)
                }
            } catch (e: Exception) {
                onPurchaseListener?.onPurchaseFailure(error(billingResult))
            }
        } else {
            onPurchaseListener?.onPurchaseFailure(error(billingResult))
        }
    }

    private fun error(billingResult: BillingResult) =
        Error(billingResult.responseCode, billingResult.debugMessage)

    private fun processPurchase(purchase: Purchase) {
        // Pending or unspecified purchases are skipped and no listener is called for them.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            onPurchaseListener?.onPurchaseSuccess(purchase)
        }
    }

    interface OnQueryProductsListener {
        fun onSuccess(products: List<ProductDetails>)
        fun onFailure(error: Error)
    }

    interface OnPurchaseListener {
        fun onPurchaseSuccess(purchase: Purchase?)
        fun onPurchaseFailure(error: Error)
    }

    companion object {
        private const val TAG = "BillingClientWrapper"
    }

    class Error(val responseCode: Int, val debugMessage: String)
}
