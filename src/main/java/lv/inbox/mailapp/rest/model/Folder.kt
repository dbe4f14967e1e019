package lv.inbox.mailapp.rest.model

import android.content.Context
import lv.inbox.mailapp.R
import lv.inbox.v2.folders.data.FolderOps

/**
 * A mail folder as the server lists it: full name (the path, e.g. "INBOX/sent"), short name,
 * IMAP state and counters. notifications is null when the server does not say, which counts as on.
 */
data class Folder(
    val href: String?,
    val name: String?,
    val fullname: String,
    val state: FolderState?,
    val unread: Int,
    val recent: Int,
    val notifications: Boolean?,
) {
    val isDefaultFolder: Boolean
        get() = FolderOps.isDefault(fullname)

    /**
     * Name to show the user: the translated name of a default folder, the folder's own name
     * otherwise.
     */
    fun getName(context: Context): String = getTranslationIdByFolder(name ?: fullname, context)

    /**
     * Body of a rename request: the new full name.
     */
    data class FolderUpdate(val fullname: String)

    companion object {
        const val OUTBOX = "SPECIAL/outbox"

        /**
         * Translates a default folder given by name or full name ("sent" or "INBOX/sent");
         * any other folder is returned as given.
         */
        @JvmStatic
        fun getTranslationIdByFolder(folder: String, context: Context): String {
            val res = when (folder.substringAfterLast('/').lowercase()) {
                "inbox" -> R.string.inbox
                "draft", "drafts" -> R.string.drafts
                "sent" -> R.string.sent
                "spam" -> R.string.spam
                "trash" -> R.string.trash
                "outbox" -> R.string.outbox_queue
                "lists" -> R.string.lists
                "social" -> R.string.social
                else -> return folder
            }
            return context.getString(res)
        }

        /**
         * Theme attribute of the folder's icon.
         */
        @JvmStatic
        fun getIconRes(fullname: String): Int = when (fullname) {
            "INBOX" -> R.attr.iconFolderInbox
            "INBOX/draft" -> R.attr.iconFolderDraft
            "INBOX/sent" -> R.attr.iconFolderSent
            "INBOX/spam" -> R.attr.iconFolderSpam
            "INBOX/trash" -> R.attr.iconFolderTrash
            "INBOX/lists" -> R.attr.iconFolderLists
            "INBOX/social" -> R.attr.iconFolderSocial
            OUTBOX -> R.attr.iconFolderOutbox
            else -> R.attr.iconUserFolder
        }

        /**
         * Folders whose content can be purged at once.
         */
        @JvmStatic
        fun isWasteFolder(fullname: String): Boolean = fullname == "INBOX/trash" || fullname == "INBOX/spam"

        /**
         * The local outbox shown among the server folders, with the number of queued messages as
         * its unread count.
         */
        @JvmStatic
        fun getOutBox(queued: Int): Folder = Folder(null, "outbox", OUTBOX, null, queued, 0, null)
    }
}
