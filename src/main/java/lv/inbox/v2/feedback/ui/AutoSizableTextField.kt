/*
 * Renders a feedback message box: a fixed-height bordered column that holds a multiline outlined
 * text field with an attachment icon row beneath it. The field always displays
 * viewModel.feedbackMessage, but edits are only forwarded to onValueChange, so the caller must
 * write them back into the view model for typed text to appear. A local isLabelVisible flag,
 * updated on focus changes, controls both the placeholder label and the outer border color.
 */
package lv.inbox.v2.feedback.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lv.inbox.mailapp.R
import lv.inbox.v2.feedback.AttachmentViewModel

/**
 * BoxWithConstraints only carries the caller's modifier here. fontSize and maxLines go straight to
 * the inner text field.
 */
@Composable
fun AutoSizableTextField(
    viewModel: AttachmentViewModel,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 22.sp,
    maxLines: Int = Int.MAX_VALUE,
    onAttachmentButtonClick: () -> Unit,
) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        // Starts true and is remembered across recompositions. Gaining focus sets it false, and
        // losing focus sets it true only if the message is empty. So leaving the field with text
        // in it keeps it false.
        var isLabelVisible by remember { mutableStateOf(true) }

        // Because of the flag rules, the border stays red while the field is focused and also
        // after focus leaves a non-empty message. It is gray only before the first focus or after
        // leaving the field empty.
        val borderColor = if (!isLabelVisible) {
            colorResource(R.color.inbox_company_red)  // Red color while the label is hidden
        } else {
            Color.Gray.copy(.8f)  // Gray color while the label is visible
        }

        // The 180dp height leaves 30dp below the 150dp text field for the icon row. clip keeps
        // both children inside the rounded 8dp corners drawn by border.
        Column(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .clip(RoundedCornerShape(8.dp))
                .height(180.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This read is what drives recomposition. If the caller's onValueChange never updates
            // feedbackMessage, the field keeps showing the old text.
            val feedbackMessageTextFieldState = viewModel.feedbackMessage

            OutlinedTextField(
                value = feedbackMessageTextFieldState,
                onValueChange = {
                    onValueChange(it)
                },
                modifier = Modifier
                    .height(150.dp)
                    .fillMaxWidth()
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            isLabelVisible = false  // Hide the label when focused
                        } else if (viewModel.feedbackMessage.isEmpty()) {
                            isLabelVisible = true  // Show the label when not focused and text field is empty
                        }
                    },
                textStyle = TextStyle(
                    fontSize = fontSize
                ),
                label = {
                    if (isLabelVisible && viewModel.feedbackMessage.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.feedback_text_new),
                            color = Color.DarkGray
                        )
                    }
                },
                singleLine = false,
                maxLines = maxLines,
                shape = RoundedCornerShape(8.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent
                )
            )
            // The Row has no width modifier, but its weighted Spacer makes it take the Column's
            // full width.
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1f takes all leftover width, which pushes the icon to the right edge.
                Spacer(modifier = Modifier
                    .weight(1f)
                    .background(Color.Transparent)
                )
                // padding comes before clickable, so the 16dp end gap is outside the tap area. The
                // icon is tinted the same red as the focused border.
                Image(
                    painter = painterResource(R.drawable.ic_action_attachment),
                    contentDescription = "Attachment",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable(onClick = onAttachmentButtonClick),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(colorResource(R.color.inbox_company_red))
                )
            }
        }
    }
}
