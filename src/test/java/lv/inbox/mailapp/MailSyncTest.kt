/*
 * Runs MailSyncAdapter against the StubServer with a signed-in account and checks what lands on
 * the device. It covers folders and unread counts in Room, envelopes and flags read through the
 * content provider, the new-mail broadcast, and a profile sync whose reads fail. Every sync is
 * started on the test thread, through Mailbox.sync or a direct onPerformSync, so each assertion
 * follows a finished run.
 */
package lv.inbox.mailapp

import android.app.Application
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.dal.InboxContentUriResolver
import lv.inbox.mailapp.rest.model.Envelope
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.sync.MailSyncService
import lv.inbox.mailapp.util.AppConf
import lv.inbox.stubserver.MailboxCalls
import lv.inbox.v2.MailAppDatabase
import lv.inbox.v2.folders.data.FolderRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A sync of a seeded account mirrors the folder list into Room and the INBOX's envelopes into mail.db. */
@RunWith(DeviceRunner::class)
class MailSyncTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = Mailbox.server()

    @After
    fun stop() = server.stop()

    @Test
    fun syncFillsFoldersAndInboxEnvelopes() {
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
        val account = Mailbox.account(app, server)
        // One run carries both bits; the envelopes fetched are INBOX's, the default folder of
        // Mailbox.sync.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)

        val folders = FolderRepository(MailAppDatabase.getDatabase(app).folderDao())
        // unread is 2 because both seeded messages were added without a SEEN flag, and the trash
        // got no messages.
        assertEquals(2L, runBlocking { folders.folderByName(EMAIL, "INBOX") }!!.unread)
        assertEquals(0L, runBlocking { folders.folderByName(EMAIL, "INBOX/trash") }!!.unread)
        // envelopes answers a map sorted by msguid, and msguids follow the order the messages were
        // added, so the subjects come in that order.
        assertEquals(listOf("Hello", "Offer"), Mailbox.envelopes(app, "INBOX").values.toList())
    }

    /**
     * The system's route: a push sync run by the adapter MailSyncService binds stores the new message and broadcasts
     * it; then the folder rebuilt on the server (new uidvalidity) is resynced in full by the next envelope sync.
     */
    @Test
    fun pushSyncThroughServiceAndFullResync() {
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        val account = Mailbox.account(app, server)
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        server.addMessage(EMAIL, "INBOX", "bob@other.example", "News")

        // The system binds MailSyncService and runs the adapter it holds (on its sync thread; here on this one)
        val service = Robolectric.buildService(MailSyncService::class.java).create().get()
        assertNotNull(service.onBind(Intent("android.content.SyncAdapter")))
        // syncAdapter is read as a static field through get(null); a renamed or missing field
        // fails with NoSuchFieldException.
        val adapter = MailSyncService::class.java.getDeclaredField("syncAdapter").apply { isAccessible = true }.get(null) as MailSyncAdapter
        adapter.onPerformSync(account, Bundle().apply { putBoolean("from_push", true) }, "qa.inbox.provider",
            app.contentResolver.acquireContentProviderClient("qa.inbox.provider"), SyncResult())
        // single fails unless exactly one mailapp.new_mail broadcast was sent in the whole test,
        // so the first sync must not have broadcast one.
        val notice = shadowOf(app).broadcastIntents.single { it.action == "mailapp.new_mail" }
        assertEquals("News", (notice.getSerializableExtra("ENVELOPE") as Envelope).subject)
        // The push run stored only the new message, under the next msguid, beside the one from the
        // first sync.
        assertEquals(mapOf(1L to "Hello", 2L to "News"), Mailbox.envelopes(app, "INBOX"))

        // The rebuilt folder numbers its messages afresh, News now 1 and Hello 2, so matching that
        // map shows the old envelopes were replaced rather than merged.
        MailboxCalls.rebuild(server, EMAIL, "INBOX")
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_ENVELOPES)
        assertEquals(mapOf(1L to "News", 2L to "Hello"), Mailbox.envelopes(app, "INBOX"))
    }

    /** A later envelope sync applies the server's delta: a message flagged, one expunged and one new. */
    @Test
    fun deltaSyncAppliesChangedExpungedAndNewMessages() {
        val one = server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        val two = server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
        val account = Mailbox.account(app, server)
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)

        // Destructuring keeps only the access token from the access and refresh pair.
        val (token) = Mailbox.tokens(server)
        val base = server.url() + "/mailbox/$EMAIL/folders/INBOX/messages"
        // These calls change the server directly, like another client would, so the device learns
        // of them only through the next envelope sync.
        Mailbox.call("PUT", base, token, """{"update":{"flag":{"flag":"SEEN","set":true}},"msguids":[$one]}""")
        // %5B and %5D are the URL-encoded brackets around the JSON array of msguids.
        Mailbox.call("DELETE", "$base?msguids=%5B$two%5D", token)
        val three = server.addMessage(EMAIL, "INBOX", "cat@other.example", "Later")
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_ENVELOPES)

        assertEquals(mapOf(one to "Hello", three to "Later"), Mailbox.envelopes(app, "INBOX"))
        // Reads flags straight through the content provider, since Mailbox.envelopes answers only
        // subjects.
        val seen = app.contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(AppConf.get(app)), arrayOf("msguid", "flags"),
            "account = ? AND folder = ?", arrayOf(EMAIL, "INBOX"), null)!!.use {
            // generateSequence stops at the first null, which comes once moveToNext returns false;
            // each row maps its msguid to whether BIT_FLAG_SEEN is set.
            generateSequence { if (it.moveToNext()) it.getLong(0) to (it.getInt(1) and Envelope.BIT_FLAG_SEEN != 0) else null }.toMap()
        }
        // one is seen after the delta, three arrives unseen, and two is gone.
        assertEquals(mapOf(one to true, three to false), seen)
    }

    /** The profile sync after a Mail Plus purchase, its read failing, is given up; the app process is not ended. */
    @Test
    fun failedMailPlusProfileSyncDoesNotCrash() {
        val account = Mailbox.account(app, server)
        val crashes = mutableListOf<Throwable>()
        // The runner's handler would exit the JVM, so it is swapped for one that records the
        // exception, and the previous one is put back in finally.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The list is guarded because the handler can run on any thread while the test thread
        // reads it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            // With the server stopped before the sync, every read the profile sync makes fails.
            server.stop()
            val bundle = Bundle().apply { putInt(MailSyncAdapter.SYNC_KEY, MailSyncAdapter.SYNC_PROFILE); putBoolean(MailSyncAdapter.SYNC_MAIL_PLUS, true) }
            MailSyncAdapter(app, true, false).onPerformSync(account, bundle, "qa.inbox.provider",
                app.contentResolver.acquireContentProviderClient("qa.inbox.provider"), SyncResult())
            // There is no event for the sync giving up, so the test watches for 3 s; waitFor
            // returns early only if a crash is recorded.
            val end = System.currentTimeMillis() + 3000
            Mailbox.waitFor { synchronized(crashes) { crashes.isNotEmpty() } || System.currentTimeMillis() > end }
            // Comparing with an empty list prints any recorded throwables in the failure message.
            assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.toList() })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
