/*
 * Contract for showing a sender's avatar in an ImageView, implemented here by
 * GravatarAvatarProvider.
 */
package lv.inbox.android.avatar

import android.net.Uri
import android.widget.ImageView
import lv.inbox.mailapp.rest.model.EmailAddress

interface AvatarProvider {
    /**
     * Shows the avatar of address in view; image, when given, is loaded instead of the looked-up
     * avatar.
     */
    fun loadInto(address: EmailAddress, view: ImageView, image: Uri?)
}
