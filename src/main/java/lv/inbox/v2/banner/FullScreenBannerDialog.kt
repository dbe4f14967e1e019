/*
 * Shows an ad banner's web page full-screen in a Compose dialog and decides where taps inside it
 * lead. FullScreenBannerDialog hosts a WebView whose client stops every navigation and hands the
 * URL to showSubscriptionDialog. When a page finishes loading, the client passes the banner's
 * impression values to the view model. The dialog calls onDismiss on a main-frame HTTP error or
 * when the page tries to close itself. showSubscriptionDialog opens SubscriptionActivity, a
 * billing web page or an external viewer, depending on the URL and which mobile services respond.
 */
package lv.inbox.v2.banner

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability
import lv.inbox.mailapp.rest.model.AdsBannerInfo
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.subscription.SubscriptionActivity

/**
 * JavaScript is switched on in onCreated below, which is why the lint warning is suppressed.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun FullScreenBannerDialog(
    account: Account,
    model: FullBannerViewModel = hiltViewModel(),
    banner: AdsBannerInfo,
    onDismiss: () -> Unit
) {

    // usePlatformDefaultWidth = false lets the dialog span the whole screen instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            val context = LocalContext.current


            val url: String = banner.url
            val state = rememberWebViewState(url = url)

            // remember builds the client once, so it keeps the model, account, context and
            // onDismiss captured on the first composition.
            val webViewClient = remember {
                object : AccompanistWebViewClient() {

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // Returning true keeps the WebView on the banner page for every
                        // intercepted link; the link is handled only by showSubscriptionDialog.
                        showSubscriptionDialog(request?.url.toString(), model, account, context)
                        return true
                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?
                    ) {
                        // An HTTP error on the banner page's main frame closes the whole banner.
                        if (request?.isForMainFrame == true) {
                            onDismiss()
                        }
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        if (view != null) {
                            // This runs on each page finish, not once per banner. A missing
                            // impression or subImpression is sent as an empty string, so a banner
                            // with only an impression still makes two calls.
                            model.impressionCall(banner.impression ?: "")
                            model.impressionCall(banner.subImpression ?: "")
                        }
                    }
                }
            }
            val chromeViewClient = remember {
                object : AccompanistWebChromeClient() {
                    override fun onCloseWindow(window: WebView?) {
                        super.onCloseWindow(window)
                        onDismiss()
                    }

                    // A blocked script-initiated window.close() only logs this warning; treat it as a close request.
                    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                        // The match is on this exact message text; any other console output falls
                        // through and returns false.
                        if (consoleMessage?.message() == "Scripts may close only the windows that were opened by them.") {
                            onDismiss()
                            return true
                        } else {

                            return false
                        }
                    }
                }
            }

            // onCreated enables JavaScript, sets a 100 percent initial scale and accepts cookies,
            // including third-party cookies for this WebView.
            WebView(
                state = state,
                modifier = Modifier.fillMaxSize(),
                client = webViewClient,
                chromeClient = chromeViewClient,
                onCreated = { webView ->
                    webView.settings.javaScriptEnabled = true
                    webView.setInitialScale(100)
                    CookieManager.getInstance().acceptCookie()
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
                },
            )
        }
    }


}

private fun showSubscriptionDialog(url: String?, viewModel: FullBannerViewModel, account: Account?, context: Context) {
    // The in-app purchase path needs all three: a non-null URL, a URL that pref treats as a Mail
    // Plus subscription, and Play services reporting SUCCESS. If pref is null, the comparison with
    // true fails and this branch is skipped.
    if (url != null && viewModel.pref?.isMailPlusSubscription(url) == true && GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    ) {
        val intent = Intent(
            context,
            SubscriptionActivity::class.java
        )
        intent.putExtra(Prefs.KEY_THEME, viewModel.pref?.themeMode)
        intent.putExtra("ACCOUNT", account)
        // These extras come from pref and are null when pref is null; "domain_name" carries the
        // Boolean from isEuDomain.
        intent.putExtra("mail_plus", viewModel.pref?.isMailPlusAccount(account))
        intent.putExtra("domain_name", viewModel.pref?.isEuDomain(account))
        context.startActivity(intent)

    } else {
        // This is reached when Play services are unavailable or the URL is not a subscription
        // link. A subscription URL on a device where the Huawei check returns 0 opens the fixed
        // billing page instead.
        if (viewModel.pref?.isMailPlusSubscription(url) == true && HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(context) == 0
        ) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://billing.mailprovider.example/premium/mail")
                )
            )
        } else {
            // Every other URL goes to an external handler. It is ignored if no activity resolves
            // it.
            try {
                // startActivity without a new-task flag relies on the composition's context being
                // able to start activities.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }

        }

    }
}
