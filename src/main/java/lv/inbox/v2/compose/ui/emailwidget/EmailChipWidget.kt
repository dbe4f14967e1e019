/*
 * Draws the chips used for a list of email recipients. EmptyChip shows a "+N" count of the entries
 * that are not shown, and EmailChipWidget shows one contact as an avatar followed by its name or
 * email. Both chips use the same 4dp rounded surface, secondary fill colour and padding from
 * LocalAppCustomResources. Only the contact chip reacts to taps, by calling the onEdit callback it
 * is given. The two previews render each chip with fixed sample data.
 */
package lv.inbox.v2.compose.ui.emailwidget

import android.text.TextUtils
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.theme.LocalAppCustomResources
import lv.inbox.v2.compose.data.ContactChipData

@Composable
@Preview
fun EmptyChipPreview() {
    // With a count of 3 this preview shows the label "+3".
    EmptyChip(count = 3)
}

/**
 * The count is put after a plus sign without any check, so 0 shows "+0" and -2 shows "+-2".
 */
@Composable
fun EmptyChip(count: Int) {
    Surface(
        modifier = Modifier.padding(2.dp),
        shape = RoundedCornerShape(
            CornerSize(4.dp)
        )
    ) {
        Row(
            modifier = Modifier
                .background(Color(LocalAppCustomResources.current.lightModeFillSecondary))
                .padding(start = 4.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "+$count",
                modifier = Modifier
                    .padding(top = 1.dp, bottom = 4.dp),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color(LocalAppCustomResources.current.lightModeLabelPrimary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily.Default,
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }
    }
}

/**
 * The caller supplies the contact and the tap action, and the chip keeps no state of its own.
 */
@Composable
fun EmailChipWidget(contactChipData: ContactChipData, onEdit: () -> Unit) {
    Surface(
        modifier = Modifier.padding(2.dp),
        shape = RoundedCornerShape(
            CornerSize(4.dp)
        )
    ) {
        Row(
            modifier = Modifier
                .background(Color(LocalAppCustomResources.current.lightModeFillSecondary))
                .padding(start = 4.dp, top = 2.dp, end = 8.dp, bottom = 2.dp)
                .clickable {
                    onEdit()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The 14dp box fixes the avatar size however large the loaded image is.
            Box(
                modifier = Modifier.size(14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The same placeholder is used while the image loads and when loading fails.
                AsyncImage(
                    model = contactChipData.uri,
                    contentDescription = "Avatar",
                    placeholder = rememberAsyncImagePainter(model = contactChipData.placeholder),
                    error = rememberAsyncImagePainter(model = contactChipData.placeholder),
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
            // The colour is read here because the non-composable factory lambda cannot read a
            // CompositionLocal.
            val textColor = Color(LocalAppCustomResources.current.lightModeLabelPrimary)
            // A platform TextView is used for its middle ellipsis on one line. The factory runs
            // when the view is created and sets the style and colour, while update runs on
            // recomposition and sets only the text.
            AndroidView(
                modifier = Modifier.wrapContentSize(),
                factory = { context ->
                    TextView(context).apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                        // TextView takes this value in sp.
                        textSize = 17f
                        setTextColor(textColor.toArgb())
                    }
                },
                update = {
                    it.text =
                        if (contactChipData.contact.name.isNullOrEmpty()) contactChipData.contact.email else contactChipData.contact.name
                }
            )
        }
    }
}

@Preview
@Composable
fun EmailChipWidgetPreview() {
    // The name "Test User" is not empty, so the chip shows the name and not the email.
    EmailChipWidget(contactChipData = ContactChipData(
        contact = Contact(
            "Test User",
            "test.user@mail.example",
            ""
        )
    ), onEdit = {})
}
