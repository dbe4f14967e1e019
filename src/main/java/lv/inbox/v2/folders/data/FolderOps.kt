/*
 * Classifies folder full names by exact, case-sensitive match against fixed sets. isSpecial is the
 * exception: it accepts any name under the SPECIAL/ prefix.
 */
package lv.inbox.v2.folders.data

/**
 * Kinds of folders by full name: the local outbox and other SPECIAL/ folders, the trash, draft
 * and sent folders, and the default folders every mailbox has.
 */
object FolderOps {
    private val trashDraftSent = setOf("INBOX/trash", "INBOX/draft", "INBOX/sent")
    /**
     * Includes the trash, draft and sent names, so isTrashDraftSent implies isDefault.
     */
    private val defaults = trashDraftSent + setOf("INBOX", "INBOX/spam", "INBOX/lists", "INBOX/social", "SPECIAL/outbox")

    fun isOutbox(fullname: String): Boolean = fullname == "SPECIAL/outbox"

    fun isSpecial(fullname: String): Boolean = fullname.startsWith("SPECIAL/")

    fun isTrashDraftSent(fullname: String): Boolean = fullname in trashDraftSent

    fun isDefault(fullname: String): Boolean = fullname in defaults
}
