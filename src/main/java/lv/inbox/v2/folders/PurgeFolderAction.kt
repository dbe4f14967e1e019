/*
 * Purges one folder. The outbox is cleared locally and returns Unit; any other folder is purged
 * through a mapiCall request whose result is returned.
 */
package lv.inbox.v2.folders

import android.app.Activity

import lv.inbox.v2.folders.data.FolderOps

class PurgeFolderAction(
    private val viewModel: FolderViewModel,
    private val folderFullName: String,
    private val activity: Activity,
) {
    suspend fun run(): Any? {
        return if (FolderOps.isOutbox(folderFullName)) {
            viewModel.purgeOutbox()
            Unit
        } else {
            viewModel.mapiCall(activity) { service, _ -> viewModel.purgeFolderRequest(service, folderFullName) }
        }
    }
}
