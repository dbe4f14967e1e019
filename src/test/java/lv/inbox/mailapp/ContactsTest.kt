/*
 * Checks the app's contacts and calendar sync against a stub server. Each test seeds raw contacts
 * and events on one side or both, runs a sync and compares the two sides. Before each test,
 * provider classes are registered at the contacts and calendar authorities and a new server and
 * account are built; the server stops after each test. Contact syncs go through the bound sync
 * adapter service, called as the system calls it. Calendar syncs call
 * CalendarSyncAdapter.onPerformSync directly, and the manage services are started by intent and
 * watched through their local broadcasts. Other tests drive the welcome screen and settings.
 */
package lv.inbox.mailapp

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.app.Service
import android.Manifest
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SyncResult
import android.os.Bundle
import android.os.Process
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.RawContacts
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import android.widget.ToggleButton
import androidx.preference.Preference
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.settings.ContactManageService
import lv.inbox.mailapp.activity.settings.PreferencesActivity
import lv.inbox.mailapp.activity.settings.SyncManagment
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs
import lv.inbox.mailapp.dal.contact.thirdparty.ContactSyncSupportContentProvider
import lv.inbox.mailapp.sync.ContactsSyncAdapterService
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarManageService
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter
import lv.inbox.stubdevice.CalendarProvider
import lv.inbox.v2.welcome.WelcomeScreenActivity
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.stubdevice.ContactsProvider
import lv.inbox.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBinder

