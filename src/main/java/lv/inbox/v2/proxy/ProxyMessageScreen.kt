/*
 * Shows a proxy page for a link in a WebView inside a modal bottom sheet and hands the link's real
 * target to an external app. ProxySpamBottomSheetScreen owns the sheet state and passes it to the
 * caller's content, which decides when to show the sheet. ProxyWebView first fetches an access
 * token synchronously, then either opens a mailto target externally or loads the proxy page with
 * that token set as an "at" cookie. Anchors in the page's navigation, HTTP errors and
 * window.close() all lead back to onProxyClose.
 */
package lv.inbox.v2.proxy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import kotlinx.coroutines.runBlocking
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProxySpamBottomSheetScreen(
    prefs: Prefs,
    language: String,
    proxySpamViewModel: ProxySpamViewModel,
    onProxyClose: () -> Unit,
    content: @Composable (ModalBottomSheetState) -> Unit
) {
    // Every state change is accepted, and skipHalfExpanded makes the sheet move straight between
    // hidden and fully expanded over 500 ms.
    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = tween(
            durationMillis = 500,
            easing = FastOutLinearInEasing
        ),
        confirmStateChange = { true },
        skipHalfExpanded = true
    )

    // The effect is in the composition only while the sheet is visible, so when the sheet settles
    // at Hidden the branch leaves and onDispose reports the close once.
    if (state.currentValue != ModalBottomSheetValue.Hidden) {
        DisposableEffect(state) {
            onDispose {
                onProxyClose()
            }
        }
    }
    val shape = RoundedCornerShape(
        topStart = 18.dp,
        topEnd = 18.dp
    )

    ModalBottomSheetLayout(
        sheetContent = {
            ProxyWebView(prefs, language, proxySpamViewModel, onProxyClose)
        },
        sheetState = state,
        sheetShape = shape
    ) {
        // The caller gets the sheet state so it can call show or hide itself.
        content(state)
    }
}


@Composable
@SuppressLint("SetJavaScriptEnabled", "StateFlowValueCalledInComposition")
fun ProxyWebView(
    prefs: Prefs,
    language: String,
    viewModel: ProxySpamViewModel,
    onProxyClose: () -> Unit
) {
    // The language is joined with '&', so base64Url must already contain a query part.
    val state = rememberWebViewState(url = viewModel.base64Url + "&language=" + language)
    val context = LocalContext.current

    // Without keys, remember keeps the first client, which keeps the context and onProxyClose from
    // the first composition.
    val client = remember {
        object : AccompanistWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Either anchor opens viewModel.url, not the requested URL, outside the app. Only
                // "#closeandredirect" also closes the sheet. A null request becomes the text
                // "null" and matches neither.
                if (request?.url.toString().contains("#stayandredirect") || request?.url.toString()
                        .contains("#closeandredirect")
                ) {
                    openBrowserAndLoadUrl(viewModel.url, context)
                    if (request?.url.toString().contains("#closeandredirect")) {
                        onProxyClose()
                    }
                }

                // Returning true cancels every navigation inside the WebView, whether or not an
                // anchor matched.
                return true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                // An HTTP error on the proxy page's main frame falls back to opening the target URL
                // externally and closing the sheet.
                if (request?.isForMainFrame == true) {
                    openBrowserAndLoadUrl(viewModel.url, context)
                    onProxyClose()
                }
            }
        }
    }

    val chromeClient = remember {
        object : AccompanistWebChromeClient() {
            /**
             * Runs when the page script closes its window, so that also dismisses the sheet.
             */
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                onProxyClose()
            }
        }
    }
    // Called on each recomposition, so the token fetch repeats each time this composable runs.
    getToken(viewModel)
    if (viewModel.accessToken.value.toString().isNotEmpty()) {
        // Mail links cannot load in the proxy page, so they go straight to the system handler and
        // the sheet closes.
        if (viewModel.url.startsWith("mailto:")) {
            openBrowserAndLoadUrl(viewModel.url, context)
            onProxyClose()
        } else {
            WebView(
                state = state,
                modifier = Modifier.verticalScroll(rememberScrollState()),
                onCreated = { webView ->
                    webView.settings.javaScriptEnabled = true
                    val mCookieManager = CookieManager.getInstance()
                    mCookieManager.acceptCookie()
                    // The cookie is set for the proxy address with every '?' removed
                    mCookieManager.setCookie(
                        "https://mail.example/link-proxy?url=".filter { it != '?' },
                        "at=" + viewModel.accessToken.value.toString(),
                    )
                    AndroidUtils.addDarkThemeWebView(
                        webView.settings,
                        prefs.themeMode,
                        context
                    )
                },
                client = remember { client },
                chromeClient = remember { chromeClient }
            )
        }
    }

}

/**
 * runBlocking holds the calling thread until getTokenForCookies returns, so the check of
 * accessToken that follows sees its result.
 */
fun getToken(viewModel: ProxySpamViewModel) {
    runBlocking {
        viewModel.getTokenForCookies()
    }
}

/**
 * ACTION_VIEW lets the system pick an app by the URI scheme, such as a browser for https or a mail
 * app for mailto. With no matching app, startActivity throws ActivityNotFoundException.
 */
fun openBrowserAndLoadUrl(url: String, context: Context) {
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    ContextCompat.startActivity(context, browserIntent, null)
}
