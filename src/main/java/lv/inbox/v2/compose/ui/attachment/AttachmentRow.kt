/*
 * Renders thumbnails for attachments on the compose screen. One tile is for images and opens the
 * file in another app when tapped. The other is for documents and shows either a cropped image or
 * a type icon on a coloured card. Each tile stacks a card, a translucent caption strip showing the
 * size from byteCountSI, and a round remove button inside one Box. Removal is reported by passing
 * the attachment back through onRemoveClick. The Box padding and the button offset are both half
 * the button size, so the button sits over the card's top-right corner without leaving the padded
 * area.
 */
package lv.inbox.v2.compose.ui.attachment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import lv.inbox.mailapp.R
import lv.inbox.mailapp.rest.model.ComposeAttachment
import lv.inbox.v2.compose.data.FileExtension

/**
 * Shows the attachment's uri as a fixed 60 by 85 dp image tile with its size along the bottom and
 * a remove button on the corner.
 */
@Composable
fun AttachmentImagePreview(
    attachment: ComposeAttachment,
    onRemoveClick: (ComposeAttachment) -> Unit,
) {
    // Both the outer padding and the button offset below are derived from this one value, so
    // changing it moves them together.
    val removeIconSize = 17.dp
    val context = LocalContext.current
    // The remove button is shifted by half its size up and to the right
    val xOffsetRemoveIcon = with(LocalDensity.current) {
        (removeIconSize / 2).roundToPx()
    }
    // The Box is padded by half the button size on every side, which reserves exactly the space
    // the shifted remove button pokes out into.
    Box(
        modifier = Modifier
            .padding((removeIconSize / 2))
            .wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Card(modifier = Modifier
            .wrapContentSize()
        ) {
            AsyncImage(
                model = attachment.uri,
                contentDescription = "Attachment preview",
                modifier = Modifier
                    .height(85.dp)
                    .width(60.dp)
                    .clickable {
                        // The uri goes through a string round trip into an android.net.Uri, and
                        // the read grant lets the receiving app open content the compose screen
                        // has access to.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(attachment.uri.toString()))
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            // If no installed app handles ACTION_VIEW for this uri, the exception
                            // is swallowed and the tap does nothing.
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            //ignore
                        }
                    },
                placeholder = rememberAsyncImagePainter(R.drawable.attach_file),
                error = rememberAsyncImagePainter(R.drawable.attach_file)
            )
        }
        // The semi-transparent black strip is drawn after the card, so it lies over the image's
        // bottom edge rather than beside it.
        Surface(
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
                .height(16.dp),
            color = Color.Black.copy(.2f),
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = byteCountSI(attachment.size) ?: "",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 10.sp,
                        lineHeight = 12.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.02.sp,
                    ),
                )
            }
        }
        // The offset is applied after alignment: with 17 dp the shift is 8.5 dp, so on a density
        // of 2.0 roundToPx gives 17 px right and 17 px up from the top-right corner.
        RemoveAttachmentButton(
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .offset {  IntOffset(x = xOffsetRemoveIcon, y = -xOffsetRemoveIcon) }
                .size(removeIconSize)
                .clip(CircleShape)
                .background(color = Color(0xFF808084))
        ) {
            onRemoveClick(attachment)
        }
    }
}

/**
 * Shows a 120 by 85 dp document tile: an image thumbnail or a type icon on a coloured card, with
 * the name and size in a bottom caption and a corner remove button. The exceedSize flag picks the
 * colours of the border and of the size label.
 */