/** Contacts and calendar sync of the signed-in account, over stand-ins of the device's contacts and calendar providers. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class ContactsTest {
    /**
     * Needed by the welcome screen tests, whose Compose nodes are found through this rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StubServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        // Registered before the account is built, so the account setup and every sync see these
        // providers at the standard authorities.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        // A new server and account for each test, so contacts and events never carry over between
        // tests.
        server = Mailbox.server()
        account = Mailbox.account(app, server)
    }

    @After
    fun tearDown() = server.stop()

    /** Runs a sync through the sync adapter the service hosts, as the device's sync manager (the system) does, and waits for its end. */
    private fun sync(service: Class<out Service>, authority: String) {
        // Counted down once, when the sync reports that it has finished.
        val done = CountDownLatch(1)
        // Binding with the SyncAdapter action returns the binder of the sync adapter hosted by the
        // service.
        val binder = Robolectric.setupService(service).onBind(Intent("android.content.SyncAdapter"))
        ShadowBinder.setCallingUid(Process.SYSTEM_UID) // the sync manager calls as the system
        // startSync can return before the sync ends; completion is known only from onFinished.
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = done.countDown()
        }, authority, account, Bundle())
        // The calling uid applies only around startSync, so the rest of the test calls as the app.
        ShadowBinder.reset()
        // Polls the latch until onFinished has run.
        Mailbox.waitFor { done.count == 0L }
    }

    private fun syncContacts() = sync(ContactsSyncAdapterService::class.java, ContactsContract.AUTHORITY)

    /** The display names of the account's raw contacts on the device (not deleted). */
    private fun deviceContacts(): List<String> {
        // The account name and type as query parameters limit the rows to this account's raw
        // contacts.
        val uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
            .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).build()
        // The contacts provider keeps deleted raw contacts, flagged, until a sync removes them, so
        // they are filtered out here. Ordering by display_name keeps list comparisons stable.
        app.contentResolver.query(uri, arrayOf(RawContacts.DISPLAY_NAME_PRIMARY), "deleted = 0", null, "display_name")!!.use {
            // Builds a list of exactly count names, moving the cursor once for each element.
            return List(it.count) { _ -> it.moveToNext(); it.getString(0) }
        }
    }

    /** Adds a contact (to the mail account, or another device account) as the device's contacts app does (an ordinary caller). */
    private fun addOnDevice(name: String, address: String, to: Account = account) = Mailbox.addOnDevice(app, to, name, address)

    /** The raw contact of the account (or another device account) on the device with this display name. */
    private fun deviceContact(name: String, of: Account = account) = RawContacts.CONTENT_URI.let { uri ->
        app.contentResolver.query(uri, arrayOf(RawContacts._ID), "display_name = ? AND account_name = ?", arrayOf(name, of.name), null)!!
            .use { it.moveToFirst(); ContentUris.withAppendedId(uri, it.getLong(0)) }
    }

    /** Runs the calendar sync adapter as its service hosts it, with the calendar permissions granted. */
    private fun syncCalendar() {
        // Granted before each run, so every calendar sync here has both permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val client = app.contentResolver.acquireContentProviderClient(CalendarContract.AUTHORITY)
        // The adapter is run in the test's own call, so the sync has finished when this returns.
        CalendarSyncAdapter(app, true).onPerformSync(account, Bundle(), CalendarContract.AUTHORITY, client, SyncResult())
    }

    /** The account's events on the device: title to start. */
    private fun deviceEvents(): Map<String, Long> {
        val uri = Events.CONTENT_URI.buildUpon().appendQueryParameter(Events.ACCOUNT_NAME, account.name)
            .appendQueryParameter(Events.ACCOUNT_TYPE, account.type).build()
        app.contentResolver.query(uri, arrayOf(Events.TITLE, Events.DTSTART), null, null, null)!!.use {
            // Keyed by title in a sorted map, so two events with the same title keep only the last
            // one read.
            return sortedMapOf<String, Long>().apply { while (it.moveToNext()) put(it.getString(0), it.getLong(1)) }
        }
    }

    /** Starts a manage service (contacts or calendar) as settings and the welcome screen do; answers its statuses once `last` came. */
    private fun manage(service: Class<out Service>, last: String, intent: Intent.() -> Unit): List<String> {
        val statuses = mutableListOf<String>()
        // Registered before the service starts, so no status broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The contacts and calendar services put their status under different keys;
                // whichever key is present is taken.
                statuses += (intent.getStringExtra(ContactManageService.EXTENDED_DATA_STATUS) ?: intent.getStringExtra(CalendarManageService.EXTENDED_DATA_STATUS))!!
            }
        }, IntentFilter(ContactManageService.BROADCAST_ACTION).apply { addAction(CalendarManageService.BROADCAST_ACTION) })
        // startCommand passes the intent to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(service, Intent(app, service).apply(intent)).create().startCommand(0, 1)
        // Waits for the named last status; every status received before it is returned too.
        Mailbox.waitFor { last in statuses }
        return statuses
    }

    private fun manageContacts(action: String, last: String, extras: Intent.() -> Unit = {}) = manage(ContactManageService::class.java, last) {
        // Each contact manage call names the action and the account; extras adds whatever else the
        // action needs.
        setAction(action).putExtra(ContactManageService.KEY_ACCOUNT, account).extras()
    }

    /**
     * Sorted, so comparisons do not depend on the order the server keeps.
     */
    private fun serverContacts() = server.contacts.list(EMAIL).values.map { it.get("displayName").asString }.sorted()

    @Test
    fun contactSyncBringsServerContactsAndUploadsDeviceOnes() {
        server.contacts.add(EMAIL, "Ann Smith", "ann@other.example")
        server.contacts.add(EMAIL, "Bob Jones", "bob@other.example")
        syncContacts()
        assertEquals(listOf("Ann Smith", "Bob Jones"), deviceContacts())

        // Added under the mail account, so the next sync uploads it.
        addOnDevice("Carol White", "carol@other.example")
        syncContacts()
        assertEquals(listOf("Ann Smith", "Bob Jones", "Carol White"), serverContacts())
        val carol = server.contacts.list(EMAIL).values.single { it.get("displayName").asString == "Carol White" }
        assertEquals("carol@other.example", carol.getAsJsonArray("emails")[0].asJsonObject.get("address").asString)
        // The device still holds three contacts after the upload, so the uploaded one was not
        // added a second time.
        assertEquals(listOf("Ann Smith", "Bob Jones", "Carol White"), deviceContacts())
    }

    @Test
    fun contactPhotosGoBothWays() {
        // photo takes the contact id that add returns.
        server.contacts.photo(EMAIL, server.contacts.add(EMAIL, "Ann Smith", "ann@other.example"), byteArrayOf(1, 2, 3))
        syncContacts()
        // Selection arguments for the named raw contact's photo row: its id and the photo MIME
        // type.
        val photoOf = { name: String -> arrayOf(ContentUris.parseId(deviceContact(name)).toString(), Photo.CONTENT_ITEM_TYPE) }
        app.contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(Photo.PHOTO), "raw_contact_id = ? AND mimetype = ?", photoOf("Ann Smith"), null)!!
            .use { it.moveToFirst(); assertArrayEquals(byteArrayOf(1, 2, 3), it.getBlob(0)) }

        addOnDevice("Carol White", "carol@other.example") // with a photo, as the contacts app adds one
        // The photo is a separate data row of the same raw contact.
        app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Data.RAW_CONTACT_ID, photoOf("Carol White")[0]); put(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
            put(Photo.PHOTO, byteArrayOf(4, 5))
        })
        syncContacts()
        val carol = server.contacts.list(EMAIL).values.single { it.get("displayName").asString == "Carol White" }
        // The server keeps the photo as Base64 text.
        assertArrayEquals(byteArrayOf(4, 5), java.util.Base64.getDecoder().decode(carol.get("photo").asString))
    }

    @Test
    fun calendarSyncBringsServerEvents() {
        server.calendars.addEvent(EMAIL, "e1", "Standup", "20261215T090000Z")
        server.calendars.addEvent(EMAIL, "e2", "Review", "20261216T140000Z")
        syncCalendar()
        // Starts in epoch milliseconds. Their difference, 104,400,000 ms, is the 29 hours between
        // the two UTC stamps.
        assertEquals(mapOf("Review" to 1797429600000L, "Standup" to 1797325200000L), deviceEvents())
    }

    @Test
    fun welcomeScreenMakesContactsAndCalendarSyncable() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val welcome = Robolectric.buildActivity(WelcomeScreenActivity::class.java,
            Intent(app, WelcomeScreenActivity::class.java).putExtra("ACCOUNT", account)).setup().get()
        // The model exposes whether the server has a calendar, which the test waits on before
        // pressing buttons.
        val model = ViewModelProvider(welcome)[WelcomeScreenViewModel::class.java]
        Mailbox.waitFor { model.calendarExistOnServerSide.value } // the server has a calendar
        // the buttons sit below the small default screen, so they are pressed through their click action
        compose.onAllNodes(hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick) // the first screen's one button
        compose.onNodeWithText(app.getString(R.string.calendar_sync_label)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText(app.getString(R.string.upload_contacts)).performSemanticsAction(SemanticsActions.OnClick)
        // Both authorities must be set syncable (1) for the account before the import step is
        // skipped.
        Mailbox.waitFor {
            ContentResolver.getIsSyncable(account, ContactsContract.AUTHORITY) == 1 && ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY) == 1
        }
        compose.onNodeWithText(app.getString(R.string.import_contacts_screen_skip)).performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(welcome.isFinishing) // not Mail Plus: no folder step
    }

    @Test
    fun welcomeFolderStepOfPlusUserTurnsPushOffForUnchosenFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // The Plus flag adds the folder step to the welcome screen.
        server.folderCalls.setPlus(EMAIL, true)
        // Creates INBOX/Work on the server, with the access token (the first of the pair) as
        // credential.
        Mailbox.call("PUT", "${server.url()}/mailbox/$EMAIL/folders/INBOX%2FWork", Mailbox.tokens(server)[0])
        // Profile and folder syncs bring the Plus flag and the new folder to the device before the
        // screen opens.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_PROFILE or MailSyncAdapter.SYNC_FOLDERS)
        Robolectric.buildActivity(WelcomeScreenActivity::class.java, Intent(app, WelcomeScreenActivity::class.java).putExtra("ACCOUNT", account)).setup()
        compose.onAllNodes(hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        // Buttons pressed in the order the screens show them, ending with skipping the import.
        for (button in listOf(R.string.next, R.string.upload_contacts, R.string.import_contacts_screen_skip)) {
            compose.onNodeWithText(app.getString(button)).performSemanticsAction(SemanticsActions.OnClick)
        }
        compose.waitUntil(5000) { compose.onAllNodesWithText("INBOX").fetchSemanticsNodes().isNotEmpty() } // all chosen: all have push
        // The folder list may extend past the screen, so it is scrolled to Work before the click.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Work"))
        compose.onNodeWithText("Work").performSemanticsAction(SemanticsActions.OnClick) // INBOX/Work unchosen
        compose.onNodeWithText(app.getString(R.string.accept)).performSemanticsAction(SemanticsActions.OnClick)
        // This device's push blacklist on the server, keyed by AndroidUtils.getId.
        val blacklist = "${server.url()}/tokens/blacklist/devices/${AndroidUtils.getId(app)}"
        // Only the unchosen folder may be blacklisted, compared as the set of folder keys.
        Mailbox.waitFor { Mailbox.call("GET", blacklist, Mailbox.tokens(server)[0]).getAsJsonObject("folders").keySet() == setOf("INBOX/Work") }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the chooser shows more than its first row
    fun welcomeImportChooserListsAccountWhoseTypeHasNoDot() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val local = Account("Local", "local") // another app's account on the device
        // Registered on the account manager shadow, so the import chooser can list it.
        shadowOf(AccountManager.get(app)).addAccount(local)
        // The contact gives the account something to import.
        addOnDevice("Dan Brown", "dan@other.example", local)
        Robolectric.buildActivity(WelcomeScreenActivity::class.java, Intent(app, WelcomeScreenActivity::class.java).putExtra("ACCOUNT", account)).setup()
        compose.onAllNodes(hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        // Stops on the import chooser instead of skipping it.
        for (button in listOf(R.string.next, R.string.upload_contacts)) {
            compose.onNodeWithText(app.getString(button)).performSemanticsAction(SemanticsActions.OnClick)
        }
        compose.waitUntil(5000) { compose.onAllNodesWithText("Local").fetchSemanticsNodes().isNotEmpty() } // listed by its bare name
    }

    @Test
    fun settingsOpenSyncManagementWhoseSwitchAndResetWork() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        // A synced contact gives the reset something to remove.
        server.contacts.add(EMAIL, "Ann Smith", "ann@other.example")
        syncContacts()
        val settings = Robolectric.buildActivity(PreferencesActivity::class.java, Intent().putExtra(Prefs.ACTIVE_USER, EMAIL)).setup().get()
        (settings.supportFragmentManager.fragments.single() as PreferencesActivity.PrefsFragment).findPreference<Preference>("contact_sync")!!.performClick()
        // The preference click only records the start of SyncManagment; that intent is taken from
        // the shadow to build the screen.
        val screen = Robolectric.buildActivity(SyncManagment::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // Contact sync starts disabled for the account, even after a sync has run.
        assertFalse(SyncManagment.isContactSyncEnabled(account))
        // One tap on the toggle turns contact sync on.
        screen.findViewById<ToggleButton>(R.id.contact_sync_toogle).performClick()
        assertTrue(SyncManagment.isContactSyncEnabled(account))
        screen.findViewById<android.view.View>(R.id.button_contacts_reset).performClick()
        // The reset button only queues a service start, so the ACTION_RESET_LOCAL intent is taken
        // from the started services and run by hand.
        Robolectric.buildService(ContactManageService::class.java, generateSequence { shadowOf(app).nextStartedService }.first { it.action == ContactManageService.ACTION_RESET_LOCAL }).create().startCommand(0, 1) // as the system starts it
        // The status text reads Done once the reset has finished.
        Mailbox.waitFor { "Done" in screen.findViewById<android.widget.TextView>(R.id.tvContactImportStatus).text }
        assertEquals(emptyList<String>(), deviceContacts())
    }

    @Test
    fun contactChangedOnBothSidesKeepsTheDeviceChange() {
        val ann = server.contacts.add(EMAIL, "Ann Smith", "ann@other.example")
        syncContacts()
        server.contacts.rename(EMAIL, ann, "Ann Server")
        // Renames the device copy by updating the StructuredName data row of that raw contact.
        app.contentResolver.update(ContactsContract.Data.CONTENT_URI, ContentValues().apply { put(StructuredName.DISPLAY_NAME, "Ann Device") },
            "raw_contact_id = ? AND mimetype = ?", arrayOf(ContentUris.parseId(deviceContact("Ann Smith")).toString(), StructuredName.CONTENT_ITEM_TYPE))
        syncContacts()
        // Both sides changed the same contact between syncs; the device's name wins and is written
        // to the server.
        assertEquals(listOf("Ann Device"), serverContacts())
        assertEquals(listOf("Ann Device"), deviceContacts())
    }

    @Test
    fun deletedContactGoesOnTheOtherSide() {
        val ann = server.contacts.add(EMAIL, "Ann Smith", "ann@other.example")
        server.contacts.add(EMAIL, "Bob Jones", "bob@other.example")
        server.contacts.add(EMAIL, "Carol White", "carol@other.example")
        syncContacts()
        // One deletion on each side: Ann on the server and Bob on the device.
        server.contacts.remove(EMAIL, ann)
        app.contentResolver.delete(deviceContact("Bob Jones"), null, null)
        syncContacts()
        // After the sync only Carol, untouched on both sides, is left anywhere.
        assertEquals(listOf("Carol White"), serverContacts())
        assertEquals(listOf("Carol White"), deviceContacts())
    }

    @Test
    fun eventRemovedOnServerLeavesTheDevice() {
        server.calendars.addEvent(EMAIL, "e1", "Standup", "20261215T090000Z")
        server.calendars.addEvent(EMAIL, "e2", "Review", "20261216T140000Z")
        syncCalendar()
        // After the first sync the server drops e1, and the second sync removes it from the
        // device.
        server.calendars.removeEvent(EMAIL, "e1")
        syncCalendar()
        assertEquals(setOf("Review"), deviceEvents().keys)
    }

    @Test
    fun importedContactsOfAnotherAccountAreUploaded() {
        // An account of another contacts app; its contacts are the import source.
        val phone = Account("Phone", "vnd.sec.contact.phone")
        addOnDevice("Dan Brown", "dan@other.example", phone)
        // The import runs until its Import finished status.
        val statuses = manageContacts(ContactManageService.ACTION_IMPORT, "Import finished") {
            putExtra(ContactManageService.KEY_IMPORT_FROM, arrayOf(phone))
        }
        // The full status list is the failure message.
        assertTrue(statuses.toString(), "Imported: Dan Brown" in statuses)
        // The imported copy is now a raw contact of the mail account.
        assertEquals(listOf("Dan Brown"), deviceContacts())
        syncContacts()
        assertEquals(listOf("Dan Brown"), serverContacts())
    }

    @Test
    fun manageServiceClearsLocalThenRemoteContacts() {
        server.contacts.add(EMAIL, "Ann Smith", "ann@other.example")
        syncContacts()
        manageContacts(ContactManageService.ACTION_RESET_LOCAL, "Done")
        assertEquals(emptyList<String>(), deviceContacts())
        syncContacts() // the sync position is forgotten too: the next sync reloads the whole book
        assertEquals(listOf("Ann Smith"), deviceContacts())
        // Remote reset empties the server's address book.
        manageContacts(ContactManageService.ACTION_RESET_REMOTE, "Remote contacts has been reset")
        assertEquals(emptyList<String>(), serverContacts())
    }

    @Test
    fun calendarResetRemovesLocalCalendars() {
        server.calendars.addEvent(EMAIL, "e1", "Standup", "20261215T090000Z")
        syncCalendar()
        manage(CalendarManageService::class.java, "Local calendars removed.") {
            setAction(CalendarManageService.ACTION_RESET).putExtra(CalendarManageService.KEY_ACCOUNT, account)
        }
        assertEquals(emptyMap<String, Long>(), deviceEvents())
        val calendars = CalendarContract.Calendars.CONTENT_URI
        // No calendar row of the account is left, not only its events.
        app.contentResolver.query(calendars, null, "account_name = ?", arrayOf(account.name), null)!!.use { assertEquals(0, it.count) }
        // A later sync brings back both the calendar and its event.
        syncCalendar()
        assertEquals(setOf("Standup"), deviceEvents().keys)
    }

    @Test
    fun contactQueuedByAnotherAppIsImportedAndUploadedOnSync() {
        val phone = Account("Phone", "vnd.sec.contact.phone")
        addOnDevice("Eve Black", "eve@other.example", phone)
        // The id of Eve's raw contact under the other account, which is then queued for import.
        val eve = ContentUris.parseId(deviceContact("Eve Black", phone))
        thread { // the other app's call arrives on a binder thread (the queue's database refuses the main thread)
            // Queues that raw contact for the mail account through the app's own provider URI for
            // the account.
            app.contentResolver.insert(ContactSyncSupportContentProvider.uri(app, account.name),
                ContentValues().apply { put(ContactSyncSupportContentProvider.KEY_ITEM_ID, eve) })
        }.join()
        syncContacts()
        assertEquals(listOf("Eve Black"), deviceContacts())
        assertEquals(listOf("Eve Black"), serverContacts())
    }

    @Test
    fun eventAddedOnDeviceReachesTheServer() {
        syncCalendar() // the account's calendar comes to the device
        // The id of the account's calendar row, which is needed to place an event in it.
        val calendar = app.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf("_id"), "account_name = ?", arrayOf(account.name), null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        app.contentResolver.insert(Events.CONTENT_URI, ContentValues().apply { // as the device's calendar app adds it
            put(Events.CALENDAR_ID, calendar); put(Events.TITLE, "Lunch"); put(Events.EVENT_TIMEZONE, "UTC")
            // DTEND is DTSTART plus 3,600,000 ms, one hour, which the server's ICS shows as the
            // span from 09:00:00 to 10:00:00 UTC.
            put(Events.DTSTART, 1797325200000L); put(Events.DTEND, 1797328800000L)
        })
        syncCalendar()
        val ics = server.calendars.events(EMAIL).values.single()
        // ICS lines end in CRLF, so the checks include it.
        assertTrue(ics, "SUMMARY:Lunch\r\n" in ics && "DTSTART:20261215T090000Z\r\nDTEND:20261215T100000Z\r\n" in ics)
        // After the upload the event is no longer dirty, and its sync id is its server path under
        // the account's personal calendar.
        app.contentResolver.query(Events.CONTENT_URI, arrayOf(Events.DIRTY, Events._SYNC_ID), null, null, null)!!.use {
            it.moveToFirst(); assertEquals(0, it.getInt(0)); assertEquals("/dav/cal/$EMAIL/personal/" + server.calendars.events(EMAIL).keys.single(), it.getString(1))
        }
    }

    @Test
    fun eventDeletedOnDeviceLeavesTheServer() {
        server.calendars.addEvent(EMAIL, "e1", "Standup", "20261215T090000Z")
        server.calendars.addEvent(EMAIL, "e2", "Review", "20261216T140000Z")
        syncCalendar()
        // Deleted by title, as the calendar app would delete it.
        app.contentResolver.delete(Events.CONTENT_URI, "title = ?", arrayOf("Standup"))
        syncCalendar()
        // The server's event keys are file names, so only e2.ics remains.
        assertEquals(setOf("e2.ics"), server.calendars.events(EMAIL).keys)
        assertEquals(setOf("Review"), deviceEvents().keys)
    }

    @Test
    fun recurringEventFromDeviceKeepsItsLengthOnTheWayBack() {
        syncCalendar()
        val calendar = app.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf("_id"), "account_name = ?", arrayOf(account.name), null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        app.contentResolver.insert(Events.CONTENT_URI, ContentValues().apply { // a weekly hour, stored as the provider keeps recurring events
            put(Events.CALENDAR_ID, calendar); put(Events.TITLE, "Standup"); put(Events.EVENT_TIMEZONE, "UTC")
            // A recurring event carries DURATION instead of DTEND; P3600S is one hour.
            put(Events.DTSTART, 1797325200000L); put(Events.DURATION, "P3600S"); put(Events.RRULE, "FREQ=WEEKLY")
        })
        syncCalendar()
        // Removing the local calendars forces the event to come back from the server.
        manage(CalendarManageService::class.java, "Local calendars removed.") {
            setAction(CalendarManageService.ACTION_RESET).putExtra(CalendarManageService.KEY_ACCOUNT, account)
        }
        syncCalendar() // the event comes back from the server
        app.contentResolver.query(Events.CONTENT_URI, arrayOf(Events.DURATION), "title = ?", arrayOf("Standup"), null)!!.use {
            // The duration must keep its exact text after the round trip; the server's ICS is the
            // failure message.
            it.moveToFirst(); assertEquals(server.calendars.events(EMAIL).values.single(), "P3600S", it.getString(0))
        }
    }
}
