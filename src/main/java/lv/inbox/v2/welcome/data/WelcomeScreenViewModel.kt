/*
 * Holds the welcome screen's setup state: the chosen mail folders, the chosen contact accounts and
 * whether the server has calendars, each exposed as a state flow the UI collects. Callers must
 * pass an account through setAccount, and a content resolver for the calendar check, before the
 * lookup, check or sync calls run. The calendar check writes a flag that calendarSync reads, so
 * calendar sync is only registered once that check has emitted true. Both sync methods register
 * the current account with Android's sync framework, turning the interval from prefs (minutes)
 * into seconds.
 */
package lv.inbox.v2.welcome.data

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import lv.inbox.mailapp.sync.ContactsSyncAdapterService
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncService
import lv.inbox.mailapp.sync.contacts.DefaultLocalAddressBook
import lv.inbox.mailapp.sync.contacts.ExportContactResolver
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.folders.data.Folder

@HiltViewModel
class WelcomeScreenViewModel @Inject constructor(
    private val prefs: Prefs,
    private val caldavFacadeFactory: CaldavFacadeInterface.Factory
) :
    ViewModel() {

    // Initial excluded list
    val excludeFolderList = listOf(
        "INBOX/sent",
        "INBOX/trash",
        "SPECIAL/outbox",
        "INBOX/draft",
        "INBOX/spam"
    )
    /**
     * Stays null until setContentResolver is called; isCalendarExistOnServerSide dereferences it
     * inside runCatching, so an unset resolver only shows up as a logged error.
     */
    private var contentResolver: ContentResolver? = null
    /**
     * Stays null until setAccount is called; returnActiveContactProviders dereferences it with !!,
     * so it throws if called earlier.
     */
    private var currentAccount: Account? = null
    private val _calendarExistOnServerSide = MutableStateFlow<Boolean>(false)
    private val _folderSelectionData = MutableStateFlow(FolderSelectionData(folderList = emptyList()))
    private val _contentProviderData = MutableStateFlow(ContactProviderData(accountList = emptyList()))
    val calendarExistOnServerSide: StateFlow<Boolean> = _calendarExistOnServerSide
    val folderSelectionData: StateFlow<FolderSelectionData> = _folderSelectionData
    /**
     * The getter reads the current FolderSelectionData on each access. After setFolderData
     * replaces that data, later reads return the new object's flow, while a reference taken
     * earlier still points at the old one.
     */
    val selectedFolderList: StateFlow<Set<Folder>>
        get() = folderSelectionData.value.selectedFolders
    val contactProviderData: StateFlow<ContactProviderData> = _contentProviderData
    /**
     * Resolved on each access in the same way as selectedFolderList, so it follows the latest
     * emitted ContactProviderData.
     */
    val selectedContactsList: StateFlow<Set<Account?>>
        get() = contactProviderData.value.selectedContacts

    fun setAccount(acc: Account) {
        currentAccount = acc
    }

    fun setContentResolver(contentResolver: ContentResolver) {
        this.contentResolver = contentResolver
    }

    fun setContactProviderData(contactProviderData: ContactProviderData){
        viewModelScope.launch (Dispatchers.IO){
            _contentProviderData.emit(contactProviderData)
        }
    }
    /**
     * Publishes the new data first, then calls addToSelection on it in the same IO coroutine.
     */
    fun setFolderData(folderData: FolderSelectionData){
        viewModelScope.launch (Dispatchers.IO){
            _folderSelectionData.emit(folderData)
            folderData.addToSelection()
        }
    }

    @SuppressLint("Range", "MissingPermission")
    fun returnActiveContactProviders(
        localContext: Context
    ): List<Account?> {
        // Builds the provider choices. The list starts with a null entry, followed by each other
        // account that has at least one local address book. Example: accounts [current, A with a
        // book, B without] give [null, A].
        val pattern = AccountManager.get(localContext)
        val accounts = pattern.accounts
        val providersList = mutableListOf<Account?>()
        providersList.add(null)
        accounts.forEach { account ->
            if (account.name == currentAccount!!.name && account.type == currentAccount!!.type) {
                return@forEach
            } else {
                val contentResolver = localContext.contentResolver
                // A fresh provider client and resolver are created for every account checked.
                val client = contentResolver.acquireContentProviderClient(ContactsContract.AUTHORITY_URI)
                val resolver = ExportContactResolver(currentAccount)
                val addressBookList =
                    DefaultLocalAddressBook(currentAccount, client, resolver).findByAccount(account)
                if (addressBookList.isNotEmpty()) {
                    providersList.add(account)
                }
            }

        }
        return providersList
    }



    /**
     * Runs on IO. An empty calendar list emits false. Any failure, such as a missing resolver or a
     * network error, is caught and only its message is logged, so the flag keeps its previous
     * value.
     */
    fun isCalendarExistOnServerSide(
        context: Context
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val caldavFacade = caldavFacadeFactory.create(
                    currentAccount,
                    contentResolver!!.acquireContentProviderClient("qa.inbox.provider")
                )
                val calendarList = caldavFacade.getCalendarList(context).calendarList
                val calendarExistOnServer = calendarList.isNotEmpty()
                _calendarExistOnServerSide.emit(calendarExistOnServer)
            }.onFailure { error ->
                error.message?.let { Log.e("UserLabelViewModel", it) }
            }
        }
    }



    /**
     * Marks the account syncable for contacts, enables automatic sync and adds a periodic sync
     * with the change flag in its extras.
     */
    fun contactSync() {
        viewModelScope.launch (Dispatchers.IO){
            val extras = Bundle().apply {
                putBoolean(ContactsSyncAdapterService.CHANGE_SYNC, true)
            }
            val authority = "com.android.contacts"
            // addPeriodicSync takes seconds, so for example 15 minutes becomes 900.
            val syncInterval = prefs.syncIntervalMinutes * 60L

            ContentResolver.setIsSyncable(
                currentAccount, authority, 1
            );
            ContentResolver.setSyncAutomatically(
                currentAccount, authority, true
            );
            ContentResolver.addPeriodicSync(
                currentAccount,
                authority,
                extras,
                syncInterval
            );
        }
    }
    fun calendarSync() {
        viewModelScope.launch (Dispatchers.IO){
            // Reads only the latest flag value. If the server check has not yet emitted true,
            // nothing is registered.
            if(!calendarExistOnServerSide.value) return@launch
            val extras = Bundle().apply {
                putBoolean(
                    CalendarSyncService.CHANGE_SYNC,
                    true
                )
            }
            val authority = "com.android.calendar"
            val syncInterval = prefs.syncIntervalMinutes * 60L
            ContentResolver.setIsSyncable(
                currentAccount, authority, 1
            )
            ContentResolver.setSyncAutomatically(
                currentAccount, authority, true
            );
            ContentResolver.addPeriodicSync(
                currentAccount,
                authority,
                extras,
                syncInterval
            );
        }
    }


}
