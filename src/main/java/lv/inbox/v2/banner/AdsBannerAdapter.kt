/*
 * Shows at most one Compose-hosted ad banner for a single account inside a RecyclerView. On bind,
 * the adapter reads profile fields from AccountManager, builds a cached ads service, gets a
 * BannerViewModel scoped to the hosting context and starts loading the banner on an IO coroutine.
 * The holder draws the banner, fires impression calls, stores display times in shared preferences,
 * and sends clicks either to a subscription dialog or to an external browser. The injected
 * lateinit fields must be set before onCreateViewHolder runs. After the first bind, needToShowAds
 * becomes false, so the item count drops from 1 to 0.
 */
package lv.inbox.v2.banner

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.github.dmstocking.optional.java.util.Optional
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.promotion.PromotionListRepository
import lv.inbox.v2.rest.AdsBannerService
import lv.inbox.v2.subscription.SubscriptionJetPackDialog

class AdsBannerAdapter(
    val context: Context,
    val accountManager: AccountManager,
    val account: Account,
    var needToShowAds: Boolean,
    var serviceBuilderAdsFactory: ServiceBuilder.AdsFactory,
    private val pref: Prefs
) : RecyclerView.Adapter<AdsBannerAdapter.BannerViewHolder>() {

    private val TAG = "AdsBannerAdapter"

    /**
     * Not set by the constructor; reading any of these before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var adsBannerServiceProvider: AdsBannerService

    @Inject
    lateinit var promotionListRepository: PromotionListRepository

    @Inject
    lateinit var serviceBuilder: ServiceBuilder.Factory

    /**
     * Only logs the exception message, so a failure whose message is null leaves no trace.
     */
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                Log.e(TAG, it)
            }
        }
    }

    class BannerViewHolder(
        private val composeView: ComposeView,
        private val context: Context,
        private val account: Account,
        private val pref: Prefs,
        private val serviceBuilder: ServiceBuilder.Factory,
        private val adsBannerServiceProvider: AdsBannerService
    ) : RecyclerView.ViewHolder(composeView) {
        fun bind(viewModel: BannerViewModel) {
            composeView.setContent {
                // The holder's own methods are passed as callbacks, so the banner UI can report
                // impressions and clicks back to this holder.
                BannerWebView(viewModel, this::setLastTimeToShow, this::showSubscriptionDialog)
            }
        }

        /**
         * Sends both impression calls, then writes the current time and newTime to two separate
         * preference files, each using its file name as the key.
         */
        fun setLastTimeToShow(firstImpressionUrl: String, secondImpressionUrl: String, newTime: Long) {
            bannerImpressionCall(firstImpressionUrl)
            bannerImpressionCall(secondImpressionUrl)

            createSharedPreferences("ADS_CURRENT_TIME").edit()
                .putLong("ADS_CURRENT_TIME", System.currentTimeMillis())
                .apply()

            createSharedPreferences("ADS_TIME_PREF").edit()
                .putLong("ADS_TIME_PREF", newTime)
                .apply()
        }

        fun createSharedPreferences(preference: String): SharedPreferences {
            return context.getSharedPreferences(preference, Context.MODE_PRIVATE)
        }

        /**
         * Skips empty URLs; each call runs in a fresh IO scope that is not tied to the view, so it
         * continues even after the holder is recycled.
         */
        fun bannerImpressionCall(impressionUrl: String) {
            if (impressionUrl.isEmpty()) {
                return
            }
            CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                adsBannerServiceProvider.impressionCall(impressionUrl)
            }
        }

        fun askRestart() {
            // The restart prompt is shown only for Mail Plus accounts.
            if (!pref.isMailPlusAccount(account)) {
                return
            }
            // Requires the holder context to be an AppCompatActivity, otherwise the cast throws.
            val alertDialog = AlertDialog.Builder((context as AppCompatActivity))
            alertDialog.setTitle(R.string.restart_app)
            alertDialog.setMessage(R.string.please_restart)

            // Restart ends the process outright; Later only closes the dialog.
            alertDialog.setPositiveButton(R.string.restart) { _, _ ->
                exitProcess(0)
            }
            alertDialog.setNegativeButton(R.string.later) { _, _ ->
            }
            alertDialog.show()
        }

        /**
         * This handler logs under the holder's own TAG, not the adapter's.
         */
        private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
            CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.message?.let {
                    Log.e(TAG, it)
                }
            }
        }

        fun showSubscriptionDialog(url: String?) {
            // The == true check treats a null result the same as false, so that case goes to the
            // browser branch.
            if (url != null && pref.isMailPlusSubscription(url) == true && pref.needToShowMailPlusDialog(account)) {
                // Replaces the banner in the same ComposeView with the subscription dialog and
                // disposes the composition when the view tree's lifecycle is destroyed.
                composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                composeView.setContent {
                    SubscriptionJetPackDialog(serviceBuilder, account, pref.isEuDomain(account), { askRestart() })
                }
            } else {
                val openDefaultBrowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // If no app can open the URL, the click is silently ignored.
                try {
                    context.startActivity(openDefaultBrowserIntent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }

        companion object {
            private const val TAG = "BannerViewHolder"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // The ComposeView uses the parent's context, while the holder gets the adapter's context
        // for dialogs and preferences.
        return BannerViewHolder(
            ComposeView(parent.context),
            context,
            account,
            pref,
            serviceBuilder,
            adsBannerServiceProvider
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Later binds return here, so the banner is loaded only once.
        if (!needToShowAds) {
            return
        }
        // Age and gender are only sent when the user accepted location usage
        val isLocationAccepted = AccountManager.get(context).getUserData(account, "is_location_accepted").toBoolean()
        // For example, if location was not accepted, age is "0", gender is "null" and geo is "0";
        // if it was accepted but no age is stored, age still falls back to "0".
        val age = if (isLocationAccepted) AccountManager.get(context).getUserData(account, "age") ?: "0" else "0"
        val gender = if (isLocationAccepted) AccountManager.get(context).getUserData(account, "gender") ?: "null" else "null"
        val geo = if (isLocationAccepted) "1" else "0"
        val language = AccountManager.get(context).getUserData(account, "language") ?: "en"
        // The account must have id and domain_id user data, because both are force-unwrapped when
        // the factory is built.
        val clientId = AccountManager.get(context).getUserData(account, "id")
        val domainId = AccountManager.get(context).getUserData(account, "domain_id")

        val adsService = serviceBuilderAdsFactory.create("https://ads.example", Optional.of(account),
            System.getProperty("http.agent"))
            .buildWithCache(AdsBannerService::class.java)

        // The provider keys the model by class within the context's ViewModelStore, so an existing
        // BannerViewModel is reused and this factory is used only the first time; the context must
        // be a ViewModelStoreOwner.
        val bannerViewModel: BannerViewModel = ViewModelProvider(
            context as ViewModelStoreOwner,
            BannerViewModel.Factory(
                adsService, promotionListRepository, account, language,
                age, gender, clientId!!, domainId!!, geo)
        ).get(BannerViewModel::class.java)
        // Loading runs in the background while binding continues at once, so the holder renders
        // the model before the banner has arrived.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            bannerViewModel.getAdsBanner()
        }
        holder.bind(bannerViewModel)

        // Marks the single banner as shown so getItemCount reports 0 from now on.
        needToShowAds = false
    }

    override fun getItemCount(): Int {
        return if (needToShowAds) 1 else 0
    }
}
