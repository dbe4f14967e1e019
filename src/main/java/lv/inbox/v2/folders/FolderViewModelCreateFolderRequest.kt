/*
 * Asks the service to create the named folder under the view model's account and returns the raw
 * response.
 */
package lv.inbox.v2.folders

import lv.inbox.v2.rest.MapiService
import retrofit2.Response

internal suspend fun FolderViewModel.createFolderRequest(service: MapiService,
                                      folderFullName: String): Response<Unit> {

    return service.createFolder(account.name, folderFullName)
}
