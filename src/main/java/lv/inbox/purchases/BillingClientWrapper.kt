/*
 * Wraps a Play Billing client to query the subscription product, launch the billing flow and
 * receive purchase results in onPurchasesUpdated, which passes them to an OnPurchaseListener. When
 * userData is given, init installs a listener that sends each successful purchase to the purchase
 * server. After the server accepts it, that listener requests a sync and marks the account, and it
 * reports progress through serverPurchaseResultState. Product queries and purchases each open a
 * connection through onConnected before running their step, and closeConnection ends it. The
 * one-argument form relies on listeners set by the caller, and the full form publishes results to
 * its flows.
 */
package lv.inbox.purchases

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.github.dmstocking.optional.java.util.Optional
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.v2.rest.PurchaseSubscriptionService
import lv.inbox.v2.rest.UserDataApiService.Companion.UserData
import lv.inbox.v2.subscription.LoggingExceptionHandler
import lv.inbox.v2.subscription.emitPurchaseList

/**
 * Play Billing client. The one-argument form serves the old SubscriptionDialog through listeners;
 * the full form serves the v2 subscription dialog through [purchaseList] and
 * [serverPurchaseResultState] and sends each purchase to the purchase server itself.
 */
class BillingClientWrapper(
    private val context: Context,
    private val serviceBuilderFactory: ServiceBuilder.Factory? = null,
    private val activity: Activity? = null,
    private val transactionId: String = "",
    private val account: Account? = null,
    private val userData: UserData? = null
) : PurchasesUpdatedListener {

    /**
     * The wrapper registers itself as the purchase listener, so every billing-flow result arrives
     * in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()
    /**
     * Set by init when userData is present, or by setOnPurchaseListener, which replaces it. While
     * it is null, purchase results are dropped.
     */
    private var onPurchaseListener: OnPurchaseListener? = null

    /**
     * Starts in Loading. queryProducts hands the billing result and product list to
     * emitPurchaseList together with this wrapper.
     */
    val purchaseList = MutableStateFlow(PurchaseListResponse(PurchaseState.Loading))
    /**
     * Stays Idle until a purchase is confirmed, then goes to Loading and ends in Success or
     * Failure.
     */
    private val _serverPurchaseResultState = MutableStateFlow(PurchaseState.Idle)
    val serverPurchaseResultState: StateFlow<PurchaseState> = _serverPurchaseResultState
    /**
     * Server confirmation and product publishing run here, off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO + LoggingExceptionHandler(CoroutineExceptionHandler))

    init {
        // The v2 form confirms purchases on the server; Mail Plus is marked only after it accepts.
        if (userData != null) {
            // In the server-confirming form, success goes to confirmOnServer and failure is logged
            // and published as Failure.
            onPurchaseListener = object : OnPurchaseListener {
                override fun onPurchaseSuccess(purchase: Purchase?) = confirmOnServer(purchase)
                override fun onPurchaseFailure(error: Error) {
                    Log.e(TAG, error.debugMessage)
                    _serverPurchaseResultState.value = PurchaseState.Failure
                }
            }
        }
    }

    fun setOnPurchaseListener(listener: OnPurchaseListener) {
        onPurchaseListener = listener
    }

    // Publishes the subscription product, or the billing error, to purchaseList.
    fun queryProducts() {
        // The billing library calls this callback on its own thread, so the emission is launched
        // in scope.
        queryProductsForType(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PRODUCT_ID)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ) { billingResult, productDetailsList ->
            scope.launch { emitPurchaseList(this@BillingClientWrapper, billingResult, productDetailsList) }
        }
    }

    /**
     * Uses the activity and transactionId given at construction, and throws if no activity was
     * supplied.
     */
    fun purchase(productDetails: ProductDetails) = purchase(activity!!, productDetails, transactionId)

    /**
     * Needs account, userData and serviceBuilderFactory from the full constructor. Loading is set
     * before launching, so observers see it at once.
     */
    private fun confirmOnServer(purchase: Purchase?) {
        val account = account!!
        val userData = userData!!
        _serverPurchaseResultState.value = PurchaseState.Loading
        // If the request throws, invokeOnCompletion publishes Failure in place of the Loading
        // value.
        scope.launch {
            // A null purchase, from an OK result without a list, is sent with
            // SUBSCRIPTION_PRODUCT_CHANGED as its token.
            val response = serviceBuilderFactory!!.create(PURCHASE_URL, Optional.of(account))
                .build(PurchaseSubscriptionService::class.java)
                .purchaseSubscription(
                    purchase?.purchaseToken ?: SUBSCRIPTION_PRODUCT_CHANGED, context.packageName, PRODUCT_ID,
                    userData.username, userData.domainName, userData.domainId, userData.language
                )
            // Only 200 counts as accepted. Any other code, such as 201 or 204, is published as
            // Failure.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // Profile sync marked as caused by the Mail Plus purchase
                val extras = Bundle()
                extras.putInt("SYNC_KEY", 8192)
                extras.putBoolean("SYNC_MAIL_PLUS", true)
                MailSyncAdapter.requestSync(account, AppConf.get(context).getContentAuthority(), extras, context)
                // The account's mail_plus user data is written only after a 200 response, and
                // Success is published last.
                AccountManager.get(context).setUserData(account, "mail_plus", "mail_plus")
                _serverPurchaseResultState.value = PurchaseState.Success
            } else {
                _serverPurchaseResultState.value = PurchaseState.Failure
            }
        }.invokeOnCompletion { if (it != null) _serverPurchaseResultState.value = PurchaseState.Failure }
    }

    /**
     * Listener form of the query. An OK result passes the product list to onSuccess, and any other
     * code becomes an Error holding the billing code and debug message.
     */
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
                listener.onSuccess(productDetailsList)
            } else {
                listener.onFailure(Error(billingResult.responseCode, billingResult.debugMessage))
            }
        }
    }

    /**
     * Connects first, then runs the asynchronous details query. The billing library invokes the
     * listener with the result.
     */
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

    /**
     * The billing flow is launched on the activity's UI thread because the connection callback may
     * arrive on another thread.
     */
    fun purchase(activity: Activity, productDetails: ProductDetails, transactionId: String) {
        onConnected {
            activity.runOnUiThread {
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
     * Each call starts its own connection and runs block from onBillingSetupFinished. A disconnect
     * does nothing.
     */
    private fun onConnected(block: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                block()
            }

            override fun onBillingServiceDisconnected() = Unit
        })
    }

    fun closeConnection() {
        billingClient.endConnection()
    }

    /**
     * For an OK result with a list of PENDING then PURCHASED, only the second purchase is
     * reported. If a listener call throws, the loop stops and the failure carries the OK result's
     * code. A non-OK result is reported as a failure directly.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: List<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchaseList == null) {
                onPurchaseListener?.onPurchaseSuccess(null)
                return
            }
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

    /**
     * Purchases in any state other than PURCHASED, such as pending ones, produce no callback.
     */
    private fun processPurchase(purchase: Purchase) {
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

    /**
     * PRODUCT_ID is the same id that the listener form of queryProducts queries as a literal.
     */
    companion object {
        private const val TAG = "BillingClientWrapper"
        const val PRODUCT_ID = "471fb39b_fbe3_0414_119c_12f928359dcd"
        private const val PURCHASE_URL = "https://purchase.mailservice.example/api/google/"
        private const val SUBSCRIPTION_PRODUCT_CHANGED = "subscription_product_changed"
    }

    /**
     * Holds a billing response code and its debug message for the failure callbacks.
     */
    class Error(val responseCode: Int, val debugMessage: String)

    /**
     * Shared by the product list and by server confirmation.
     */
    enum class PurchaseState { Idle, Loading, Success, Failure }

    /**
     * The list defaults to empty, so a failed or loading response exposes an empty productList
     * alongside the optional error.
     */
    class PurchaseListResponse(
        val state: PurchaseState,
        list: List<ProductDetails> = emptyList(),
        val error: Error? = null
    ) {
        val productList = list
    }
}
