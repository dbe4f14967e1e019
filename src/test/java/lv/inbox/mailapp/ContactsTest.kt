package lv.inbox.mailapp

import android.accounts.Account
import android.app.Application
import android.app.Service
import android.content.ContentProviderOperation
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Process
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.RawContacts
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CountDownLatch
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.sync.ContactsSyncAdapterService
import lv.inbox.stubdevice.CalendarProvider
import lv.inbox.stubdevice.ContactsProvider
import lv.inbox.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBinder

/** Contacts and calendar sync of the signed-in account, over stand-ins of the device's contacts and calendar providers. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class ContactsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StubServer
    private lateinit var account: Account

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        server = Mailbox.server()
        account = Mailbox.account(app, server)
    }

    @After
    fun tearDown() = server.stop()

    /** Runs a sync through the sync adapter the service hosts, as the device's sync manager (the system) does, and waits for its end. */
    private fun sync(service: Class<out Service>, authority: String) {
        val done = CountDownLatch(1)
        val binder = Robolectric.setupService(service).onBind(Intent("android.content.SyncAdapter"))
        ShadowBinder.setCallingUid(Process.SYSTEM_UID) // the sync manager calls as the system
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = done.countDown()
        }, authority, account, Bundle())
        ShadowBinder.reset()
        Mailbox.waitFor { done.count == 0L }
    }

    private fun syncContacts() = sync(ContactsSyncAdapterService::class.java, ContactsContract.AUTHORITY)

    /** The display names of the account's raw contacts on the device (not deleted). */
    private fun deviceContacts(): List<String> {
        val uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
            .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).build()
        app.contentResolver.query(uri, arrayOf(RawContacts.DISPLAY_NAME_PRIMARY), "deleted = 0", null, "display_name")!!.use {
            return List(it.count) { _ -> it.moveToNext(); it.getString(0) }
        }
    }

    /** Adds a contact as the device's contacts app does (an ordinary caller). */
    private fun addOnDevice(name: String, address: String) {
        app.contentResolver.applyBatch(ContactsContract.AUTHORITY, arrayListOf(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, account.name).withValue(RawContacts.ACCOUNT_TYPE, account.type).build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, address).build()))
    }

    private fun serverContacts() = server.contacts.list(EMAIL).values.map { it.get("displayName").asString }.sorted()

    @Test
    fun contactSyncBringsServerContactsAndUploadsDeviceOnes() {
        server.contacts.add(EMAIL, "Ann Smith", "ann@other.example")
        server.contacts.add(EMAIL, "Bob Jones", "bob@other.example")
        syncContacts()
        assertEquals(listOf("Ann Smith", "Bob Jones"), deviceContacts())

        addOnDevice("Carol White", "carol@other.example")
        syncContacts()
        assertEquals(listOf("Ann Smith", "Bob Jones", "Carol White"), serverContacts())
        val carol = server.contacts.list(EMAIL).values.single { it.get("displayName").asString == "Carol White" }
        assertEquals("carol@other.example", carol.getAsJsonArray("emails")[0].asJsonObject.get("address").asString)
        assertEquals(listOf("Ann Smith", "Bob Jones", "Carol White"), deviceContacts())
    }
}
