/*
 * Hosts the feedback screen. onCreate reads an Account from the launching intent, then builds the
 * Compose content: it gets an AttachmentViewModel, applies the theme named in the intent extras,
 * sets the app language, and shows FeedbackLayout with a callback that closes the activity. The
 * launching intent must carry an ACCOUNT extra and an extras bundle, or the non-null assertions
 * throw.
 */
package lv.inbox.v2.feedback.ui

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
import lv.inbox.v2.feedback.AttachmentViewModel

@AndroidEntryPoint
class FeedbackActivity : Hilt_FeedbackActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A missing or wrong-typed ACCOUNT extra makes parcelable return null, so this line throws
        // before any content is set.
        val account =
            intent.parcelable<Account>("ACCOUNT")!!

        setContent {
            // viewModel() scopes the instance to this activity, so it survives configuration
            // changes.
            val viewModel: AttachmentViewModel = viewModel()

            // If no theme key is present, this falls back to THEME_DEFAULT when isPost10 is true
            // and to THEME_LIGHT otherwise.
            JetPackComposeTheme(
                intent.extras!!.getString(
                    Prefs.KEY_THEME,
                    if (AndroidUtils.isPost10()) Prefs.THEME_DEFAULT else Prefs.THEME_LIGHT
                )
            ) {
                // A saved language on devices below Android 13 uses the resource-based path. In
                // every other case, AppCompat per-app locales are used; an empty preference yields
                // an empty locale list.
                if (LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext()).isNotEmpty()
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                )
                    AndroidUtils.setLanguage(peekAvailableContext(), resources)
                else
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(
                            LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())
                        )
                    )

                FeedbackLayout(viewModel, account) { finish() }
            }
        }
    }

    /**
     * The reified T is needed for T::class.java in the typed API 33 call. On older versions the
     * untyped call is cast with as?, so a value of another type also gives null.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }
}
