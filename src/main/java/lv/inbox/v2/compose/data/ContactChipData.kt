/*
 * Describes one recipient chip with a contact, an optional URI and a letter-tile placeholder.
 */
package lv.inbox.v2.compose.data

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.runtime.Immutable
import java.util.UUID
import lv.inbox.android.avatar.LetterTileProvider
import lv.inbox.mailapp.rest.model.Contact

/**
 * The id defaults to a new random UUID; the tile uses the name, or the email when the name is null
 * or empty.
 */
@Immutable
data class ContactChipData(
    val id: String = UUID.randomUUID().toString(),
    val contact: Contact,
    val uri: Uri? = null,
    val placeholder: Drawable = LetterTileProvider().getLetterTile(
        contact.name?.takeIf { it.isNotEmpty() } ?: contact.email!!,
        contact.name?.takeIf { it.isNotEmpty() } ?: contact.email!!
    )
)
