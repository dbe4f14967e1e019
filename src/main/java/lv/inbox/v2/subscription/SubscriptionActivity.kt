/*
 * Shows the subscription dialog as a whole activity. It reads the account and the EU flag from
 * intent extras, applies theme and language, and then composes SubscriptionJetPackDialog. When the
 * dialog is dismissed, it returns RESULT_OK with a "confirm" extra and finishes. Callers must put
 * an Account under "ACCOUNT" and supply an extras bundle, or onCreate throws.
 */
package lv.inbox.v2.subscription

import android.accounts.Account
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs

/**
 * Activity showing the subscription dialog.
 */
@AndroidEntryPoint
class SubscriptionActivity : Hilt_SubscriptionActivity() {

    /**
     * Hilt fills this during super.onCreate, so it is only read after that call.
     */
    @Inject
    lateinit var serviceBuilderFactory: ServiceBuilder.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get account
        val account: Account =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed getter, and older versions use the untyped one
                // with a safe cast. Either way, a missing or wrongly typed extra gives null, and
                // the !! throws.
                intent.getParcelableExtra("ACCOUNT", Account::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("ACCOUNT") as? Account
            }!!
        // A missing "domain_name" key gives false, but a missing extras bundle throws.
        val euDomain =
            intent.extras!!.getBoolean("domain_name")

        // Without a theme extra, the theme falls back to the default on devices above Android 10
        // and to the light theme otherwise.
        setContent {
            // Pick theme
            val theme =
                intent.extras!!.getString(
                    Prefs.KEY_THEME,
                    if (AndroidUtils.isPost10()) Prefs.THEME_DEFAULT else Prefs.THEME_LIGHT
                )
            JetPackComposeTheme(theme) {
                // Set locale
                if (
                    LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext()).isNotEmpty()
                    && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
                ) {
                    // Below API 33 with a stored preference, resources are updated directly. In
                    // every other case the locales are set through AppCompatDelegate, where an
                    // empty preference gives an empty locale list.
                    AndroidUtils.setLanguage(peekAvailableContext(), this.resources)
                } else {
                    // Activity-level language configuration
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(
                            LanguageContextWrapper.getUserPreferLanguage(
                                peekAvailableContext()
                            )
                        )
                    )
                }

                SubscriptionJetPackDialog(serviceBuilderFactory, account, euDomain) {
                    returnConfirmClick()
                }
            }
        }
    }

    /**
     * This is the only path that sets RESULT_OK, and the result always carries "confirm" set to
     * true.
     */
    private fun returnConfirmClick() {
        val intent = Intent()
        intent.putExtra("confirm", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Uses the same version split as onCreate and returns null when the extra is missing or of
     * another type.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }
}
