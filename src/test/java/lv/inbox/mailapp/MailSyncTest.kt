package lv.inbox.mailapp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.v2.MailAppDatabase
import lv.inbox.v2.folders.data.FolderRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A sync of a seeded account mirrors the folder list into Room and the INBOX's envelopes into mail.db. */
@RunWith(DeviceRunner::class)
class MailSyncTest {
    @Test
    fun syncFillsFoldersAndInboxEnvelopes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = Mailbox.server()
        try {
            server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
            server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
            val account = Mailbox.account(app, server)
            Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)

            val folders = FolderRepository(MailAppDatabase.getDatabase(app).folderDao())
            assertEquals(2L, runBlocking { folders.folderByName(EMAIL, "INBOX") }!!.unread)
            assertEquals(0L, runBlocking { folders.folderByName(EMAIL, "INBOX/trash") }!!.unread)
            assertEquals(listOf("Hello", "Offer"), Mailbox.envelopes(app, "INBOX").values.toList())
        } finally {
            server.stop()
        }
    }
}
