/*
 * Moves folder data from the REST models into the local folder repository, with blocking wrappers
 * for callers that are not in a coroutine. Each blocking method starts its repository work in
 * GlobalScope and waits on it inside runBlocking, so the calling thread stalls until the write
 * finishes. A full folder-list update first fetches this device's notification blacklist through
 * an authenticated service, switches push off for listed folders, and then stores the whole list
 * under the account name.
 */
package lv.inbox.v2.folders.data

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.v2.compat.userAuthenticationBlocking
import lv.inbox.v2.rest.NotificationService
import lv.inbox.v2.rest.ServiceBuilder
import timber.log.Timber
import lv.inbox.v2.folders.data.Folder as DBFolder

class FolderSync constructor(
    @JvmField val serviceBuilderFactory: ServiceBuilder.Factory,
    @JvmField val folderRepository: FolderRepository,
    @JvmField val am: AccountManager,
) {
    @JvmField val log = Timber.tag("FolderSync")

    fun onFolderListUpdatedBlocking(
        context: Context,
        account: Account,
        folders: List<Folder>,
    ) {
        // Each folder is converted on the caller's thread before blocking, keyed by the account
        // name.
        val dbObjects = folders.map { FolderRepository.toDBObject(account.name, it) }
        runBlocking {
            GlobalScope.async {
                onFolderListUpdated(context, account, dbObjects)
            }.await()
        }
    }

    /**
     * Converts a single folder and stores it in the repository.
     */
    fun onSingleFolderUpdatedBlocking(
        account: Account,
        folder: Folder,
    ) {
        val converted: DBFolder = FolderRepository.toDBObject(account.name, folder)
        log.d("folder update $converted")
        runBlocking {
            GlobalScope.async {
                folderRepository.update(converted)
            }.await()
        }
    }

    fun setUnreadsFor(account: Account, folderFullname: String, counter: Int) {
        runBlocking {
            GlobalScope.async {
                folderRepository.updateUnreadFor(account.name, folderFullname, counter)
            }.await()
        }
    }

    suspend fun onFolderListUpdated(
        context: Context,
        account: Account,
        folders: List<DBFolder>,
    ) {
        // The token authorizes the service built below, so the blacklist request runs as this
        // account.
        val accountToken = am.userAuthenticationBlocking(account, "qa.inbox.account")
        val authServiceBuilder = serviceBuilderFactory.create(
            "https://api.mailhost.example",
            accountToken
        )
        val notificationService = authServiceBuilder.build(NotificationService::class.java)
        // The `!!` throws a NullPointerException if no device id is available, before any
        // repository write happens.
        val deviceId = AndroidUtils.getId(context)!!
        val blacklist = notificationService.notificationBlacklist(deviceId)

        // blacklisted folders get their notifications switched off
        val tunedFolders = folders.map { folder ->
            if (blacklist.folders[folder.fullname] != null) {
                folder.copy(pushEnabled = false)
            } else {
                folder
            }
        }
        // The tuned list is stored, not the input, so the blacklist overrides any pushEnabled
        // value that came from the server list.
        folderRepository.updateAll(account.name, tunedFolders)
    }

    fun onSyncRequested(context: Context, account: Account) {
    }

}