@Composable
fun AttachmentDocPreview(
    exceedSize: Boolean,
    composeAction: Int,
    attachment: ComposeAttachment,
    onRemoveClick: (ComposeAttachment) -> Unit,
) {
    val removeIconSize = 17.dp
    // The extension object supplies both the card background colour and the icon resource used
    // whenever no real image is shown.
    val fileExtension = FileExtension.getFileExtension(attachment.mime, attachment.displayName)
    // The remove button is shifted by half its size up and to the right
    val xOffsetRemoveIcon = with(LocalDensity.current) {
        (removeIconSize / 2).roundToPx()
    }
    // For example, "image/png" with a uri gives a full thumbnail, while "image/svg+xml", a
    // non-image type, or a null uri falls back to the type icon.
    val showImagePreview = attachment.mime.contains("image/")
            && !attachment.mime.contains("/svg")
            && attachment.uri != null
    // A thumbnail fills the card's height. An icon row gets a fixed 120 by 55 dp box instead.
    val rowModifier = if (showImagePreview) {
        Modifier.fillMaxHeight()
    } else {
        Modifier
            .height(55.dp)
            .width(120.dp)
    }
    // The thumbnail fills the row and is cropped to cover it. The icon is kept small at 25 dp tall
    // with padding and scaled to fit.
    val imageModifier = if (showImagePreview) {
        Modifier.fillMaxSize()
    } else {
        Modifier
            .height(25.dp)
            .wrapContentWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 5.dp
            )
    }
    val contentScale = if (showImagePreview) {
        ContentScale.Crop
    } else {
        ContentScale.Fit
    }
    Box(
        modifier = Modifier
            .padding(removeIconSize / 2),
        contentAlignment = Alignment.TopStart
    ) {
        // The card background comes from the file type's colour, so for a thumbnail it only shows
        // where the image does not cover it.
        Card(
            modifier = Modifier
                .height(85.dp)
                .width(120.dp)
                .clickable(
                    onClick = {}
                ),
            colors = CardDefaults.cardColors(
                containerColor = Color(fileExtension.color),
            ),
            border = BorderStroke(
                if (showImagePreview) 1.dp else 0.dp,
                if (exceedSize) {
                    // The border width is 0 dp unless a thumbnail is shown, so this colour choice
                    // is only visible on image tiles.
                    Color(0xFF808084)
                } else {
                    Color.Red
                }
            )

        ) {
            Row(
                modifier = rowModifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The type icon is used as the placeholder while loading and as the fallback if
                // the uri fails to load.
                AsyncImage(
                    modifier = imageModifier,
                    model = if (showImagePreview) {
                        attachment.uri
                    } else {
                        fileExtension.getResource()
                    },
                    alignment = Alignment.Center,
                    contentDescription = "Attachment document preview",
                    contentScale = contentScale,
                    placeholder = rememberAsyncImagePainter(
                        model = fileExtension.getResource(),
                    ),
                    error = rememberAsyncImagePainter(
                        model = fileExtension.getResource(),
                    )
                )
            }
        }
        // The caption is 32 dp tall with rounded bottom corners at 40 percent and holds two rows:
        // the file name, then the size.
        Surface(
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
                .height(32.dp)
                .width(120.dp),
            shape = RoundedCornerShape(
                bottomStartPercent = 40,
                bottomEndPercent = 40
            ),
            color = Color.Black.copy(.2f)
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A platform TextView is used so that long names are truncated in the middle,
                    // keeping both the start and the extension visible. The factory builds it
                    // once, and update sets the current name on every recomposition.
                    AndroidView(
                        modifier = Modifier.fillMaxWidth(),
                        factory = { context ->
                            TextView(context).apply {
                                maxLines = 1
                                ellipsize = TextUtils.TruncateAt.MIDDLE
                                textSize = 12f
                                setTextColor(Color.White.toArgb())
                            }
                        },
                        update = {
                            it.text = attachment.displayName
                        }
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label is white when exceedSize is true. Otherwise it uses a red colour
                    // for both the text colour and the style colour.
                    Text(
                        text = byteCountSI(attachment.size),
                        color = if (exceedSize) Color.White else Color.Red,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (exceedSize) Color.White else Color(R.color.inbox_company_red),
                            fontSize = 10.sp,
                            lineHeight = 12.sp,
                            fontFamily = FontFamily.Default,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = 0.02.sp,
                        )
                    )
                }
            }
        }
        // Placed and offset the same way as in the image tile, so both tiles line up when shown
        // side by side.
        RemoveAttachmentButton(
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .offset {  IntOffset(x = xOffsetRemoveIcon, y = -xOffsetRemoveIcon) }
                .size(removeIconSize)
                .clip(CircleShape)
                .background(color = Color(0xFF808084))
        ) {
            onRemoveClick(attachment)
        }
    }
}

@Composable
@Preview
fun AttachmentImagePreviewPreview() {
}

@Composable
@Preview
fun AttachmentDocPreviewPreview() {
}

@Composable
@Preview
fun AttachmentPreview() {
}

/**
 * The caller's modifier supplies position, size, circular clip and grey background. This function
 * only adds the white close icon and forwards the click.
 */
@Composable
fun RemoveAttachmentButton(
    modifier: Modifier,
    onRemoveClick: () -> Unit,
) {
    IconButton(
        onClick = {
            onRemoveClick()
        },
        modifier = modifier
    ) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "remove attachment",
            tint = Color.White,
            modifier = Modifier
                .padding(2.dp)
                .size(16.dp)
        )
    }
}

/**
 * Formats a byte count with decimal (1000-based) units and one decimal place. For 1234567, the
 * loop divides once to 1234 and moves to 'M', giving "1.2 MB".
 */
fun byteCountSI(bytes: Long): String {
    // Counts strictly between -1000 and 1000 are printed as whole bytes with no decimal, such as
    // "999 B".
    if (-1000L < bytes && bytes < 1000L) {
        return "$bytes B"
    }
    var c = bytes
    // The iterator starts on 'k', so a value that never enters the loop is formatted in kilobytes.
    // For example, 5000 gives "5.0 kB".
    val ci: CharacterIterator = StringCharacterIterator("kMGTPE")
    // The limit is 999950 rather than 1000000 so that values which would round up to "1000.0" move
    // to the next unit. For example, 999999 becomes 999 and 'M', giving "1.0 MB", while 999949
    // stays as "999.9 kB".
    while (c <= -999950L || c >= 999950L) {
        c /= 1000L
        ci.next()
    }
    // The final division by 1000.0 keeps one fractional digit from the truncated remainder.
    // String.format without a locale uses the default locale, so the decimal separator may be a
    // comma.
    return String.format("%.1f %cB", c / 1000.0, ci.current())
}
