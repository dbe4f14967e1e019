/*
 * Shows a label preferences screen in Compose and reports back to the caller through the activity
 * result. onCreate reads the account, flags and theme from the launching intent's extras, applies
 * the theme and the user's preferred language, then draws LabelsPreferencesLayout. Its two
 * callbacks end the activity: one with a plain OK result, the other with an OK result carrying the
 * account and a mail_plus flag, so the caller can tell them apart.
 */
package lv.inbox.v2.labels.ui

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.AndroidEntryPoint
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.labels.data.UserLabelViewModel

@AndroidEntryPoint
class LabelsPreferencesActivity : Hilt_LabelsPreferencesActivity() {
    /**
     * On API 33 and later this uses the typed getParcelableExtra. Older versions use the untyped
     * call with a safe cast, so a value of the wrong type gives null instead of throwing.
     */
    inline fun <reified T: Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }

    /**
     * Uses the same "ACCOUNT" and "mail_plus" keys that onCreate reads, returning the received
     * account with mail_plus set to true.
     */
    fun returnMailPlusClick(account: Account) {
        val returnIntent = Intent()
        returnIntent.putExtra("mail_plus", true);
        returnIntent.putExtra("ACCOUNT", account);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    fun returnResultIntent() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val viewModel: UserLabelViewModel = viewModel()
            // The launching intent must have extras and an Account under "ACCOUNT", or the !!
            // throws. A missing boolean key reads as false.
            val account = intent.parcelable<Account>("ACCOUNT")!!
            val mailPlus = intent.extras!!.getBoolean("mail_plus")
            val domainName = intent.extras!!.getBoolean("domain_name")

            Surface(
                modifier = Modifier.fillMaxSize(),
            ) {
                // With no theme extra, the theme falls back to THEME_DEFAULT when
                // AndroidUtils.isPost10() is true, and to THEME_LIGHT otherwise.
                val themePrefs = intent.extras!!.getString( Prefs.KEY_THEME, if (AndroidUtils.isPost10()) {
                    Prefs.THEME_DEFAULT
                } else Prefs.THEME_LIGHT)
                JetPackComposeTheme(themePrefs, false) {
                    // Apply the user's preferred language before drawing the layout
                    val userLanguage = LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())

                    // Only below API 33 with a non-empty language are the resources set directly.
                    // Every other case, including an empty language, passes the language tag to
                    // AppCompatDelegate.
                    if (userLanguage.isNotEmpty() && Build.VERSION.SDK_INT < 33) {
                        AndroidUtils.setLanguage(peekAvailableContext(), resources)
                    } else {
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())))
                    }

                    LabelsPreferencesLayout(
                        model = viewModel,
                        account = account,
                        mailPlus = mailPlus,
                        euDomain = domainName,
                        onMailPlusClick = { returnMailPlusClick(account) },
                        onBackClick = { returnResultIntent() })
                }
            }
        }
    }
}
