/*
 * Shows a bottom sheet for a proxied link in a mail account. onCreate injects its dependencies and
 * reads the link and the account from the launching intent. It then builds a ProxySpamViewModel
 * from them and hands it to ProxySpamBottomSheetScreen, and a local flag keeps the sheet shown
 * until the dismiss callback finishes the activity.
 */
package lv.inbox.v2.proxy

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import javax.inject.Inject
import kotlinx.coroutines.launch
import lv.inbox.auth.AuthenticationHelper
import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.util.Prefs

class ProxySpamMessageActivity: ComponentActivity() {

    @Inject
    @SuppressLint("CoroutineCreationDuringComposition")
    lateinit var prefs: Prefs

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var authenticationHelper: AuthenticationHelper

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before setContent reads the lateinit fields, because reading them
        // earlier throws UninitializedPropertyAccessException.
        MailAppApplication.getComponent(peekAvailableContext()).inject(this)

        // All three extras are required, so a missing extra, or an ACCOUNT of the wrong type,
        // throws a NullPointerException here.
        val base64 = intent.getStringExtra("proxy_url_base64")!!
        val sourceUrl = intent.getStringExtra("proxy_url")!!
        val account: Account = intent.parcelable("ACCOUNT")!!

        setContent {
            val scope = rememberCoroutineScope()
            val showBottomSheet = remember { mutableStateOf(true) }
            val lang = getLanguage(LocalContext.current)
            // The provider is keyed on this activity, so recomposition returns the same ViewModel
            // and the factory runs only on the first request.
            val proxySpamViewModel = ViewModelProvider(
                LocalContext.current as ViewModelStoreOwner,
                ProxySpamViewModel.Factory(
                    accountManager,
                    account,
                    sourceUrl,
                    "https://mailservice.example/link-proxy?url=$base64"
                )
            )[ProxySpamViewModel::class.java]

            // The first callback finishes the activity and clears the flag, while the second shows
            // the passed sheet again whenever it is hidden and the flag is still true.
            ProxySpamBottomSheetScreen(prefs, lang, proxySpamViewModel, {
                finish()
                showBottomSheet.value = false
            }, {
                scope.launch {
                    if(!it.isVisible && showBottomSheet.value) {
                        it.show()
                    }
                }
            })
        }
    }

    fun getLanguage(context: Context): String {
        val locale = LanguageContextWrapper.systemLocal(context.resources.configuration)
        return locale.language
    }

    /**
     * On API 33 and above the typed overload is used, and below that the untyped result is cast
     * with as?, which gives null on a type mismatch.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }
}
