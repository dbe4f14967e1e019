/*
 * Shows a Compose alert dialog built from resource ids passed in the launching intent, and returns
 * the user's choice as an activity result. onCreate reads the extras, picks a theme, applies the
 * preferred language, then renders AlertDialogInbox, whose three callbacks each lead to one of the
 * return methods. Every outcome uses RESULT_OK, so callers tell outcomes apart by the extras
 * "confirm", "on_close" or neither.
 */
package lv.inbox.v2.dialog

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.os.LocaleListCompat
import lv.inbox.mailapp.activity.main.LanguageContextWrapper
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs

class AlertDialogInboxActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must supply extras holding valid resource ids under "icon",
        // "message_title", "message_text", "positive_button_text" and "negative_button_text"; if
        // the intent has no extras at all, the !! throws.
        val icon = intent.extras!!.getInt("icon")

        setContent {
            val openAlertDialog = remember { mutableStateOf(false) }
            val personalisationTitle =
                stringResource(id = intent.extras!!.getInt("message_title"))
            val personalisationDescription =
                stringResource(id = intent.extras!!.getInt("message_text"))
            val confirmButtonLabel =
                stringResource(intent.extras!!.getInt("positive_button_text"))
            val dismissButtonLabel =
                stringResource(intent.extras!!.getInt("negative_button_text"))
            // The fallback applies only when the intent carries no theme string: THEME_DEFAULT
            // when AndroidUtils.isPost10() holds, and THEME_LIGHT otherwise.
            val theme = intent.extras!!.getString(
                Prefs.KEY_THEME,
                if (AndroidUtils.isPost10()) {
                    Prefs.THEME_DEFAULT
                } else {
                    Prefs.THEME_LIGHT
                }
            )
            JetPackComposeTheme(
                theme = theme, false
            ) {

                // Below API 33 a saved language is applied directly; otherwise per-app locales are used
                val language =
                    LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())
                // This block sits inside the composition, so it runs each time this content is
                // composed. For example, a preference of "lv" on API 30 goes through setLanguage.
                // An empty preference on API 30 takes the else branch with an empty tag list,
                // which leaves AppCompat on the system locales.
                if (language.isNotEmpty() && Build.VERSION.SDK_INT < 33) {
                    AndroidUtils.setLanguage(peekAvailableContext(), resources)
                } else {
                    AppCompatDelegate.setApplicationLocales(
                        LocaleListCompat.forLanguageTags(
                            LanguageContextWrapper.getUserPreferLanguage(peekAvailableContext())
                        )
                    )
                }

                AlertDialogInbox(
                    onDismissRequest = {
                        openAlertDialog.value = false
                        returnDismissIntent()
                    },
                    onConfirmation = {
                        openAlertDialog.value = false
                        returnConfirmClick()
                    },
                    dialogText = personalisationDescription,
                    dialogTitle = personalisationTitle,
                    positiveButtonText = confirmButtonLabel,
                    negativeButtonText = dismissButtonLabel,
                    icon = painterResource(id = icon),
                    onDialogClose = {
                        openAlertDialog.value = false
                        returnOnCloseClick()
                    },
                )
            }
        }
    }

    /**
     * Finishing right after setResult delivers the result to the launcher and closes the dialog.
     */
    fun returnConfirmClick() {
        val returnedIntent = Intent()
        returnedIntent.putExtra("confirm", true)
        setResult(Activity.RESULT_OK, returnedIntent)
        finish()
    }

    fun returnOnCloseClick() {
        val returnedIntent = Intent()
        returnedIntent.putExtra("on_close", true)
        setResult(Activity.RESULT_OK, returnedIntent)
        finish()
    }

    /**
     * Dismissal returns an intent with no extras, which is how it differs from confirm and close.
     */
    fun returnDismissIntent() {
        val returnedIntent = Intent()
        setResult(Activity.RESULT_OK, returnedIntent)
        finish()
    }

}
