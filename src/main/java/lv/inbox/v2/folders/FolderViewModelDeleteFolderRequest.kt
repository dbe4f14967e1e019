/*
 * Requests deletion of the named folder for the view model's account and returns the raw response.
 */
package lv.inbox.v2.folders

import lv.inbox.v2.rest.MapiService
import retrofit2.Response

internal suspend fun FolderViewModel.deleteFolderRequest(service: MapiService,
                                                         folderFullName: String): Response<Unit> {

    return service.deleteFolder(account.name, folderFullName)
}
