/*
 * Renders the attachment section of the compose screen: a collapsible header showing the
 * attachment count and total size, with a horizontally scrolling row of previews below it.
 * AttachmentRow owns the expanded/collapsed flag and, while expanded, hosts
 * ShowFullListOfAttachment, which reads the list from the view model's attachmentState. Each
 * preview's remove callback goes through attachmentDelete, which replaces attachmentState with a
 * copy lacking that item. getFullAttachmentSize sums the byte sizes shown in the header text.
 */
package lv.inbox.v2.compose.ui.attachment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.ComposeAttachment
import lv.inbox.mailapp.theme.localAppCustomResources
import lv.inbox.v2.compose.data.ComposeViewModel

@Composable
fun ShowFullListOfAttachment(composeViewModel: ComposeViewModel) {
    val attachmentState = composeViewModel.attachmentState
    val heightModifier = Modifier.height(100.dp)
    // composeAction is collected as state, so a new action recomposes the row, and every preview
    // receives the same value.
    val composeAction = composeViewModel.composeAction.collectAsState().value
    // Keep a reference to the LazyListState
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    LazyRow(
        state = listState,
        modifier = heightModifier
            .fillMaxWidth(),
    ) {
        // The coroutine is launched from the list's content block rather than from an effect, so
        // the scroll request is issued each time that block runs. The index equals the item count,
        // one past the last item, to bring the end of the row into view.
        coroutineScope.launch {
            // Jump to the end of the list
            listState.scrollToItem(index = attachmentState.composeAttachment.size)
        }
        // Each attachment is checked on its own by wrapping it in a one-element list, so a preview
        // flags only its own size, not the combined total.
        items(attachmentState.composeAttachment) { composeAttach ->
            AttachmentDocPreview(
                composeViewModel.isValidAttachmentSize(listOf(composeAttach)),
                composeAction,
                composeAttach,
                onRemoveClick = { attachment ->
                    attachmentDelete(composeViewModel, attachment)
                }
            )
        }
    }
}

@Composable
fun AttachmentRow(
    composeViewModel: ComposeViewModel,
    lineColor: Color = Color(localAppCustomResources.current.lightModeSeparatorSecondary)
) {
    // remember keeps the flag across recompositions. It starts true, so the list is shown expanded
    // when the row first appears, and it resets if AttachmentRow leaves composition.
    var attachmentExtendedMode by remember { mutableStateOf(true) }
    // Define the Row layout for a horizontal line
    Row(
        modifier = Modifier
            .fillMaxWidth() // Fill the entire width
            .drawBehind {
                // Define the line properties
                val strokeWidth = 1.dp.toPx() // Adjust the thickness as needed
                // Using the full height puts the separator along the bottom edge of the row rather
                // than the top.
                val y = size.height // Get the height of the Row

                // Draw the line
                drawLine(
                    color = lineColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth
                )
            },
        horizontalArrangement = Arrangement.Start, // Align the content to the start
        verticalAlignment = Alignment.CenterVertically // Center the text vertically
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top, // Stack the content from the top
            horizontalAlignment = Alignment.Start // Align the content to the start
        ) {
            // When collapsed, ShowFullListOfAttachment leaves composition entirely, so its list
            // state and scroll position are created afresh on the next expand.
            if (attachmentExtendedMode) {
                ShowFullListOfAttachment(composeViewModel)
            }
            // The header row gets no indication, so tapping anywhere on it toggles the list
            // without a ripple. The icon button flips the same flag, so both tap targets stay in
            // agreement.
            val interactionSource = MutableInteractionSource()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(35.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        attachmentExtendedMode = !attachmentExtendedMode
                    },
                horizontalArrangement = Arrangement.Start, // Align the content to the start
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    IconButton(
                        onClick = {
                            attachmentExtendedMode = !attachmentExtendedMode
                        }
                    ) {
                        Icon(
                            painter = painterResource(
                                if (attachmentExtendedMode) {
                                    // The up arrow is shown while expanded and the down arrow
                                    // while collapsed, matching the action a tap will take.
                                    R.drawable.keyboard_arrow_up_red
                                } else {
                                    R.drawable.keyboard_arrow_down_red
                                }
                            ),
                            contentDescription = "Arrow down",
                            Modifier.width(18.dp).height(18.dp),
                            tint = androidx.compose.ui.graphics.Color(localAppCustomResources.current.lightModeLabelPrimary),
                        )
                    }
                }

                    // For example, two attachments of 1500 and 2500 bytes give the localized
                    // label, then " (2) ", then the result of byteCountSI(4000).
                    val attachmentText = stringResource(R.string.attachment) + " (" + composeViewModel.attachmentState.composeAttachment.size + ") " + getFullAttachmentSize(composeViewModel.attachmentState.composeAttachment)
                    Text(
                        attachmentText, // The text content
                        Modifier
                            .wrapContentSize()
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 18.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(400),
                            color = androidx.compose.ui.graphics.Color(localAppCustomResources.current.lightModeLabelPrimary),
                            letterSpacing = 0.02.sp,
                        ),
                    )

            }
        }
    }


}

fun attachmentDelete(
    composeViewModel: ComposeViewModel,
    attachment: ComposeAttachment
) {
    // A new Main-dispatcher scope is created on each call and is not tied to the composable's
    // lifecycle, so the state change runs on the main thread even if the caller leaves
    // composition.
    CoroutineScope(Dispatchers.Main).launch {
        val attachments = composeViewModel.attachmentState.composeAttachment.toMutableList()
        // remove drops only the first element equal to attachment, so a duplicate loses one copy
        // per call. If no element matches, the state is still replaced with an unchanged copy.
        attachments.remove(attachment)
        // A new state object is assigned instead of mutating the existing list in place.
        composeViewModel.attachmentState = composeViewModel.attachmentState.copy(
            composeAttachment = attachments
        )
    }
}

@Preview
@Composable
fun AttachmentRowPreview() {
}

fun getFullAttachmentSize(attachments: List<ComposeAttachment>): String {
    // The total is kept as a Long so large attachments can be summed. An empty list passes 0 to
    // byteCountSI.
    var fullSize = 0L
    for (attach in attachments) {
        fullSize += attach.size
    }
    return byteCountSI(fullSize)
}
