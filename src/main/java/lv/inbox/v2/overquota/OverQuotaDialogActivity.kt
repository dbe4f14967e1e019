/*
 * Shows the over-quota dialog as its own activity. It reads the quota, two flags and a theme name
 * from the launching intent and applies the user's preferred language. It then passes these and
 * two callbacks to OverQuotaDialogLayout. Closing finishes without setting a result, while
 * confirming returns RESULT_OK with a "confirm" extra of true.
 */
package lv.inbox.v2.overquota

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.remember
import androidx.core.os.LocaleListCompat
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.rest.model.MailboxInfo
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs

class OverQuotaDialogActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Throws if the quota extra or the extras bundle is missing, so callers must put the
            // quota under this key; the two boolean extras read as false when absent.
            val quota = intent.serializable<MailboxInfo.Quota>("over_quota")!!
            val euDomain = intent.extras!!.getBoolean("domain_name")
            val mailPlus = intent.extras!!.getBoolean("mail_plus")
            val theme = intent.extras!!.getString(
                Prefs.KEY_THEME,
                if (AndroidUtils.isPost10()) Prefs.THEME_DEFAULT else Prefs.THEME_LIGHT
            )
            JetPackComposeTheme(theme = theme) {
                val userPreferLanguage = LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())
                // This runs on each recomposition of this scope. Before API 33 with a stored
                // preference, the activity's resources are updated directly; otherwise the
                // app-wide locale list is set through AppCompatDelegate.
                if (userPreferLanguage.isNotEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    AndroidUtils.setLanguage(peekAvailableContext(), resources)
                } else {
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(
                            LanguageContextWrapper.getUserPreferLanguage(
                                peekAvailableContext()
                            )
                        )
                    )
                }

                OverQuotaDialogLayout(
                    quota,
                    euDomain,
                    mailPlus,
                    remember(this) { { finish() } },
                    remember(this) { { this.returnConfirmClick() } })
            }
        }
    }

    private fun returnConfirmClick() {
        val resultIntent = Intent()
        resultIntent.putExtra("confirm", true)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
