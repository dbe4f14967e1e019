/*
 * Renders a one-line subject row: a label, an 8dp gap and an editable text field, with a separator
 * line drawn under them. The field is controlled. It always shows subjectText, and each edit only
 * goes out through subjectTextReturn, so the caller must pass the new text back in or the field
 * will not change. Tapping the label moves focus into the field through a FocusRequester that both
 * children share. Colors come from LocalAppCustomResources.
 */
package lv.inbox.v2.compose.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import lv.inbox.mailapp.R
import lv.inbox.mailapp.theme.LocalAppCustomResources

/**
 * The color defaults read LocalAppCustomResources. This works because default arguments of a
 * composable are evaluated inside the composition.
 */
@Composable
fun SubjectField(
    lineColor: Color = Color(LocalAppCustomResources.current.lightModeSeparatorSecondary),
    textColor: Color = Color(LocalAppCustomResources.current.lightModeLabelSecondary),
    subjectText: String = "",
    subjectTextReturn: (String) -> Unit
) {
    // The click handler is not a composable, so it launches the focus request in a scope tied to
    // this composition.
    val scope = rememberCoroutineScope()
    // remember keeps one requester across recompositions. The requester must be attached to the
    // field by focusRequester before the label's click can move focus to it.
    val requester = remember { FocusRequester() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp, 12.dp)
            .drawBehind {
                // Separator line below the padded content
                val strokeWidth = 1.dp.toPx()
                // drawBehind comes after padding, so size is the content area without the 12dp
                // vertical padding. With 24dp of content, the line sits at 35dp and its 1dp stroke
                // spans 34.5 to 35.5dp. That keeps it inside the 12dp of bottom padding, which
                // ends at 36dp.
                val y = size.height + 11.dp.toPx()
                drawLine(
                    color = lineColor,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth
                )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // indication is null, so tapping the label shows no ripple and only forwards focus to the
        // field.
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = {
                        scope.launch {
                            requester.requestFocus()
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The explicit textColor argument takes precedence over the color set in style.
            Text(
                text = stringResource(id = R.string.subject),
                modifier = Modifier.wrapContentWidth().wrapContentHeight(),
                color = textColor,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = androidx.compose.ui.graphics.Color(
                        LocalAppCustomResources.current.lightModeLabelSecondary
                    ),
                    fontSize = 18.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily.Default,
                    lineHeight = 24.sp
                )
            )
        }
        // Without a weight, Row measures its children in order. The field's fillMaxWidth therefore
        // takes only the width left after the label and this gap.
        Spacer(modifier = Modifier.size(8.dp))
        // singleLine keeps the row at one line, matching the fixed position of the separator.
        BasicTextField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester = requester),
            textStyle = TextStyle(
                color = androidx.compose.ui.graphics.Color(
                    LocalAppCustomResources.current.lightModeLabelPrimary
                ),
                fontSize = 18.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily.Default,
                letterSpacing = 0.02.sp,
                lineHeight = 22.sp
            ),
            value = subjectText,
            onValueChange = {
                subjectTextReturn(it)
            },
            singleLine = true,
            cursorBrush = SolidColor(
                Color(LocalAppCustomResources.current.lightModeLabelPrimary)
            )
        )
    }
}

@Composable
@Preview
fun SubjectFieldPreview() {
}
