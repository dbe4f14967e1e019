/*
 * Deletes the account's outbox entries and resets the SPECIAL/outbox unread count to zero.
 */
package lv.inbox.v2.folders

class PurgeOutboxAction(
    private val viewModel: FolderViewModel,
) {
    fun run() {
        viewModel.outboxDs.deleteByAccount(viewModel.account.name)
        viewModel.folderSync.setUnreadsFor(viewModel.account, "SPECIAL/outbox", 0)
    }
}
