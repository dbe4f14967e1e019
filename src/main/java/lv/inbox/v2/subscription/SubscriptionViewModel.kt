/*
 * Exposes the billing wrapper's product list and server purchase state as flows, and passes
 * purchase clicks on to it. The nested Factory supplies the wrapper, because the model takes it as
 * a constructor argument.
 */
package lv.inbox.v2.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.StateFlow
import lv.inbox.purchases.BillingClientWrapper

/**
 * Subscription view model
 */
class SubscriptionViewModel(private val billingClientWrapper: BillingClientWrapper) : ViewModel() {

    /**
     * These getters read through to the wrapper on each access, so the model holds no state of its
     * own.
     */
    val productDetailsList: StateFlow<BillingClientWrapper.PurchaseListResponse>
        get() = billingClientWrapper.purchaseList
    val serverPurchaseResultState: StateFlow<BillingClientWrapper.PurchaseState>
        get() = billingClientWrapper.serverPurchaseResultState

    fun onSubscriptionButtonClickEvent(productDetails: ProductDetails) {
        billingClientWrapper.purchase(productDetails)
    }

    /**
     * View model factory
     */
    class Factory(private val billingClientWrapper: BillingClientWrapper) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, so a SubscriptionViewModel is returned whatever class is
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SubscriptionViewModel(billingClientWrapper) as T
        }
    }

    companion object {
        const val TAG = "SubscriptionViewModal"
    }
}
