/*
 * Exposes one account's folder list and per-account recent-message totals as LiveData, and runs
 * folder operations in viewModelScope: purge, delete, create, rename, mark-as-read, notifications,
 * cache clearing and resync. Server work goes through authenticatedCall. It gets a token from
 * AccountManager, builds a service for an endpoint and runs the caller's block. A non-null result
 * triggers a forced folder-list sync, and isLoading is true for the whole call. Dependencies are
 * field-injected in init, which must run before the LiveData properties initialize because they
 * read foldersRepository. Create and rename show an error dialog when the server answers with
 * status 406.
 */
package lv.inbox.v2.folders

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.MailAppApplication
import lv.inbox.mailapp.R
import lv.inbox.mailapp.coroutines.getAuthToken
import lv.inbox.mailapp.dal.contact.ContactHelper
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.sync.MailSyncRequester
import lv.inbox.mailapp.util.SimpleCache
import lv.inbox.v2.compat.CoroutineContactDataSource
import lv.inbox.v2.compat.CoroutineEnvelopeDataSource
import lv.inbox.v2.compat.CoroutineOpLogDataSource
import lv.inbox.v2.folders.data.Folder
import lv.inbox.v2.folders.data.FolderRepository
import lv.inbox.v2.folders.data.FolderSync
import lv.inbox.v2.rest.MapiService
import lv.inbox.v2.rest.NotificationService
import lv.inbox.v2.rest.ServiceBuilder
import lv.inbox.v2.rest.UserAuthentication
import lv.inbox.mailapp.dal.outbox.OutboxDataSource
import retrofit2.Response
import timber.log.Timber

/**
 * Bound to a single Account; its name keys the folder query, the recent lookup and the data
 * sources built here.
 */
@Suppress("unused")
class FolderViewModel(application: Application, val account: Account) : AndroidViewModel(application) {

    internal val context = application.applicationContext
    internal val log = Timber.tag(FolderViewModel::class.java.simpleName)

