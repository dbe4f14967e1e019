/*
 * Requests a folder rename for the view model's account.
 */
package lv.inbox.v2.folders

import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.v2.rest.MapiService
import retrofit2.Response

internal suspend fun FolderViewModel.renameFolderRequest(service: MapiService,
                                      folderName: String,
                                      toFolder: String): Response<Unit> {

    return service.renameFolder(account.name, folderName,
            Folder.FolderUpdate("INBOX/" +
                    toFolder
            )
    )
}
