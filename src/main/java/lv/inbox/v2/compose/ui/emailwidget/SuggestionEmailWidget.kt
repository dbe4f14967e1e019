/*
 * Renders contact suggestion rows for an email composer, each pairing a circular avatar with name
 * and email text. The avatar image loads from the contact's uri, and the contact's placeholder
 * stands in while it loads or if it fails. SuggestionEmailWidget is a full-width row that hides
 * the name when it is empty or equals the email. AliasEmailWidget is a fixed-size row whose
 * background follows its selected flag and which promotes the email to the primary label color
 * when there is no name. All colors come from localAppCustomResources.current, and a preview shows
 * one suggestion row with sample data.
 */
package lv.inbox.v2.compose.ui.emailwidget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.theme.localAppCustomResources
import lv.inbox.v2.compose.data.ContactChipData

@Composable
fun SuggestionEmailWidget(
    contact: ContactChipData,
    onClick: () -> Unit
) {
    // Because clickable comes after padding, only the area inside the 16dp horizontal and 4dp
    // vertical inset reacts to taps, not the padding itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(shape = CircleShape) {
            // The same placeholder painter serves as both placeholder and error image, so a slow
            // load and a failed load look the same.
            AsyncImage(
                model = contact.uri,
                contentDescription = "Avatar",
                placeholder = rememberAsyncImagePainter(contact.placeholder),
                error = rememberAsyncImagePainter(contact.placeholder),
                modifier = Modifier
                    .width(38.dp)
                    .height(38.dp)
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // fillMaxWidth inside the nested Row makes the text column take whatever width the
            // 38dp avatar leaves.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (!contact.contact.name.isNullOrEmpty() && contact.contact.name != contact.contact.email) {
                    // The isNullOrEmpty check above has already ruled out null, so the non-null
                    // assertion holds here.
                    Text(
                        text = contact.contact.name!!,
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(start = 12.dp),
                        style = TextStyle(
                            color = Color(localAppCustomResources.current.lightModeLabelPrimary),
                            fontSize = 18.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight(400),
                            letterSpacing = 0.02.sp,
                            lineHeight = 22.sp
                        )
                    )
                }
                // The email line is always drawn, so contact.contact.email must be non-null, or
                // the assertion throws during composition.
                Text(
                    text = contact.contact.email!!,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 12.dp),
                    style = TextStyle(
                        color = Color(localAppCustomResources.current.lightModeLabelSecondary),
                        fontSize = 14.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.02.sp,
                        lineHeight = 18.sp
                    )
                )
            }
        }
    }
}

@Composable
fun AliasEmailWidget(contact: ContactChipData, selected: Boolean, onClick: () -> Unit) {
    // Here clickable sits on the outer Surface, so the whole row including its padding is
    // tappable, unlike the suggestion row.
    Surface(
        modifier = Modifier.clickable { onClick.invoke() },
        color = if (selected) {
            Color(localAppCustomResources.current.lightModeFillSecondary)
        } else {
            Color(localAppCustomResources.current.darkModeBackgroundSecondary)
        }
    ) {
        // The height is fixed at 48dp, and 4dp of padding top and bottom leaves 40dp of content
        // height, which fits the 38dp avatar.
        Row(
            modifier = Modifier
                .width(289.dp)
                .height(48.dp)
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(
                16.dp, Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(shape = CircleShape) {
                AsyncImage(
                    model = contact.uri,
                    contentDescription = "Avatar",
                    placeholder = rememberAsyncImagePainter(contact.placeholder),
                    error = rememberAsyncImagePainter(contact.placeholder),
                    modifier = Modifier
                        .width(38.dp)
                        .height(38.dp)
                )
            }
            // weight(1f) gives the text column the width left after the avatar, the 16dp spacing
            // and the 8dp side padding.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Unlike SuggestionEmailWidget, this row shows the name even when it equals the
                // email.
                if (!contact.contact.name.isNullOrEmpty()) {
                    Text(
                        text = contact.contact.name!!,
                        color = Color(localAppCustomResources.current.lightModeLabelPrimary),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Text(
                    text = contact.contact.email!!,
                    color = Color(
                        if (!contact.contact.name.isNullOrEmpty()) {
                            localAppCustomResources.current.lightModeLabelSecondary
                        } else {
                            localAppCustomResources.current.lightModeLabelPrimary
                        }
                    ),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

@Preview
@Composable
fun SuggestionEmailWidgetPreview(){
    // The trailing empty lambda is the onClick handler, so taps in the preview do nothing.
    SuggestionEmailWidget(
        contact = ContactChipData(contact = Contact("Test User","test@mail.example",""))
    ) {

    }
}
