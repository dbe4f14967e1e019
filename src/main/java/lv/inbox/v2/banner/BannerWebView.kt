/*
 * Shows the app_top banner from BannerViewModel in an Accompanist WebView. The view model's banner
 * flow is collected as state, so a new banner recomposes this function. The client object holds
 * the callbacks that report impressions and divert link taps.
 */
package lv.inbox.v2.banner

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

/**
 * Top banner of the message list. Draws nothing until the view model has a banner URL; the
 * banner keeps its aspect ratio at full width. When its page has loaded, [onShown] gets both
 * impression URLs and the banner's ttl; every link in it goes to [onLinkClick] instead of loading.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun BannerWebView(
    viewModel: BannerViewModel,
    onShown: (String, String, Long) -> Unit,
    onLinkClick: (String?) -> Unit
) {
    // Returning early means no WebView is composed at all while app_top is null or its url is
    // empty.
    val banner = viewModel.banner.collectAsState().value.app_top ?: return
    if (banner.url.isNullOrEmpty()) return
    val state = rememberWebViewState(url = banner.url)
    // Rebuilt only when banner changes, so the callbacks report the values of the banner that is
    // currently loaded.
    val client = remember(banner) {
        object : AccompanistWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Missing impression URLs are passed on as empty strings.
                onShown(banner.impression ?: "", banner.subImpression ?: "", banner.ttl)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                onLinkClick(request?.url?.toString())
                // Returning true keeps the WebView on the banner page; the tap is handled only by
                // onLinkClick.
                return true
            }
        }
    }
    // A 320x50 banner has a ratio of 6.4, so at 360 dp width the view is 56.25 dp tall; without a
    // positive size, the content decides the height. JavaScript and third-party cookies are
    // enabled for this WebView alone.
    WebView(
        state = state,
        modifier = if (banner.width > 0 && banner.height > 0)
            Modifier.fillMaxWidth().aspectRatio(banner.width.toFloat() / banner.height)
        else Modifier.fillMaxWidth(),
        client = client,
        onCreated = { webView ->
            webView.settings.javaScriptEnabled = true
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
    )
}
