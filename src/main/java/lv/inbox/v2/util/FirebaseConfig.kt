/*
 * Fetches and activates Firebase Remote Config, then passes a success flag and the named
 * parameter's value to two callbacks; each call reapplies a 120-second minimum fetch interval and
 * the XML defaults without waiting for them.
 */
package lv.inbox.v2.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import lv.inbox.mailapp.R

class FirebaseConfig {
    companion object {
        fun get(configTaskName: String, onSuccess: (Boolean)->Unit, returnValue: (Any)->Unit) {
            val instance = FirebaseRemoteConfig.getInstance()
            instance.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(2*60)
                    .build()
            )
            instance.setDefaultsAsync(R.xml.remote_config_defaults)
            instance.fetchAndActivate()
                .addOnCompleteListener { task ->
                    onSuccess(task.isSuccessful)
                    // Read even when the fetch failed, so the value then comes from earlier
                    // activated config or the defaults.
                    val value = instance.getValue(configTaskName)
                    returnValue(value)
                }
        }
    }
}
