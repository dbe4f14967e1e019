/*
 * Builds the delete-account dialog over state held in AccountDeleteModelView: the typed name, the
 * loading flag and the flag that ends the flow. Deletion itself starts in the view model. The
 * layout only reads those flags: it disables Delete while loading and restarts the app once the
 * finish flag is set. A small Lottie helper sits alongside.
 */
package lv.inbox.v2.deleteaccount

import android.accounts.Account
import android.content.Intent
import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import lv.inbox.mailapp.R
import lv.inbox.mailapp.activity.main.MainActivity

/**
 * Delete-account confirmation. Delete is enabled only once the user has typed the account's name;
 * after the server has deleted the account the app restarts at the main screen.
 */
@Composable
fun AccountDeleteDialogLayout(viewModel: AccountDeleteModelView, account: Account, closeWindow: () -> Unit) {
    val context = LocalContext.current
    // LaunchedEffect(Unit) enters the composition the first time the flag reads true and runs
    // once. Recompositions while the flag stays true don't restart it, so the main screen is
    // started only once.
    if (viewModel.startMainActivity) {
        LaunchedEffect(Unit) {
            // NEW_TASK with CLEAR_TASK empties the current task before MainActivity starts, so
            // back cannot return to screens opened before the deletion.
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            // closeWindow runs after the start request, so the caller can remove this dialog.
            closeWindow()
        }
    }
    AlertDialog(
        onDismissRequest = closeWindow,
        icon = ComposableSingletonsAccountDeleteDialogLayoutKt.lambda3,
        title = { Text(stringResource(R.string.delete_account)) },
        text = {
            Column {
                Text(stringResource(R.string.ask_confirm_account_deletion))
                Spacer(Modifier.height(16.dp))
                // The field writes straight into the view model. Delete compares the trimmed text
                // with account.name exactly, case included: for an account named anna, " anna "
                // enables it and "Anna" does not.
                OutlinedTextField(
                    value = viewModel.accountName,
                    onValueChange = { viewModel.accountName = it },
                    label = { Text(stringResource(R.string.provide_deleted_account_name)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // showLoading also disables Delete, so a second tap cannot start another deletion
                // while one is running.
                if (viewModel.showLoading) {
                    Spacer(Modifier.height(16.dp))
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = Color(0xFFCC0717))
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { viewModel.deleteAccount(account, context) },
                enabled = !viewModel.showLoading && viewModel.accountName.trim() == account.name,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFCC0717)),
                content = ComposableSingletonsAccountDeleteDialogLayoutKt.lambda2
            )
        },
        dismissButton = {
            Button(
                onClick = closeWindow,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF8E8E93)),
                content = ComposableSingletonsAccountDeleteDialogLayoutKt.lambda1
            )
        }
    )
}

// Lottie animation from a raw resource, looped when [repeat] is set, otherwise played once
@Composable
fun LottieImage(modifier: Modifier, @RawRes rawRes: Int, repeat: Boolean) {
    // composition is null until the raw resource has been parsed, and LottieAnimation draws
    // nothing until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = if (repeat) LottieConstants.IterateForever else 1
    )
}