    /**
     * With launch, an uncaught failure is logged instead of propagating; with async, the failure
     * stays in the returned Deferred and surfaces on await.
     */
    val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        log.e(throwable)
    }

    interface JFactory{
        @Suppress("UNUSED")
        fun create(account: Account): FolderViewModel
    }
    /**
     * Ignores modelClass and always builds a FolderViewModel, so it must only be asked for this
     * class; any other T fails with a ClassCastException at the caller.
     */
    class Factory(val application: Application, val account: Account) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FolderViewModel(application, account) as T
        }

    }

    /**
     * Initializers and init blocks run in declaration order, so this injection happens before
     * folders and allRecents below read foldersRepository; moving it after them would hit an
     * uninitialized lateinit.
     */
    init {
        MailAppApplication.getComponent(application).inject(this)
    }


    @Inject lateinit var am: AccountManager
    @Inject lateinit var folderSync: FolderSync
    @Inject lateinit var serviceBuilderFactory: ServiceBuilder.Factory

    @Inject lateinit var syncRequester: MailSyncRequester

    @Inject lateinit var rxenvelopeFactory: CoroutineEnvelopeDataSource.Factory
    @Inject lateinit var oplogFactory: CoroutineOpLogDataSource.Factory
    @Inject lateinit var outboxDs: OutboxDataSource
    @Inject lateinit var foldersRepository: FolderRepository

    val folders: LiveData<List<Folder>> = foldersRepository.dao.getFolders(account.name)
    /**
     * Recomputed through nonVasteFolders each time folders emits.
     */
    val nonVasteFolders: LiveData<List<Folder>> = folders.map {
        nonVasteFolders(it)
    }

    /**
     * Rows are grouped by accountName and their recent values summed, e.g. two rows for "a" with
     * recent 3 and 2 yield {"a": 5}.
     */
    val allRecents: LiveData<Map<String, Long>> = foldersRepository.dao.allRecent(
            "INBOX/draft",
            "INBOX/spam",
            "INBOX/trash",
            "INBOX/sent").map {
        l : List<Folder> ->
        val affectedGroups = l.groupBy { f -> f.accountName }
        val groupRecent = affectedGroups.mapValues { am ->
            val num = am.value.sumOf { it.recent }
            num
        }
        groupRecent
    }

    /**
     * A missing entry counts as 0, so this is true only when this account's total is above zero.
     */
    val hasRecent: LiveData<Boolean> = allRecents.map {
        recentMap ->
        val recent = recentMap[account.name]
        (recent ?: 0L) > 0L
    }


    /**
     * Written with value, which LiveData allows only on the main thread; callers reach it from
     * viewModelScope or Dispatchers.Main.
     */
    val isLoading = MutableLiveData<Boolean>(false)


    /**
     * Passes the found folder, or null, to the callback; the Deferred completes with the
     * callback's return value or holds its failure.
     */
    fun javaFolderByName(folderFullName: String, f: (f: Folder?) -> Void):Deferred<Void> {
        return viewModelScope.async(exceptionHandler) {
            val folder = foldersRepository.folderByName(account.name, folderFullName)
            f(folder)
        }
    }

    fun purgeFolder(activity: Activity, folderFullName: String): Deferred<Any?> {
        return viewModelScope.async(exceptionHandler) {
                PurgeFolderAction(this@FolderViewModel, folderFullName, activity).run()
            }
    }

    /**
     * The action runs on the IO dispatcher, off the main thread.
     */
    fun purgeOutbox() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                PurgeOutboxAction(this@FolderViewModel).run()
            }
        }
    }

    /**
     * Completes with null when no token is obtained or the request yields null; a non-null
     * response also triggers a forced folder-list sync.
     */
    fun deleteFolder(activity: Activity, folderFullName: String): Deferred<Response<Unit>?> {
        return viewModelScope.async(exceptionHandler) {
            mapiCall (activity){ mapi: MapiService, authentication: UserAuthentication ->
                deleteFolderRequest(mapi, folderFullName)
            }
        }
    }

    /**
     * Switches to Main because authenticatedCall writes isLoading and the token lookup uses the
     * activity; returns true for status 406, false for any other status, null with no response.
     */
    suspend fun icCreatedFolderNameExist(activity: Activity, folderFullName: String):Boolean? {

        val response = withContext(Dispatchers.Main) {
            mapiCall (activity){ mapi: MapiService, authentication: UserAuthentication ->
                createFolderRequest(mapi, folderFullName)
            }
        }

        return response?.code()?.equals(FOLDER_NAME_EXIST)
    }
    suspend fun isRenamedFolderNameExist(activity: Activity, folderName:String, toFolder: String):Boolean? {

        val response = withContext(Dispatchers.Main) {
            mapiCall (activity){ mapi: MapiService, authentication: UserAuthentication ->
                renameFolderRequest(mapi, folderName, toFolder)
            }
        }

        return response?.code()?.equals(FOLDER_NAME_EXIST)
    }

    /**
     * Comparing with true makes both false and null skip the dialog; the dialog runs on Main,
     * viewModelScope's default dispatcher.
     */
    fun renameFolder(activity: Activity, folderName: String, toFolder: String) {
        viewModelScope.launch(exceptionHandler){
            if (isRenamedFolderNameExist(activity, folderName, toFolder) == true) {
                existsFolderNameErrorDialog(activity)
            }
        }
    }
    fun createFolder(activity: Activity, folderFullName: String): Job {
        return viewModelScope.launch(exceptionHandler) {
            if (icCreatedFolderNameExist(activity, folderFullName) == true) {
                existsFolderNameErrorDialog(activity)
            }
        }
    }

    fun existsFolderNameErrorDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setMessage(R.string.folder_name_exist)
                .setPositiveButton(R.string.ok) {
                    dialogInterface: DialogInterface, i: Int ->
                    dialogInterface.dismiss()
                }
                .show()
    }

    /**
     * The data sources are built on the calling thread before launch; rxenv uses this.account's
     * name, while the it parameter is passed on separately.
     */
    fun markAllAsRead(it: Account, fullname: String) {
        val rxenv = rxenvelopeFactory.create(account.name)
        val oplog = oplogFactory.create(account)
        viewModelScope.launch(exceptionHandler) {
            markAllAsRead(rxenv, fullname, oplog, it)
        }
    }

    /**
     * force defaults to false.
     */
    fun requestFolderSync(force: Boolean = false) {
        syncRequester.requestFolderListSync(account, "qa.inbox.provider", force, context)
    }

    /**
     * The contact source and cache are built synchronously for this account; the Deferred
     * completes when clearing finishes.
     */
    fun clearCacheAsync(context: Context): Deferred<Unit> {
        val contacts = CoroutineContactDataSource(ContactHelper.getContactprovider(context, account))
        val cache = SimpleCache(context, FolderListFragment.TAG, account.name)
        return viewModelScope.async {
            clearCacheAsync(contacts, cache)
        }
    }

    /**
     * The cache is cleared and awaited before the sync request, so the resync starts from an empty
     * cache; the bundle carries the folder name and the sync mode flag.
     */
    suspend fun folderResync(context: Context, folderName: String) {
        clearCacheAsync(context).await()
        log.d(FolderListFragment.TAG, "fullResync:requestSync")
        val bdl = Bundle()
        bdl.putString("FOLDER_KEY", folderName)

        // sync mode flag requested for a full folder resync
        bdl.putInt("SYNC_KEY", 512)
        MailSyncAdapter.requestSync(this.account, "qa.inbox.provider", bdl, context)

    }

    /**
     * The finally block resets isLoading even when authentication, the block or cancellation
     * throws.
     */
    suspend fun <S, A> authenticatedCall(
            activity: Activity?,
            serviceClass: Class<S>,
            endpoint: String,
            f: suspend (service: S, authentication: UserAuthentication) -> A?): A? {
        isLoading.value = true
        try {
        val authentication = authenticate(activity)
        @Suppress("MoveVariableDeclarationIntoWhen")
        val serviceBuilder = serviceBuilderFactory.create(endpoint, authentication)
        val service = serviceBuilder.build(serviceClass)

        // Without a token the service is still built, but f is not called and the result is null.
        val a: A? = when (authentication) {
            null -> null
            else -> f(service, authentication)
        }

        // Any non-null result counts, e.g. a Response with status 406 still triggers the forced
        // sync.
        if (a != null) {
            syncRequester.requestFolderListSync(account, "qa.inbox.provider", true, context)
        }
        return a
        } finally {
            isLoading.value = false
        }
    }

    suspend fun <A> mapiCall(activity: Activity?, f: suspend (service: MapiService, authentication: UserAuthentication)-> A?): A? {
        return authenticatedCall(activity, MapiService::class.java, "https://mail-api.example", f)
    }

    /**
     * The activity is passed to the token lookup; a null token becomes a null UserAuthentication.
     */
    private suspend fun authenticate(activity: Activity?): UserAuthentication? {

        @Suppress("MoveVariableDeclarationIntoWhen")
        val authToken: String? = am.getAuthToken(activity!!, account, "qa.inbox.account", Bundle.EMPTY)

        return when (authToken) {
            null -> null
            else -> UserAuthentication(account, token = authToken)
        }

    }

    /**
     * Uses the REST model's isWasteFolder check on each folder's fullname.
     */
    fun nonVasteFolders(list: List<Folder>): List<Folder> {
        return list.filter { f -> !lv.inbox.mailapp.rest.model.Folder.isWasteFolder(f.fullname) }
    }

    suspend fun enableNotificationsFor(activity: Activity, folderName: String, enabled: Boolean) {
        log.d("enableNotificationsFor $folderName $enabled")
        // The block's result decides whether authenticatedCall requests a sync.
        authenticatedCall(activity, NotificationService::class.java, "https://mail-api.example",
                { service: NotificationService, _ -> enableNotificationsFor(service, enabled, activity, folderName) }
        )
    }

    fun enableNotificationsForRun(activity: Activity, folderName: String, enabled: Boolean) {
        viewModelScope.launch(exceptionHandler) {
            enableNotificationsFor(activity, folderName, enabled)
            // Runs after the notification call whatever its result, so a non-null result leads to
            // two forced sync requests.
            requestFolderSync(true)
        }
    }
    companion object{
        /**
         * Compared against the HTTP status code of create and rename responses.
         */
        const val FOLDER_NAME_EXIST = 406
    }
}
