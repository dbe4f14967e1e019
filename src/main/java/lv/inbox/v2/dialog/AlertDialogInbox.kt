/*
 * Shows a modal Compose dialog with an icon, a centred title and body text, and two buttons side
 * by side. The left button calls onConfirmation, the right one calls onDismissRequest, and a back
 * press or outside tap calls onDialogClose. The dialog never hides itself. It stays on screen for
 * as long as the caller keeps composing it, so each callback has to change caller state that
 * removes it. A preview function renders the dialog with app string resources and a platform
 * drawable.
 */
package lv.inbox.v2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import lv.inbox.mailapp.R

@Composable
fun AlertDialogInbox(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String,
    dialogText: String,
    positiveButtonText: String,
    negativeButtonText: String,
    icon: Painter,
    onDialogClose: () -> Unit
) {
    // The window's own dismissal goes to onDialogClose rather than onDismissRequest, which lets a
    // caller tell a plain close apart from a press of the negative button.
    Dialog(
        onDismissRequest = { onDialogClose() }
    ) {
        // wrapContentWidth lets the card size to its content inside the dialog window, and every
        // corner gets the same 10dp radius.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .background(MaterialTheme.colorScheme.onPrimary,
                               RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomStart = 10.dp, bottomEnd = 10.dp))
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding is applied after size, so it eats into the 60dp box: the painter is
                // drawn in a 60dp by 44dp area below a 16dp top gap.
                Image(painter = icon, contentDescription = "Icon",
                         modifier = Modifier.size(60.dp).padding(top = 16.dp))
                // The explicit fontSize of 25.sp takes precedence over the size in headlineSmall,
                // while the rest of that style still applies.
                Text(text = dialogTitle, modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 25.sp, textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall)
                Text(text = dialogText, modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                          color = MaterialTheme.colorScheme.onPrimaryContainer, textAlign = TextAlign.Center, lineHeight = 20.sp,
                           style = MaterialTheme.typography.labelLarge)
                // The weighted Spacer takes all the leftover width, which pushes the two buttons
                // to opposite edges whatever the horizontal arrangement.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The positive button uses a fixed gray container rather than a theme colour,
                    // with white label text.
                    Button(
                        onClick = { onConfirmation() },
                        modifier =  Modifier.wrapContentHeight().padding(start = 16.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Gray),
                    ) {
                        Text(text = positiveButtonText, modifier =  Modifier.align(Alignment.CenterVertically),
                            color = Color.White, textAlign = TextAlign.Center)
                    }
                    // A weight of 1 claims all the width the two buttons leave, so the gap grows
                    // or shrinks with the length of their labels.
                    Spacer(Modifier.weight(1.0f).background(Color.Transparent))
                    // The negative button's red comes from a colour resource, so changing that
                    // resource recolours it without touching this code.
                    Button(
                        onClick = { onDismissRequest() },
                        modifier = Modifier.wrapContentHeight().padding(end = 16.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.inbox_company_red))
                    ) {
                        Text(text = negativeButtonText, modifier = Modifier.padding(start = 2.dp, end = 2.dp), color = Color.White)
                    }
                }
                // Keeps a 16dp gap between the buttons and the card's bottom edge.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

/**
 * The 300dp preview height only bounds the preview canvas, and every callback is a no-op, so
 * tapping a button there does nothing.
 */
@Preview(heightDp = 300)
@Composable
fun AlertDialogInboxPreview() {
    AlertDialogInbox(
        onDismissRequest = { },
        onConfirmation = { },
        dialogTitle = stringResource(id = R.string.promotion_spam_title),
        dialogText = stringResource(id = R.string.spam_reply_message),
        positiveButtonText = stringResource(id = R.string.mcontinue),
        negativeButtonText = stringResource(id = R.string.cancel_send),
        icon = painterResource(id = android.R.drawable.presence_busy),
        onDialogClose = { })
}
