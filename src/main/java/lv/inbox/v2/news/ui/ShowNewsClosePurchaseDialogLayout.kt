/*
 * Shows a Material 3 alert dialog for one account, whose confirm button launches
 * SubscriptionActivity and whose outlined dismiss button, like a tap outside, calls the caller's
 * onDismiss. Prefs and the Account supply the extras for the launching Intent. The app's custom
 * resource colors, read from a composition local, style the dialog background and the dismiss
 * button. The dialog holds no state of its own, so it stays on screen until the caller stops
 * composing it.
 */
package lv.inbox.v2.news.ui

import android.accounts.Account
import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.subscription.SubscriptionActivity

@Composable
fun ShowNewsClosePurchaseDialogLayout(prefs: Prefs, account: Account, onDismiss: () -> Unit) {
    // Captured during composition because the click lambda is not composable and cannot read
    // LocalContext itself; it both builds the Intent and starts the activity.
    val context = LocalContext.current
    val modifier = Modifier.wrapContentSize()
    // The custom resources hold this as a raw color value, so it is wrapped in Color before being
    // passed as containerColor.
    val dialogBackGround = Color(LocalAppCustomResources.current.dialogBackGround)
    // Confirming does not call onDismiss, so the dialog remains composed behind the launched
    // activity; the extras carry the theme, the Account and two values Prefs computes for that
    // account.
    AlertDialog(
        onDismissRequest = { onDismiss() },

        confirmButton = {
            Button(
                onClick = {
                    val intent = Intent(context, SubscriptionActivity::class.java)
                    intent.putExtra(Prefs.KEY_THEME, prefs.theme)
                    intent.putExtra("ACCOUNT", account)
                    intent.putExtra("mail_plus", prefs.isMailPlusAccount(account))
                    intent.putExtra("domain_name", prefs.isEuDomain(account))
                    context.startActivity(intent)
                },
                colors = ButtonDefaults.buttonColors(
                    colorResource(R.color.inbox_company_red)
                )
            ) {
            }
        },

        modifier = modifier,

        dismissButton = {
            OutlinedButton(
                onClick = { onDismiss() },
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color(LocalAppCustomResources.current.lightModeMainDefault)
                ),
                border = BorderStroke(
                    1.dp,
                    Color(LocalAppCustomResources.current.lightModeMainDefault)
                )
            ) {
                // This 8 dp Spacer is the button's only content, so the button's size comes from
                // it plus the button's default padding.
                Spacer(modifier = Modifier.size(8.dp))
            }
        },

        title = {
            Text("")
        },

        text = {
            Text("")
        },

        containerColor = dialogBackGround,

        )
}
