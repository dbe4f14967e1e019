/*
 * Presents the Mail Plus offer as a dialog fragment, drives the Google Play purchase through
 * BillingClientWrapper and registers a completed purchase with the mail backend. onCreateView
 * injects dependencies and builds the transaction id. onViewCreated creates the billing wrapper,
 * registers this fragment as its purchase listener, sets the promotion text and queries products.
 * Tapping the month button starts a purchase. onPurchaseSuccess then posts the token on an IO
 * coroutine and, on HTTP 200, requests a mail sync, marks the account and closes the dialog.
 * Dismissal closes the billing connection and notifies the caller.
 */
package lv.inbox.mailapp.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.github.dmstocking.optional.java.util.Optional
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.sync.MailSyncRequester
import lv.inbox.mailapp.util.AppConf
import lv.inbox.purchases.BillingClientWrapper
import lv.inbox.v2.rest.PurchaseSubscriptionService
import lv.inbox.v2.rest.UserDataApiService
import android.content.DialogInterface

/**
 * context1 is the caller's context, used for the package name, account data and sync, separate
 * from the fragment's own context; purchaseId is forwarded unchanged to the backend with each
 * purchase report.
 */
class SubscriptionDialog(
    private val account: Account,
    private val context1: Context,
    private val userData: UserDataApiService.Companion.UserData,
    private val purchaseId: String
) : DialogFragment(), BillingClientWrapper.OnPurchaseListener {

    @Inject
    lateinit var appConf: AppConf
    @Inject
    lateinit var serviceBuilderFactory: ServiceBuilder.Factory

    lateinit var billingClientWrapper: BillingClientWrapper

    /**
     * Set in onCreateView from the user id and domain id joined by an underscore, e.g. id 5 and
     * domain 3 give "5_3", and passed to every purchase started from the month button.
     */
    var transactionId: String = ""

    /**
     * Failures thrown inside the onPurchaseSuccess coroutine are only logged, and only when the
     * throwable carries a message; the user gets no feedback from this path.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.message?.let { Log.e(TAG, it) }
    }

    @Inject
    lateinit var syncRequester: MailSyncRequester

    /**
     * Stays uninitialized when the dialog is shown without a listener, which is why onDismiss
     * checks isInitialized before invoking it.
     */
    lateinit var onDismissListener: () -> Unit

    override fun onDismiss(dialog: DialogInterface) {
        // Releases the billing connection opened in onViewCreated before the caller's callback
        // runs.
        billingClientWrapper.closeConnection()
        if (::onDismissListener.isInitialized) {
            onDismissListener.invoke()
        }
        super.onDismiss(dialog)
    }


    companion object {
        const val TAG = "SubscriptionDialog"
        /**
         * Sent to the backend in place of a purchase token when onPurchaseSuccess receives a null
         * purchase.
         */
        const val SUBSCRIPTION_PRODUCT_CHANGED = "subscription_product_changed"
    }

    private fun displayProducts(billingClientWrapper: BillingClientWrapper) {

        billingClientWrapper.queryProducts(
            object : BillingClientWrapper.OnQueryProductsListener {
                override fun onSuccess(productDetailsList: List<ProductDetails>) {
                    // Every product binds to the same month button, so with several products the
                    // last one's price label and click handler are the ones that remain.
                    for (productDetails in productDetailsList) {
                        val subscriptionButton =
                            requireView().findViewById<AppCompatButton>(R.id.mail_plus_sub_month)
                        if (subscriptionButton != null) {
                            val productDetailsName =
                                requireView()
                                    .findViewById<AppCompatButton>(R.id.mail_plus_sub_month)
                            // The label uses the formatted price of the first pricing phase of the
                            // first subscription offer.
                            val formattedPrice = productDetails.subscriptionOfferDetails?.get(0)
                                ?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
                            productDetailsName.text =
                                getString(R.string.month_subscription, formattedPrice)
                            subscriptionButton.setOnClickListener {
                                billingClientWrapper.purchase(
                                    requireActivity(), productDetails, transactionId
                                )
                            }
                        }
                    }
                }

                override fun onFailure(error: BillingClientWrapper.Error) {
                    try {
                        // activity is null once the fragment is detached, in which case the alert
                        // is skipped.
                        activity?.runOnUiThread {
                            val builder = AlertDialog.Builder(requireContext())
                            // FEATURE_NOT_SUPPORTED asks the user to update the Play Store, and
                            // SERVICE_DISCONNECTED says Google Play is required. Any other code
                            // shows the library's debug message. Those last two cases add a
                            // contact-support line after a CRLF.
                            val message: String = when (error.responseCode) {
                                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> getString(R.string.update_google_play_store_app)
                                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> getString(R.string.requires_google_play) +
                                        "\r\n" +
                                        getString(R.string.mail_plus_sub_contact_support)
                                else -> error.debugMessage + "\r\n" +
                                        getString(R.string.mail_plus_sub_contact_support)
                            }
                            builder.setMessage(message).setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                                .show()
                        }

                        // The month button is relabelled and disabled so no purchase can start
                        // after a failed query; requireView throws when the view is gone, and the
                        // catch turns that into a log entry.
                        requireView().findViewById<AppCompatButton>(R.id.mail_plus_sub_month).text =
                            getString(R.string.please_try_later)
                        requireView().findViewById<AppCompatButton>(R.id.mail_plus_sub_month).isEnabled =
                            false
                    } catch (e: Exception) {
                        Log.e(TAG, error.debugMessage)
                    }
                }
            })
    }

    /**
     * Shows the spinner, builds a purchase service client bound to the account, then reports the
     * purchase off the main thread. A failure while setting up shows a toast, while failures
     * inside the coroutine only reach exceptionHandler.
     */
    override fun onPurchaseSuccess(purchase: Purchase?) {
        try {
            requireView().findViewById<ProgressBar>(R.id.mail_plus_loading).visibility =
                View.VISIBLE
            val service = serviceBuilderFactory.create(
                "https://purchase.mailservice.example/api/google/",
                Optional.of(account)
            ).build(PurchaseSubscriptionService::class.java)

            CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                val subscriptionPurchase =
                    service.purchaseSubscription(
                        purchase?.purchaseToken ?: SUBSCRIPTION_PRODUCT_CHANGED, context1.packageName, purchaseId,
                        userData.username,
                        userData.domainName,
                        userData.domainId,
                        userData.language
                    )
                // Only HTTP 200 counts as success; any other status shows a toast, leaving the
                // dialog open and the spinner visible.
                if (subscriptionPurchase.code() == HttpURLConnection.HTTP_OK) {
                    // On success the sync request goes out first, then the account's mail_plus
                    // user-data key is set, then the spinner hides and the dialog closes.
                    applyMailSync()
                    AccountManager.get(context1).setUserData(account, "mail_plus", "mail_plus")
                    requireView().findViewById<ProgressBar>(R.id.mail_plus_loading).visibility =
                        View.INVISIBLE
                    dialog?.dismiss()
                } else {
                    // Toasts need a Looper thread
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            requireActivity(),
                            R.string.something_went_wrong,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } catch (_: Exception) {
            Toast.makeText(requireActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun applyMailSync() {
        val extras = Bundle()
        // These extras travel with the content authority from AppConf to
        // MailSyncAdapter.requestSync for this account.
        extras.putInt("SYNC_KEY", 8192)
        extras.putBoolean("SYNC_MAIL_PLUS", true)
        MailSyncAdapter.requestSync(account, AppConf.get(context1).getContentAuthority(), extras, context1)
    }

    /**
     * Purchase failures are only logged, leaving the dialog open and the month button enabled for
     * another try.
     */
    override fun onPurchaseFailure(error: BillingClientWrapper.Error) {
        Log.e(TAG, error.debugMessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection happens here, before serviceBuilderFactory is needed by onPurchaseSuccess.
        MailAppApplication.getComponent(context).inject(this)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A transparent window background leaves only the inflated layout visible, over a 75% dim
        // of what lies behind.
        dialog?.window?.setDimAmount(0.75F)
        transactionId = "${userData.id}_${userData.domainId}"
        return inflater.inflate(R.layout.mail_plus_subscription_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        billingClientWrapper = BillingClientWrapper(context)
        billingClientWrapper.setOnPurchaseListener(this)
        requireView().findViewById<TextView>(R.id.promotion_textView).text = context1.getString(
            when (Integer.parseInt(AccountManager.get(context).getUserData(account, "domain_id"))) {
                82 -> R.string.subscription_imap_access
                else -> R.string.promotional_letters
            }
        )

        // The product query starts only after the purchase listener is set and the view exists,
        // because its callbacks look up views with requireView.
        displayProducts(billingClientWrapper)
    }
}
