/*
 * Switches notifications for one folder on or off by changing a per-device blacklist, which is
 * keyed by an id taken from the activity, and returns the raw response.
 */
package lv.inbox.v2.folders

import android.app.Activity
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.v2.rest.NotificationService
import retrofit2.Response

internal suspend fun FolderViewModel.enableNotificationsFor(service: NotificationService,
                                                            enabled: Boolean,
                                                            activity: Activity,
                                                            folderName: String): Response<Unit> {
    val clientId = AndroidUtils.getId(activity)
    // Enabling calls the unlist endpoint, and disabling adds the folder to the blacklist.
    val res = if (enabled) {
        service.blacklistUnlistFolder(clientId, folderName)
    } else {
        service.addToNotificationBlacklist(clientId, NotificationService.Companion.BlacklistRequest(folderName))
    }
    return res
}
