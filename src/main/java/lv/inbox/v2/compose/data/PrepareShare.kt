/*
 * Seeds the compose draft from a share intent: a stream URI goes to the file list, and non-empty
 * shared text becomes the message body.
 */
package lv.inbox.v2.compose.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable

internal suspend fun ComposeViewModel.prepareShare(intent: Intent, context: Context, shareText: String?){
    if (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) != null) {
        // Optional file input
        val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)!! as Uri
        // Only one URI is read, and it is passed as a single-element list.
        onFilePathsListChange(listOf(uri), context)

    }

    if (!shareText.isNullOrEmpty()) {
        _messageText.emit(shareText)
    }
}
