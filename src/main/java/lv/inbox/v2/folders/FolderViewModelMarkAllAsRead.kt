package lv.inbox.v2.folders

import android.accounts.Account
import lv.inbox.v2.compat.CoroutineEnvelopeDataSource
import lv.inbox.v2.compat.CoroutineOpLogDataSource

internal suspend fun FolderViewModel.markAllAsRead(ds: CoroutineEnvelopeDataSource, fullName: String, oplog: CoroutineOpLogDataSource, account: Account) {

    // set flag 2 on every unread message of the folder, then push the change to the server
    val markAll = ds.getAllUnreadMaguidsInFolder(fullName)
    // Flags are recorded in the op log first, so the sync request that follows has local changes
    // to push for this folder.
    oplog.flagMessage(markAll, 2, true)
    syncRequester.requestSyncToServer(account, "qa.inbox.provider", fullName, context)
}
