/*
 * Shows the news close purchase dialog as a full activity. onCreate reads the Account from the
 * launching intent, applies the user's preferred language, and then sets Compose content themed
 * from prefs. The layout's close callback finishes the activity, so dismissing the dialog ends the
 * screen.
 */
package lv.inbox.v2.news.ui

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
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs

/**
 * Hosts the news close purchase dialog as an activity.
 */
@AndroidEntryPoint
class ShowNewsClosePurchaseDialogActivity : Hilt_ShowNewsClosePurchaseDialogActivity() {
    /**
     * Hilt fills this during super.onCreate, so it can only be used after that call.
     */
    @Inject
    lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On API 33 and above this uses the typed getter, and below that the deprecated getter
        // plus a safe cast. The trailing !! makes onCreate throw if the "ACCOUNT" extra is missing
        // or is not an Account.
        val account = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra(
                "ACCOUNT",
                Account::class.java
            )

            else -> @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>("ACCOUNT") as? Account
        }!!

        var userLang = LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())
        // Below API 33, with a non-empty preferred language, the locale is applied to this
        // context's resources through AndroidUtils. Otherwise the language tags go to AppCompat's
        // per-app locale setting.
        if (userLang.isNotEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            AndroidUtils.setLanguage(peekAvailableContext(), resources)
        } else {
            // Android 13+ (or no preferred language): set the app locales through AppCompat
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(
                    LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())
                )
            )
        }
        setContent {
            JetPackComposeTheme(prefs.themeMode) {
                ShowNewsClosePurchaseDialogLayout(
                    prefs,
                    account
                ) {
                    finish()
                }

            }
        }
    }

    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra<Parcelable>(key) as? T
    }
}
