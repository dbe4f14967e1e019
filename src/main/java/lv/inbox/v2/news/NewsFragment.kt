/*
 * Hosts the news screen as Compose content inside a fragment. onCreateView sets the activity title
 * and returns a ComposeView whose content first sends a Gemius page-view event. It then reads the
 * account, isMailPlusAccount flag and theme from injected preferences and configuration, resolves
 * the app label, and renders the news layout with them.
 */
package lv.inbox.v2.news

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.JetPackComposeTheme
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.news.ui.NewsActivityLayout

@AndroidEntryPoint
class NewsFragment : Hilt_NewsFragment() {
    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var appConf: AppConf

    @Inject
    lateinit var prefs: Prefs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.setTitle(R.string.news)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Skipped when the fragment is not attached to an activity.
            activity?.let { SetGemius(activity = it) }
            // Pairs the stored active user name with the configured account type.
            val account = Account(prefs.activeUser, appConf.accountType)
            val appName = getApplicationName(LocalContext.current)
            val isMailPlusAccount = prefs.isMailPlusAccount(account)
            val themeMode = prefs.themeMode
            // The stored theme mode is passed through.
            JetPackComposeTheme(theme = themeMode) {
                NewsActivityLayout(accountName = appName, isMailPlusAccount = isMailPlusAccount, account = account, viewLifecycleOwner = viewLifecycleOwner)
            }
        }
        return composeView
    }

    fun getApplicationName(context: Context): String {
        val applicationInfo: ApplicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the manifest gives no string resource, so the literal label is
        // used instead.
        return if (stringId == 0) {
            applicationInfo.nonLocalizedLabel.toString()
        } else {
            context.getString(stringId)
        }
    }

    @Composable
    fun SetGemius(activity: FragmentActivity) {
        com.gemius.sdk.Config.setLoggingEnabled(false)
        // Logging is disabled and the app identifier is set before the event is created and sent.
        com.gemius.sdk.Config.setAppInfo(activity.getString(R.string.gemiusId), "6.10.22")
        val event = AudienceEvent(activity)
        event.setEventType(BaseEvent.EventType.FULL_PAGEVIEW)
        // The screen parameter marks this page view as News.
        event.addExtraParameter("screen", "News")
        // send event
        event.sendEvent()
    }

    /**
     * API 33 and above use the typed overload; older releases use the deprecated call and a safe
     * cast, giving null for a missing or mismatched extra.
     */
    inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = when {
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> @Suppress("DEPRECATION") getParcelableExtra(key) as? T
    }

    companion object {
        const val TAG = "NewsActivity"
    }
}
