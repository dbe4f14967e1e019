/*
 * Requests a purge of the named folder for the view model's account and returns the raw response.
 */
package lv.inbox.v2.folders

import lv.inbox.v2.rest.MapiService
import retrofit2.Response

suspend internal fun FolderViewModel.purgeFolderRequest(service: MapiService,
                                                        folderName: String): Response<Unit> {

    return service.purgeFolder(account.name, folderName)
}
