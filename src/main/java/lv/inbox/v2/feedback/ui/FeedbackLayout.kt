/*
 * Builds the feedback form on AttachmentViewModel state. The message lives in feedbackMessage and
 * the attachments in state.composeAttachment, and this layout changes both directly. Picked files
 * go to the view model, which turns them into attachments. Send checks their size, sends from the
 * given account and closes without waiting for any result.
 */
package lv.inbox.v2.feedback.ui

import android.accounts.Account
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.feedback.AttachmentViewModel

/**
 * Feedback form: the message, the picked attachments (each removable) and Close / Send. Send
 * mails the feedback from [account] and closes; attachments at or over the size limit block it.
 */
@Composable
fun FeedbackLayout(viewModel: AttachmentViewModel, account: Account, onClose: () -> Unit) {
    val context = LocalContext.current
    // GetMultipleContents returns an empty list when the picker is cancelled. That case never
    // reaches the view model, so the current attachments stay as they are.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) viewModel.onFilePathsListChange(uris, context)
    }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(
            text = stringResource(R.string.send_feedback),
            fontSize = 22.sp,
            color = Color(LocalAppCustomResources.current.lightModeLabelPrimary)
        )
        Spacer(Modifier.height(16.dp))
        AutoSizableTextField(
            viewModel = viewModel,
            onValueChange = { viewModel.feedbackMessage = it },
            fontSize = 16.sp,
            onAttachmentButtonClick = { picker.launch("*/*") }
        )
        // weight(1f) gives the list the height left between the text field and the buttons; a
        // longer list scrolls.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            items(viewModel.state.composeAttachment) { attachment ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Falls back to name when displayName is null.
                    Text(
                        text = attachment.displayName ?: attachment.name,
                        modifier = Modifier.weight(1f),
                        color = Color(LocalAppCustomResources.current.lightModeLabelPrimary)
                    )
                    // Removal builds a new list and replaces the whole state through copy.
                    // Kotlin's minus drops only the first element equal to attachment, so of two
                    // equal entries one stays.
                    IconButton(
                        onClick = {
                            viewModel.state = viewModel.state.copy(
                                composeAttachment = (viewModel.state.composeAttachment - attachment).toMutableList()
                            )
                        },
                        content = lambda4
                    )
                }
            }
            item(content = lambda1)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            OutlinedButton(onClick = onClose, shape = RoundedCornerShape(8.dp), content = lambda2)
            // Send is enabled only when the message is not blank. Over the size limit, a toast
            // shows and the form stays open with its content. Otherwise the thank-you toast and
            // onClose follow sendFeedback directly, and no outcome is checked here.
            Button(
                onClick = {
                    if (viewModel.isValidAttachmentSize()) {
                        viewModel.sendFeedback(context, viewModel.feedbackMessage, account)
                        Toast.makeText(context, R.string.thank_you_for_feedback_report, Toast.LENGTH_SHORT).show()
                        onClose()
                    } else {
                        Toast.makeText(context, R.string.message_too_large, Toast.LENGTH_SHORT).show()
                    }
                },
                enabled = viewModel.feedbackMessage.isNotBlank(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.inbox_company_red)),
                content = lambda3
            )
        }
    }
}
