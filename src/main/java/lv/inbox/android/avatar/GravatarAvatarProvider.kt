/*
 * Shows an avatar for an email address: Picasso loads either the given image or a Gravatar URL
 * built from the address. The letter tile is made before loading and serves both as the
 * placeholder and as the error image. GravatarConfig supplies the base URL and the pixel size, and
 * the style comes from Prefs on every call.
 */
package lv.inbox.android.avatar

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.widget.ImageView
import com.squareup.picasso.Picasso
import java.security.MessageDigest
import java.util.Locale
import lv.inbox.mailapp.rest.model.EmailAddress
import lv.inbox.mailapp.util.Prefs

/**
 * Loads Gravatar images over a letter tile of the sender. With the "default" avatar style Gravatar
 * answers 404 for unknown addresses, so the tile stays; other styles are Gravatar's own defaults.
 */
class GravatarAvatarProvider(
    private val context: Context,
    private val config: GravatarConfig,
    private val letterTileProvider: LetterTileProvider,
    private val prefs: Prefs
) : AvatarProvider {

    class GravatarConfig(val baseUrl: String, val sizePx: Int) {
        /**
         * 48 dp is converted to pixels for the screen density, e.g. 144 px at density 3.0; toInt
         * truncates any fraction.
         */
        constructor(context: Context) : this(
            "https://www.gravatar.com/avatar/",
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics).toInt()
        )
    }

    override fun loadInto(address: EmailAddress, view: ImageView, image: Uri?) {
        // A null address becomes "", which still gets a tile and a hash.
        val email = address.address ?: ""
        val tile = letterTileProvider.getLetterTile(address.personal ?: email, email)
        Picasso.with(context)
            .load(image ?: gravatarUri(email))
            .placeholder(tile)
            .error(tile)
            .into(view)
    }

    private fun gravatarUri(email: String): Uri {
        val style = prefs.defaultAvatarStyle.let { if (it == "default") "404" else it }
        // The hash is taken of the trimmed, lower-cased address, so " Ann@x" and "ann@x" give the
        // same URL. Locale.ROOT keeps the lower-casing independent of the device language.
        return Uri.parse(config.baseUrl + md5(email.trim().lowercase(Locale.ROOT))).buildUpon()
            .appendQueryParameter("s", config.sizePx.toString())
            .appendQueryParameter("d", style)
            .build()
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
