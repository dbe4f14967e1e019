/*
 * Shows the onboarding screen in Compose, tells the launching activity which choice the user made,
 * then closes. The content first sends a Gemius page-view event, then draws OnboardingScreenLayout
 * in the theme read from prefs. The log-in, sign-up and back actions all end in resultIntent.
 */
package lv.inbox.v2.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.LocaleListCompat
import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.onboarding.ui.OnboardingScreenLayout

@AndroidEntryPoint
class OnboardingScreenActivity : Hilt_OnboardingScreenActivity() {

    @Inject
    lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first: Hilt fills the lateinit prefs there, and reading it
        // before that would throw.
        super.onCreate(savedInstanceState)
        setContent {
            InitGemius()
            val themeMode = prefs.themeMode
            JetPackComposeTheme(themeMode) {
                OnboardingScreenLayout(onLogInClick = {
                    resultIntent("on_log_in_click")
                }, onSignUpClick = {
                    resultIntent("on_sign_up_click")
                })
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Super is not called, so back does not simply close; it finishes with RESULT_OK and the
        // on_back_click key, like the buttons.
        resultIntent("on_back_click")
    }

    fun setLanguage() {
        // An empty preference always takes the AppCompatDelegate branch, as does any preference on
        // API 33 and above; only a non-empty preference below 33 goes through AndroidUtils.
        if (LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext()).isNotEmpty() && Build.VERSION.SDK_INT < 33) {
            AndroidUtils.setLanguage(peekAvailableContext(), resources)
        } else {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())))
        }
    }

    @Composable
    fun InitGemius() {
        // The cast requires the composition's context to be an Activity; any other context throws
        // ClassCastException.
        val context = LocalContext.current as Activity
        Config.setLoggingEnabled(false)
        Config.setAppInfo(context.getString(R.string.gemiusId), "6.10.22")
        val event = AudienceEvent(context)
        event.eventType = BaseEvent.EventType.FULL_PAGEVIEW
        event.addExtraParameter("screen", "Onboarding")
        event.sendEvent()
    }

    /**
     * The extra's key carries the choice and its value is always true, so the caller checks which
     * key is present, for example on_sign_up_click.
     */
    fun resultIntent(value: String) {
        val intent = Intent()
        intent.putExtra(value, true)
        setResult(RESULT_OK, intent)

        finish()
    }
}
