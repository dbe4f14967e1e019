/*
 * Shows at most one advertising banner row in a RecyclerView, drawn in a WebView. On bind it reads
 * targeting values from the account's AccountManager user data and builds an ads service. On an IO
 * coroutine it stores a promotion list, then fetches the top banner, and posts the result back to
 * the WebView's thread. When the page finishes loading, the adapter records the show time and TTL
 * in shared preferences and fires impression calls, while taps inside the banner are sent to a
 * subscription screen or an outside viewer. The needToShowAds flag sets the row count and is
 * cleared after a successful fetch.
 */
package lv.inbox.mailapp.activity.main

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.github.dmstocking.optional.java.util.Optional
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

import javax.inject.Inject

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.AdsBanner
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.promotion.PromotionListRepository
import lv.inbox.v2.rest.AdsBannerService
import lv.inbox.v2.subscription.SubscriptionActivity

/**
 * Adapter to show ads banner.
 */
class
AdsBannerAdapter(
        val context: Context,
        val adsBannerEndpoint: String,
        val consumer: String,
        val accountManager: AccountManager,
        val account: Account,
        var needToShowAds: Boolean,
        var serviceBuilderAdsFactory: ServiceBuilder.AdsFactory,
        val pref: Prefs,
        val promotionListRepository: PromotionListRepository,
        val serviceBuilderFactory: ServiceBuilder.Factory
) :
        RecyclerView.Adapter<AdsBannerAdapter.BannerViewHolder>() {

    @Inject
    lateinit var adsBannerServiceProvider: AdsBannerService

    var timeToLoadBanner = 0L

    internal val TAG = "AdsBannerAdapter"

    // Both launches in this adapter share this handler. It only logs the message, so an exception
    // with a null message is dropped without a trace, and the coroutine ends without rethrowing.
    private val exceptionHandler = object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                Log.e(TAG, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = layoutInflater.inflate(R.layout.ads_layout, parent, false)
        return BannerViewHolder(view, parent)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        if (!needToShowAds)
            return
        // parseBoolean yields false for a missing value or any text other than "true" (case
        // ignored), so absent user data counts as no consent.
        val isLocationAccepted = java.lang.Boolean.parseBoolean(AccountManager.get(context).getUserData(account, "is_location_accepted"))
        // Example: with consent and no stored age, "0" is sent; without consent, the literal text
        // "null" is sent for both age and gender.
        val age = if (isLocationAccepted) AccountManager.get(context).getUserData(account, "age") ?: "0" else "null"
        val gender = if (isLocationAccepted) AccountManager.get(context).getUserData(account, "gender") ?: "null" else "null"
        val isLocationEnabled = if (isLocationAccepted) "1" else "0"

        // The WebView's own user agent is passed so ad requests carry the same agent as the banner
        // page.
        val service = serviceBuilderAdsFactory.create(adsBannerEndpoint, Optional.of(account), holder.adsWebView.settings.userAgentString).buildWithCache(AdsBannerService::class.java)

        // A fresh scope is made on each bind and never stored, so nothing here cancels it.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            // The promotion request runs first. If it throws, the handler logs it, the banner is
            // not fetched, and needToShowAds stays true.
            promotionListRepository.insert(
                    service.promotionList("app_promotion", "YOUR_PROMOTION_CONSUMER_ID", AccountManager.get(context).getUserData(account, "language") ?: "en"))
            val banner = service.getBannerInfo("app_top", consumer, AccountManager.get(context).getUserData(account, "language") ?: "en", age, gender,
                    AccountManager.get(context).getUserData(account, "id"),
                    AccountManager.get(context).getUserData(account, "domain_id"), isLocationEnabled)
            // post moves all WebView work onto the view's UI thread.
            holder.adsWebView?.post {
                // Missing impression links become empty strings, which bannerImpressionCall skips.
                val impressionLink = banner.app_top.impression ?: ""
                val secondImpressionLink = banner.app_top.subImpression?: ""

                //Showing of banner

                //If the same ad is already shown
                if (holder.adsWebView?.url.equals(banner.app_top.url, false)) {
                    // The page is not reloaded, so onPageFinished will not fire for it.
                    // Impressions are therefore counted here directly.
                    bannerImpressionCall(impressionLink, holder.adsWebView.settings.userAgentString)
                    bannerImpressionCall(secondImpressionLink, holder.adsWebView.settings.userAgentString)
                    return@post
                }
                //If we get new ads
                holder.adsWebView?.visibility = View.INVISIBLE
                holder.adsWebView?.removeAllViews()

                holder.adsWebView?.settings?.apply {
                    builtInZoomControls = true
                    javaScriptEnabled = true
                    setSupportZoom(true)
                }

                banner.app_top?.url?.let {
                    holder.adsWebView?.loadUrl(it)
                }
                // Example: on a 1080 px wide screen with a 320 px banner, 1080 / 320 * 100 =
                // 337.5, truncated to a scale of 337 percent.
                holder.adsWebView?.setInitialScale(getScale(banner.app_top.width))
                val params: ViewGroup.LayoutParams = holder.adsWebView?.layoutParams!!
                // Keeps the banner's aspect ratio at full screen width. Example: height 50 and
                // width 320 on 1080 px give 50 * 1080 / 320 = 168.
                params.height = getBannerWebviewHeight(banner)

                // With no URL the row is GONE, so it takes no space instead of staying invisible.
                if (banner.app_top.url == null)
                    holder.adsWebView?.visibility = View.GONE

                holder.adsWebView?.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        view.visibility = View.VISIBLE
                        // TTL and show time are stored only once a page has actually finished
                        // loading.
                        setLastTimeToShow(banner.app_top.ttl)
                        bannerImpressionCall(impressionLink, holder.adsWebView.settings.userAgentString)
                        bannerImpressionCall(secondImpressionLink, holder.adsWebView.settings.userAgentString)
                    }

                    @Deprecated("Deprecated in Java")
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        showSubscriptionDialog(url)
                        return true
                    }

                    @TargetApi(Build.VERSION_CODES.N)
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        showSubscriptionDialog(request?.url.toString())
                        return true
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                        Log.e(TAG, "Error ads banner webview show $errorCode")
                    }

                    @TargetApi(Build.VERSION_CODES.N)
                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        Log.e(TAG, "Error ads banner webview show $error")
                    }
                }
            }
            // Reached only after both requests succeed. Later binds then return early, and
            // getItemCount reports zero rows.
            needToShowAds = false
        }
    }


    // Picks one of three outcomes for a tapped link. With Google Play services, a subscription URL
    // opens SubscriptionActivity with theme and account extras. Without Play but with Huawei
    // services, it opens a fixed billing page. In every other case it opens the URL itself.
    internal fun showSubscriptionDialog(url: String?) {
        if (url != null && pref.isMailPlusSubscription(url) == true &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            val subs = Intent(context, SubscriptionActivity::class.java)
            subs.putExtra(Prefs.KEY_THEME, pref.getThemeMode())
            subs.putExtra("ACCOUNT", account)
            subs.putExtra("mail_plus", pref.isMailPlusAccount(account))
            subs.putExtra("domain_name", pref.isEuDomain(account))
            context.startActivity(subs)
            return
        }


        if (pref.isMailPlusSubscription(url) == true &&
                HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://billing.example/premium/mail")))
        } else {
            // A missing handler for the URL is ignored rather than crashing the tap.
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /**
     * Last time we show ad banner.
     */
    internal fun setLastTimeToShow(ttl: Long) {
        // The current epoch millis and the TTL go into two separate preference files, each under
        // one key. apply writes them asynchronously.
        val timePref = context.getSharedPreferences("ADS_CURRENT_TIME", Context.MODE_PRIVATE)
        val timeCurrPref = context.getSharedPreferences("ADS_TIME_PREF", Context.MODE_PRIVATE)
        val edit = timePref.edit()
        val editor = timeCurrPref.edit()
        edit.putLong("ADS_CURRENT_TIME", System.currentTimeMillis()).apply()
        editor.putLong("ADS_TIME_PREF", ttl).apply()
    }

    private fun askRestart() {
        // Only Mail Plus accounts are asked to restart.
        if (!pref.isMailPlusAccount(account)) {
            return
        }
        // Casting requires the adapter's context to be an AppCompatActivity; any other context
        // throws ClassCastException.
        val context = context as AppCompatActivity

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.restart_app)
        builder.setMessage(R.string.please_restart)
        // The positive button ends the whole process with System.exit.
        builder.setPositiveButton(R.string.restart) { di, i -> System.exit(0) }
        builder.setNegativeButton(R.string.later) { di, i -> }

        builder.show()
    }

    /**
     * Scale ads banner
     */
    private fun getScale(width: Long): Int {
        val displaymetrics = context.resources.displayMetrics
        // Returns a percentage for WebView.setInitialScale, mapping the banner's native width to
        // the screen's pixel width.
        return (displaymetrics.widthPixels.toDouble() / width.toDouble() * 100).toInt()
    }

    /**
     * Getting height of banner webview
     */
    private fun getBannerWebviewHeight(adsBanner: AdsBanner): Int {
        // A zero width returns height 0 instead of dividing by zero.
        if (adsBanner.app_top.width == 0L)
            return 0
        return adsBanner.app_top.height.toInt() * context.resources.displayMetrics.widthPixels / adsBanner.app_top.width.toInt()
    }

    /**
     * Call of viewable impression
     */
    internal fun bannerImpressionCall(impressionUrl: String, userAgent: String) {
        // An empty link means the banner had no impression URL.
        if (impressionUrl.isEmpty())
            return

        // Each impression builds its own service and request on IO. A failure is only logged
        // through the shared handler.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            val service = serviceBuilderAdsFactory.create(adsBannerEndpoint, Optional.of(account), userAgent).buildWithCache(AdsBannerService::class.java)
            service.impressionCall(impressionUrl)
        }
    }

    // The adapter holds a single banner row while needToShowAds is true.
    override fun getItemCount(): Int = if (needToShowAds) 1 else 0

    class BannerViewHolder(val view: View, parent: ViewGroup?) : RecyclerView.ViewHolder(view) {

        /**
         * The layout must contain ads_content_view, since the non-null type leaves no room for a
         * missing view.
         */
        val adsWebView: WebView = view.findViewById(R.id.ads_content_view)

        init {
            // Cookies are enabled process-wide through the CookieManager singleton. Third-party
            // cookies are enabled for this WebView only.
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(adsWebView, true)
        }
    }
}
