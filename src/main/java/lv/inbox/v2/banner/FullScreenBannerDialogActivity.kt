/*
 * Shows the full-screen banner in an activity of its own. onCreate reads the banner and the
 * account from the starting intent and hands both to the FullScreenBannerDialog composable, whose
 * dismiss callback ends the activity. Both extras are required: each `!!` throws before any
 * content is set when its extra is missing.
 */
package lv.inbox.v2.banner

import android.accounts.Account
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import lv.inbox.mailapp.activity.message.MessageActivity
import lv.inbox.mailapp.rest.model.AdsBannerInfo
import lv.inbox.v2.overquota.parcelable
import lv.inbox.v2.overquota.serializable

/**
 * Shows the full-screen "mquota" banner passed by MessageActivity (extras FULL_SCREEN_BANNER and
 * ACCOUNT) and closes when the banner is dismissed.
 */
@AndroidEntryPoint
class FullScreenBannerDialogActivity : Hilt_FullScreenBannerDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val banner = intent.serializable<AdsBannerInfo>(MessageActivity.FULL_SCREEN_BANNER)!!
        val account = intent.parcelable<Account>("ACCOUNT")!!
        setContent {
            FullScreenBannerDialog(account = account, banner = banner, onDismiss = { finish() })
        }
    }
}
