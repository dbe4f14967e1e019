/*
 * Converts picked URIs to attachments, skips any whose name contains an excluded extension with
 * one toast each, and appends the rest to the caller's list.
 */
package lv.inbox.v2.compose.data

import android.content.Context
import android.net.Uri
import lv.inbox.mailapp.rest.model.ComposeAttachment

suspend fun ComposeViewModel.updateAttachments(
    context: Context,
    uris: List<Uri>,
    updatedList: MutableList<ComposeAttachment>
) {
    // If conversion yields null, the list is left unchanged.
    val attachments = uriToAttachment(context, uris) ?: return
    attachments.forEach attachmentLoop@{ attachment ->
        FileExtension.excludedExtensionList.forEach { fileExtension ->
            if (attachment.name.contains(fileExtension)) {
                // Skip attachments with an excluded extension and move on to the next one
                showExcludedExtensionToast(context)
                return@attachmentLoop
            }
        }
        // Only kept attachments are updated, and each is updated before it joins the list.
        attachment.update(context)
        updatedList.add(attachment)
    }
}
