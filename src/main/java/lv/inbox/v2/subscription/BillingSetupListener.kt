/*
 * Runs the given block once billing setup finishes, whatever the result code, and does nothing on
 * disconnection.
 */
package lv.inbox.v2.subscription

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener(
    private val block: () -> Unit,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        block()
    }

    override fun onBillingServiceDisconnected() {
    }
}
