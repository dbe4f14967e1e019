/*
 * Hosts the account deletion dialog as a Compose screen. It reads the Account and the theme name
 * from the launching intent, applies the user's preferred language, and passes a view model and a
 * finish callback to the dialog layout.
 */
package lv.inbox.v2.deleteaccount

import android.accounts.Account
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.AndroidEntryPoint
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs

@AndroidEntryPoint
class AccountDeleteDialogActivity : Hilt_AccountDeleteDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val mViewModel = viewModel<AccountDeleteModelView>()
            // The launching intent must carry an Account under "ACCOUNT"; if it is missing or of
            // another type, the !! throws.
            val account = intent.parcelable<Account>("ACCOUNT")!!

            // The intent must have extras, or this !! throws. With no theme key, the theme falls
            // back to the default when isPost10 is true, and to light otherwise.
            JetPackComposeTheme(intent.extras!!.getString(Prefs.KEY_THEME,
                if (AndroidUtils.isPost10()) Prefs.THEME_DEFAULT else Prefs.THEME_LIGHT)) {
                // Below API 33 with a non-empty preference, the language is set on the resources
                // directly. Otherwise the AppCompat per-app locales are set, and an empty
                // preference gives an empty locale list.
                if (LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext()).isNotEmpty() && Build.VERSION.SDK_INT < 33)
                    AndroidUtils.setLanguage(peekAvailableContext(), resources)
                else AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())))

                // closeWindow lets the dialog end this activity.
                AccountDeleteDialogLayout(mViewModel, account, closeWindow = { finish() })

            }

        }
    }

    /**
     * From API 33 the typed getter is used. Older versions use the untyped getter with a safe
     * cast, so a value of the wrong type yields null.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableExtra(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra(key) as? T
        }
    }
}
