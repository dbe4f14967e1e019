package lv.inbox.mailapp

import android.accounts.Account
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.main.EnvelopeListFragment
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.mailapp.dal.InboxContentUriResolver
import lv.inbox.mailapp.rest.model.Envelope
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The message list of a synced account, and an action in it that the next sync uploads. */
@RunWith(DeviceRunner::class)
class MessageListTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server: StubServer = Mailbox.server()

    @After
    fun stop() = server.stop()

    /** Seeds and syncs two INBOX messages, opens MainActivity and waits for its list's rows. */
    private fun openList(): Pair<MainActivity, RecyclerView> {
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.message_list_frame)
        assertTrue(fragment is EnvelopeListFragment)
        val list = fragment!!.requireView().findViewById<RecyclerView>(R.id.message_list)
        Mailbox.waitFor { (list.adapter as ConcatAdapter).adapters.last().itemCount == 2 }
        return activity to list
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listShowsInboxEnvelopes() {
        val (_, list) = openList()
        Mailbox.waitFor { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }
        val texts = (0 until list.adapter!!.itemCount).flatMap { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello", "Offer")))
    }

    @Test
    fun markReadReachesServer() {
        val (activity, list) = openList()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.message_list_frame)!!
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        row.findViewById<View>(R.id.message_list_item).performLongClick()
        val mode = EnvelopeListFragment::class.java.getDeclaredField("mActionMode").apply { isAccessible = true }
            .get(fragment) as androidx.appcompat.view.ActionMode
        mode.menu.performIdentifierAction(R.id.message_list_action_mark_as_read, 0)

        val oplog = InboxContentUriResolver.getOpLogUri(AppConf.get(app))
        Mailbox.waitFor(idle = false) { app.contentResolver.query(oplog, null, null, null, null)!!.use { it.count } == 1 }
        val flags = app.contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(AppConf.get(app)), arrayOf("flags"), "account = ?", arrayOf(EMAIL), null)!!
            .use { generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList() }
        assertEquals(flags.toString(), 1, flags.count { it and Envelope.BIT_FLAG_SEEN != 0 })
        Mailbox.sync(app, Account(EMAIL, app.getString(R.string.accountType)), MailSyncAdapter.SYNC_TO_SERVER)
        assertEquals(1, server.messages(EMAIL, "INBOX").count { it.getAsJsonArray("flags").toString().contains("SEEN") })
        assertEquals(0, app.contentResolver.query(oplog, null, null, null, null)!!.use { it.count })
    }
}
