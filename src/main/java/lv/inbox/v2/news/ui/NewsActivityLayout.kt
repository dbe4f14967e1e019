/*
 * Shows a news widget in a WebView and lets the user pick its language from a toolbar menu item
 * that opens a bottom sheet. NewsActivityLayout reads the language from the account's
 * "news_language" user data, or falls back to the device language, and keeps it in Compose state.
 * The menu provider, the sheet rows and the widget URL all share that state, the sheet state and
 * the menu item. Picking a row saves the symbol to AccountManager, updates the state so the URL is
 * rebuilt, and swaps the menu icon. NewsWebView hosts the page with pull-to-refresh, hands link
 * taps to an external browser and logs a screen-view event.
 */
package lv.inbox.v2.news.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.github.dmstocking.optional.java.util.Optional
import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.WebViewNavigator
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.news.NewsLanguage
import lv.inbox.v2.proxy.openBrowserAndLoadUrl

/**
 * The account supplies the stored language, accountName and isMailPlusAccount shape the widget
 * query, and viewLifecycleOwner scopes the toolbar menu entry.
 */
@SuppressLint("SuspiciousIndentation", "CoroutineCreationDuringComposition")
@Composable
fun NewsActivityLayout(
    accountName: String,
    isMailPlusAccount: Boolean,
    account: Account,
    viewLifecycleOwner: LifecycleOwner
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Fallback language, used only when the account has no stored "news_language" value; an empty
    // or null locale language becomes "en", and "et" is rewritten to "ee".
    var deviceLanguage = LanguageContextWrapper.systemLocal(context.resources.configuration).language
    if (deviceLanguage.isNullOrEmpty()) deviceLanguage = "en"
    if (deviceLanguage == "et") deviceLanguage = "ee"

    // Read from AccountManager only on the first composition; after that, only the sheet's click
    // handlers change it, and each change recomposes with a new widget URL.
    var newsLanguage by remember {
        mutableStateOf(
            Optional.ofNullable(
                AccountManager.get(context).getUserData(account, "news_language")
            ).orElse(deviceLanguage.toString())
        )
    }

    // Every state change is accepted, and with half-expansion skipped, show() goes straight to the
    // expanded sheet over a 200 ms tween.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        animationSpec = tween(
            durationMillis = 200,
            easing = LinearOutSlowInEasing
        ),
        confirmStateChange = { true },
        skipHalfExpanded = true
    )

    // The Compose context is unwrapped to its hosting activity, which serves as the MenuHost for
    // the language item.
    val host: MenuHost = FragmentComponentManager.findActivity(context) as FragmentActivity
    // Held in state so the sheet's click handlers can change the icon of the item that
    // onCreateMenu found; it stays null until the menu has been created.
    var languageMenuItem: MenuItem? by remember { mutableStateOf(null) }

    // The provider is registered once per lifecycle owner and removed when this leaves composition;
    // it is tied to viewLifecycleOwner and only active while it is at least RESUMED.
    DisposableEffect(host, viewLifecycleOwner) {
        // The provider reads newsLanguage through the remembered state, so it sees the current
        // value each time the menu is rebuilt.
        val languageMenuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.news_language_menu, menu)
                languageMenuItem = menu.findItem(R.id.language_menu)
                // Visibility and icon are set only when a NewsLanguage symbol equals the current
                // language; with no match, the item keeps whatever the menu resource defines.
                for (language in NewsLanguage.values()) {
                    if (language.languageSymbol == newsLanguage) {
                        languageMenuItem!!.isVisible = true
                        languageMenuItem!!.setIcon(language.languageIcon)
                    }
                }
            }

            // Only the language item is handled here; returning false for other items lets other
            // providers or the activity handle them.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.language_menu) {
                    // show() suspends while it animates, so it runs in the composition's scope
                    // instead of the non-suspending menu callback.
                    coroutineScope.launch {
                        bottomSheetState.show()
                    }
                    return true
                }
                return false
            }

        }
        host.addMenuProvider(languageMenuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        onDispose { host.removeMenuProvider(languageMenuProvider) }
    }

    // The query is built from the trimmed language plus the account name; for example, "lv" with
    // isMailPlusAccount false gives language=lv&domain=<accountName> with no is_mail_plus
    // parameter.
    NewsWebView("https://news.portal.example/widget?language=${newsLanguage.trim()}&domain=$accountName${if (isMailPlusAccount) "&is_mail_plus=true" else ""}")

    // The sheet layout is in the composition only while the state reports it visible, so it leaves
    // once hide() has finished.
    if (bottomSheetState.isVisible)
        BoxWithConstraints {
            // The fixed 460 dp holds the title, spacers and a weighted list area, and each
            // language row is 50 dp tall.
            val sheetContentHeight = 460.dp
            ModalBottomSheetLayout(
                sheetContent = {
                    val density = LocalDensity.current
                    BoxWithConstraints(Modifier.height(sheetContentHeight)) {
                        Column(
                            modifier = Modifier.fillMaxHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(Modifier.height(15.dp))
                            val widgetTitle = stringResource(id = R.string.news_language)
                            Text(
                                text = widgetTitle,
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 1.dp,
                                    bottom = 1.dp
                                ),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                style = TextStyle(
                                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(500),
                                    fontFamily = FontFamily.Default,
                                    letterSpacing = 0.15.sp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 24.sp
                                )
                            )
                            Spacer(Modifier.height(8.dp))
                            // The weight makes the list take its share of the height left in the
                            // 460 dp column after the title and spacers.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(.87f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxHeight(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // One row per NewsLanguage entry, in enum order, and the radio
                                    // button shows as selected for the entry whose symbol equals
                                    // newsLanguage.
                                    NewsLanguage.values().forEach { language ->
                                        Row(
                                            modifier = Modifier
                                                .height(50.dp)
                                                .clickable {
                                                    // The hide animation is launched, not awaited, so
                                                    // the choice is saved and applied at once while the
                                                    // sheet closes.
                                                    coroutineScope.launch {
                                                        bottomSheetState.hide()
                                                    }
                                                    // The choice is stored under the same
                                                    // "news_language" key read at start-up, so it is
                                                    // used again the next time the screen is composed.
                                                    AccountManager
                                                        .get(context)
                                                        .setUserData(
                                                            account,
                                                            "news_language",
                                                            language.languageSymbol
                                                        )
                                                    // Setting the state recomposes the layout, which
                                                    // rebuilds the URL passed to NewsWebView and moves
                                                    // the radio selection.
                                                    newsLanguage = language.languageSymbol
                                                    languageMenuItem!!.setIcon(language.languageIcon)
                                                },
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.Start,
                                        ) {
                                            // Its onClick repeats the row's steps so that tapping
                                            // the button itself behaves the same as tapping the
                                            // row.
                                            RadioButton(
                                                modifier = Modifier,
                                                selected = newsLanguage == language.languageSymbol,
                                                onClick = {
                                                    coroutineScope.launch {
                                                        bottomSheetState.hide()
                                                    }
                                                    AccountManager
                                                        .get(context)
                                                        .setUserData(
                                                            account,
                                                            "news_language",
                                                            language.languageSymbol
                                                        )
                                                    newsLanguage = language.languageSymbol
                                                    languageMenuItem!!.setIcon(language.languageIcon)
                                                },
                                                colors = RadioButtonDefaults.colors(
                                                    selectedColor = Color(0xFFCC0717),
                                                    unselectedColor = Color(0xFF8E8E93),
                                                )
                                            )
                                            Text(
                                                text = language.languageName,
                                                style = TextStyle(
                                                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                                                    fontSize = 18.sp,
                                                    fontWeight = FontWeight(400),
                                                    fontFamily = FontFamily.Default,
                                                    letterSpacing = 0.02.sp,
                                                    lineHeight = 22.sp
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                sheetState = bottomSheetState,
                sheetShape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
                sheetBackgroundColor = Color(LocalAppCustomResources.current.dialogBackGround)
            ) {
            }
        }
}

/**
 * JavaScript is switched on in onCreated; the link handling, pull-to-refresh and drag forwarding
 * all act on the single WebView it creates.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun NewsWebView(
    urlToRender: String
) {
    val context = LocalContext.current
    // Called in the composable body, so a screen-view event is logged each time NewsWebView is
    // composed or recomposed.
    firebaseAnalytic()
    // The page follows urlToRender, so a new language from the sheet loads a new widget address.
    val state = rememberWebViewState(urlToRender)
    val navigator = rememberWebViewNavigator()
    // Filled in by onCreated; until then the scroll handler consumes nothing.
    var webView: WebView? by remember {
        mutableStateOf(null)
    }
    // With refreshing fixed at false, the indicator retracts when the gesture ends, and the reload
    // runs without a spinner.
    val pullRefreshState = rememberPullRefreshState(refreshing = false,
        onRefresh = {
            try {
                navigator.reload()
            } catch (err: Exception) {
                println()
            }
        }
    )

    val webViewClient = remember {
        object : AccompanistWebViewClient() {
            /**
             * Navigations started from the page go to openBrowserAndLoadUrl, and returning true
             * keeps the WebView on the widget; a null request is still blocked without opening
             * anything.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (request != null) {
                    val newsUrl = request.url.toString()
                    openBrowserAndLoadUrl(newsUrl, context)
                }
                return true
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
            }
        }
    }

    val chromeViewClient = remember {
        object : AccompanistWebChromeClient() {
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
            }
        }
    }

    // The pullRefresh modifier reacts to drag deltas left over by the WebView's scrollable, so a
    // pull only refreshes once the page is already at its top.
    Box(
        modifier = Modifier.pullRefresh(pullRefreshState)
    ) {
        WebView(
            state = state,
            modifier = Modifier
                .scrollable(
                    // Forward vertical drags to the WebView, limited to the range it can scroll
                    state = rememberScrollableState { delta ->
                        webView?.let { view ->
                            val scrollDistance = -delta
                            // An upward scroll is clamped so it never passes the top; for example,
                            // a 30 px downward drag gives scrollDistance -30, scrollY 10 limits it
                            // to -10, and 10 px is reported as consumed, leaving 20 px for the
                            // pull-refresh box.
                            val maxScrollableDistance = if (scrollDistance < 0) {
                                scrollDistance.coerceAtLeast(-view.scrollY.toFloat())
                            } else {
                                // A downward scroll passes through in full while the page can
                                // still scroll down, and once it cannot, nothing is consumed.
                                if (view.canScrollVertically(1)) scrollDistance else 0f
                            }
                            // The returned value is the negated scroll amount, which tells the
                            // scrollable how much of the drag delta was used.
                            view.scrollBy(0, maxScrollableDistance.roundToInt())
                            -maxScrollableDistance
                        } ?: 0f
                    },
                    orientation = Orientation.Vertical
                ),
            navigator = navigator,
            onCreated = {
                webView = it
                webView!!.settings.javaScriptEnabled = true
            },
            client = webViewClient,
            chromeClient = chromeViewClient
        )
        // Drawn after the WebView inside the Box so it appears on top, centred at the top edge.
        PullRefreshIndicator(
            refreshing = false,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Logs through the default Firebase Analytics instance with the same fixed screen name and class
 * on every call.
 */
fun firebaseAnalytic() {
    val firebaseAnalytics = Firebase.analytics
    firebaseAnalytics.logEvent(
        FirebaseAnalytics.Event.SCREEN_VIEW,
        bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to "OnNewsClickLoad",
            FirebaseAnalytics.Param.SCREEN_CLASS to "OnNewsClickLoad"
        )
    )
}
