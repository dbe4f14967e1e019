/*
 * Decides from a Firebase Remote Config flag whether to offer the Mail Plus subscription, then
 * shows either a SubscriptionDialog for the account or a plain "Not available" alert. The entry
 * point applies fetch settings and in-app defaults, then fetches and activates the config
 * asynchronously. The choice is made in the completion listener, so the caller gets control back
 * before any dialog appears.
 */
package lv.inbox.mailapp

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import lv.inbox.mailapp.activity.SubscriptionDialog
import lv.inbox.v2.rest.UserDataApiService

class MailPlusSubscription {

    companion object {
        fun showMailPlusDialog(
            fragmentManager: FragmentManager,
            context: Context, account: Account,
            accountManager: AccountManager,
            onDismiss: () -> Unit
        ) {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // Fetched values are reused for up to an hour (3600 s), so a call within that window
            // reads the cached values rather than fetching again.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // The dialog is shown only when the fetch succeeded and the flag is true; a failed
            // fetch takes the else branch whatever the default value says.
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                if (task.isSuccessful && remoteConfig.getBoolean("mailPlusShowValue")) {
                    // When user data cannot be built from the account the result is null, so
                    // neither the dialog nor the alert is shown and onDismiss is never called.
                    UserDataApiService.Companion.UserData.fromAccountData(
                        account,
                        accountManager
                    )?.also {
                        SubscriptionDialog(
                            account,
                            context,
                            it,
                            "471fb39b_fbe3_0414_119c_12f928359dcd"
                        ).apply {
                            onDismissListener = onDismiss
                        }.show(
                            fragmentManager,
                            "MailPlusSubscription"
                        )
                    }
                } else {
                    AlertDialog.Builder(context).setMessage("Not available")
                        .setPositiveButton(R.string.ok) { _, _ -> }.show()
                }
            }
        }
    }
}
