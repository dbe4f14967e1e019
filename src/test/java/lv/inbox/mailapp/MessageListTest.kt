/*
 * Opens MainActivity on an account synced from the StubServer and works its message list as a user
 * would: long presses, swipes, snackbars, the search view, the drawer and dialogs. Private fields
 * of EnvelopeListFragment are reached by reflection where the UI offers no handle. A user action
 * first shows up as a row in the operation log. The test waits for that row, runs a SYNC_TO_SERVER
 * sync, and then checks the server's messages and the envelopes in mail.db. Rows are counted on
 * the last adapter of the list's ConcatAdapter, and every wait spins the main looper until the UI
 * catches up.
 */
package lv.inbox.mailapp

import android.accounts.Account
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import java.time.Duration
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.main.EnvelopeListFragment
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.mailapp.activity.outbox.OutboxActivity
import lv.inbox.mailapp.dal.InboxContentUriResolver
import lv.inbox.mailapp.rest.model.Envelope
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.stubserver.MailboxCalls
import lv.inbox.stubserver.StubServer
import lv.inbox.v2.folders.FolderRecyclerViewAdapter
import lv.inbox.v2.folders.data.Folder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import ru.rambler.libs.swipe_layout.SwipeLayout

/** The message list of a synced account, and an action in it that the next sync uploads. */
@RunWith(DeviceRunner::class)
class MessageListTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server: StubServer = Mailbox.server()

    @After
    fun stop() = server.stop()

    /**
     * A new Account is built on each read; it equals the one Mailbox.account registered, since
     * Account compares name and type.
     */
    private val account get() = Account(EMAIL, app.getString(R.string.accountType))

    /** Seeds and syncs two INBOX messages (or [seed]'s), opens MainActivity and waits for the list's [rows] rows. */
    private fun openList(rows: Int = 2, seed: () -> Unit = {
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
    }): Pair<MainActivity, RecyclerView> {
        // The seed runs before the sign-in and the first sync, so that sync already sees every
        // seeded message.
        seed()
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        // The activity starts only after the sync, so the list loads from data already on the
        // device.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to list(activity, rows)
    }

    /** The shown fragment's list, once it has [rows] rows. */
    private fun list(activity: MainActivity, rows: Int): RecyclerView {
        // Idling lets the activity commit the list fragment; until it has a view, the lookup below
        // cannot work.
        idle()
        Mailbox.waitFor { activity.supportFragmentManager.findFragmentById(R.id.message_list_frame)?.view != null }
        val list = fragment(activity).requireView().findViewById<RecyclerView>(R.id.message_list)
        Mailbox.waitFor { shown(list) == rows }
        return list
    }

    private fun fragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.message_list_frame) as EnvelopeListFragment

    /**
     * Only the last adapter of the ConcatAdapter is counted, so items from any adapter before it
     * are not taken for message rows.
     */
    private fun shown(list: RecyclerView) = (list.adapter as ConcatAdapter).adapters.last().itemCount

    /** Which of the two seeded subjects the laid-out rows show. */
    private fun subjectsShown(list: RecyclerView) = (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.filter { it == "Hello" || it == "Offer" }.distinct()

    /** The laid-out row showing [subject]. */
    private fun row(list: RecyclerView, subject: String): View {
        var found: View? = null
        // found is set inside the condition, so the row returned is the one that made the check
        // pass.
        Mailbox.waitFor { found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { subject in texts(it) }; found != null }
        return found!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(o: Any, name: String): T = EnvelopeListFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(o) as T

    /**
     * The count of operation-log rows, the local changes that a SYNC_TO_SERVER sync uploads and
     * then clears.
     */
    private fun oplogRows() = app.contentResolver.query(InboxContentUriResolver.getOpLogUri(AppConf.get(app)), null, null, null, null)!!.use { it.count }

    private fun subjects(folder: String) = server.messages(EMAIL, folder).map { it.get("subject").asString }

    /** Drags the row's swipe layout to the left, past its clamp (the delete side). */
    private fun swipeLeft(row: View) {
        val swipe = row.findViewById<SwipeLayout>(R.id.swipe_layout)
        val t = SystemClock.uptimeMillis()
        // A DOWN at the right edge and a single MOVE to x 1, with the same timestamp and no UP,
        // drag nearly the full width in one step.
        swipe.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.width - 1f, 5f, 0))
        swipe.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1f, 5f, 0))
    }

    /**
     * Ten passes of 100 ms move the main looper's clock a second ahead, running the delayed
     * messages that fall due in that time.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun texts(view: View): List<String> = Mailbox.views(view).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    @Test
    fun listShowsInboxEnvelopesAndFilters() {
        val (activity, list) = openList {
            // Hello is seeded read and flagged and Offer unread and unflagged, so the unread
            // filter leaves Offer and the important filter leaves Hello.
            server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello", "SEEN", "FLAGGED")
            server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
        }
        // Waits until the last item has a view holder, so that every item can be read by position.
        Mailbox.waitFor { list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }
        val texts = (0 until list.adapter!!.itemCount).flatMap { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello", "Offer")))
        // Filters go through the fragment's onOptionsItemSelected with a RoboMenuItem that carries
        // only the id.
        val filter = { id: Int -> fragment(activity).onOptionsItemSelected(RoboMenuItem(id)) }
        filter(R.id.message_list_filter_unread)
        Mailbox.waitFor { shown(list) == 1 && subjectsShown(list) == listOf("Offer") }
        filter(R.id.message_list_filter_important)
        Mailbox.waitFor { subjectsShown(list) == listOf("Hello") }
        filter(R.id.message_list_filter_clear)
        Mailbox.waitFor { shown(list) == 2 }
    }

    @Test
    fun markReadReachesServer() {
        val (activity, list) = openList()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.message_list_frame)!!
        // The last item is one of the two message rows; which one does not matter, since the test
        // counts seen flags.
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        // The long press starts the action mode that the fragment keeps in mActionMode.
        row.findViewById<View>(R.id.message_list_item).performLongClick()
        val mode = EnvelopeListFragment::class.java.getDeclaredField("mActionMode").apply { isAccessible = true }
            .get(fragment) as androidx.appcompat.view.ActionMode
        mode.menu.performIdentifierAction(R.id.message_list_action_mark_as_read, 0)

        val oplog = InboxContentUriResolver.getOpLogUri(AppConf.get(app))
        // Waits without running the main looper for the single oplog row the action writes.
        Mailbox.waitFor(idle = false) { app.contentResolver.query(oplog, null, null, null, null)!!.use { it.count } == 1 }
        val flags = app.contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(AppConf.get(app)), arrayOf("flags"), "account = ?", arrayOf(EMAIL), null)!!
            .use { generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList() }
        // Exactly one envelope carries the seen bit; the flags go into the failure message.
        assertEquals(flags.toString(), 1, flags.count { it and Envelope.BIT_FLAG_SEEN != 0 })
        Mailbox.sync(app, Account(EMAIL, app.getString(R.string.accountType)), MailSyncAdapter.SYNC_TO_SERVER)
        assertEquals(1, server.messages(EMAIL, "INBOX").count { it.getAsJsonArray("flags").toString().contains("SEEN") })
        // The upload empties the operation log.
        assertEquals(0, app.contentResolver.query(oplog, null, null, null, null)!!.use { it.count })
    }

    /** Swipe to delete, undo, swipe again; then a move from the action mode's dialog: the next sync uploads both. */
    @Test
    fun deleteWithUndoAndMoveReachServer() {
        val (activity, list) = openList()
        val fragment = fragment(activity)
        swipeLeft(row(list, "Hello"))
        Mailbox.waitFor { field<Snackbar?>(fragment, "mySnackbar")?.isShown == true && shown(list) == 1 }
        // Pressing the snackbar's action undoes the delete, and the row comes back.
        field<Snackbar>(fragment, "mySnackbar").view.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        Mailbox.waitFor { shown(list) == 2 }
        // Idling lets the undo finish and the list settle before the row is swiped again.
        idle()
        swipeLeft(row(list, "Hello"))
        Mailbox.waitFor { field<Snackbar?>(fragment, "mySnackbar")?.isShown == true }
        // Dismissing instead of undoing commits the delete, which shows up as one oplog row.
        field<Snackbar>(fragment, "mySnackbar").dismiss()
        Mailbox.waitFor { oplogRows() == 1 }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER or MailSyncAdapter.SYNC_ENVELOPES)
        // The undone delete sent nothing, so only Hello is gone from the server.
        assertEquals(listOf("Offer"), subjects("INBOX"))
        assertEquals(listOf("Offer"), Mailbox.envelopes(app, "INBOX").values.toList())

        row(list, "Offer").findViewById<View>(R.id.message_list_item).performLongClick()
        // The move action opens a folder chooser dialog holding a RecyclerView with the id
        // folder_list.
        field<androidx.appcompat.view.ActionMode>(fragment, "mActionMode").menu.performIdentifierAction(R.id.message_list_action_move, 0)
        Mailbox.waitFor { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.folder_list) != null }
        val folders = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.folder_list)
        // spam is a function, so the index is read again each time the list may have changed.
        val spam = { (folders.adapter as FolderRecyclerViewAdapter).currentList.indexOfFirst { it.fullname == "INBOX/spam" } }
        // The row must be both listed and laid out before it can be clicked.
        Mailbox.waitFor { spam() >= 0 && folders.findViewHolderForAdapterPosition(spam()) != null }
        folders.findViewHolderForAdapterPosition(spam())!!.itemView.performClick()
        // One oplog row again: the previous sync emptied the log and the move added one.
        Mailbox.waitFor { oplogRows() == 1 }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER or MailSyncAdapter.SYNC_ENVELOPES)
        assertEquals(listOf<String>(), subjects("INBOX"))
        assertEquals(listOf("Offer"), subjects("INBOX/spam"))
        assertEquals(0, Mailbox.envelopes(app, "INBOX").size)
    }

    /** Swipe-delete one row, and while its undo snackbar shows, another: dismissing the second snackbar deletes both on the server. */
    @Test
    fun secondSwipeDeleteDuringUndoIsCommitted() {
        val (activity, list) = openList()
        val fragment = fragment(activity)
        swipeLeft(row(list, "Hello"))
        Mailbox.waitFor { field<Snackbar?>(fragment, "mySnackbar")?.isShown == true && shown(list) == 1 }
        val first = field<Snackbar>(fragment, "mySnackbar")
        swipeLeft(row(list, "Offer"))
        // The second swipe replaces the fragment's snackbar, so the wait needs a new instance that
        // is shown, with no rows left.
        Mailbox.waitFor { field<Snackbar?>(fragment, "mySnackbar").let { it !== first && it?.isShown == true } && shown(list) == 0 }
        field<Snackbar>(fragment, "mySnackbar").dismiss()
        // Two oplog rows: dismissing the second snackbar also commits the first delete, whose
        // snackbar was never dismissed.
        Mailbox.waitFor { oplogRows() == 2 }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER or MailSyncAdapter.SYNC_ENVELOPES)
        assertEquals(listOf<String>(), subjects("INBOX"))
        assertEquals(0, Mailbox.envelopes(app, "INBOX").size)
    }

    /**
     * Of 103 messages the first sync loads the newest 100; the rest arrive by a server search from the search view,
     * the label filter's advanced search, and load more at the end of the list.
     */
    @Test
    fun searchLabelAndLoadMoreFetchFromServer() {
        // openList waits for 100 rows, the fillers, since they were added last; the three older
        // messages are left out of the first sync.
        val (activity, list) = openList(100) {
            server.addMessage(EMAIL, "INBOX", "ann@other.example", "Old gem")
            // Tagged carries LABEL2, the query of the advanced search below.
            server.addMessage(EMAIL, "INBOX", "ann@other.example", "Tagged", "LABEL2")
            server.addMessage(EMAIL, "INBOX", "ann@other.example", "Straggler")
            repeat(100) { server.addMessage(EMAIL, "INBOX", "bob@other.example", "Filler $it") }
        }
        Mailbox.waitFor { field<SearchView?>(fragment(activity), "searchView") != null }
        field<SearchView>(fragment(activity), "searchView").setQuery("gem", true)
        // The local search finds nothing, because Old gem is not among the first 100.
        Mailbox.waitFor { shown(list) == 0 }
        // The server search runs with the same query, and its result then shows in the list.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_SEARCH_ON_SERVER, query = "gem")
        row(list, "Old gem")
        assertEquals(1, shown(list))

        // Choosing label 2 puts a new fragment in place, so the list view is fetched again.
        activity.onLabelSelected("INBOX", account, 2)
        val labelled = list(activity, 0)
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_ADVANCED_SEARCH, query = "LABEL2")
        row(labelled, "Tagged")
        assertEquals(1, shown(labelled))

        activity.onFolderSelected("INBOX", account, false)
        // Back in INBOX the list holds 102: the 100 from the first sync plus the two fetched by
        // the searches, with Straggler still missing.
        val inbox = list(activity, 102)
        val spinner = fragment(activity).requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)
        // The spinner must be off first, so that its turning on afterwards can only come from
        // reaching the end.
        Mailbox.waitFor { !spinner.isRefreshing }
        inbox.scrollToPosition(inbox.adapter!!.itemCount - 1)
        Mailbox.waitFor { spinner.isRefreshing } // the list asked for more
        // Load more brings in Straggler, for 103 rows.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_LOAD_MORE)
        Mailbox.waitFor { shown(inbox) == 103 }
    }

    /** The drawer lists the synced folders; picking one shows its messages (then purged from the menu); the outbox opens its activity. */
    @Test
    fun drawerSwitchesFolderPurgeAndOutbox() {
        // openList waits for 1 row because the first sync fetches only INBOX's envelopes, which
        // holds Hello alone; Prize sits in INBOX/spam.
        val (activity, _) = openList(1) {
            MailboxCalls.addFolder(server, EMAIL, "INBOX/work")
            server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
            server.addMessage(EMAIL, "INBOX/spam", "eve@other.example", "Prize")
        }
        val slider = activity.findViewById<MaterialDrawerSliderView>(R.id.slider)
        // Drawer items are matched by the Folder in their tag; items without one are skipped.
        fun item(name: String) = slider.itemAdapter.itemList.items.firstOrNull { (it.tag as? Folder)?.fullname == name }
        Mailbox.waitFor { item("INBOX/spam") != null && item("SPECIAL/outbox") != null }
        // The drawer's click listener is called directly, with a null view and position 0; only
        // the item is real.
        slider.onDrawerItemClickListener!!.invoke(null, item("INBOX/spam")!!, 0)
        // The spam list stays empty until its own envelope sync.
        val spam = list(activity, 0)
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_ENVELOPES, "INBOX/spam")
        row(spam, "Prize")
        fragment(activity).onOptionsItemSelected(RoboMenuItem(R.id.menu_purge_all))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Mailbox.waitFor { oplogRows() == 1 }
        // No envelope sync follows, so the empty INBOX/spam in mail.db comes from the purge and
        // its upload.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER, "INBOX/spam")
        assertEquals(listOf<String>(), subjects("INBOX/spam"))
        assertEquals(0, Mailbox.envelopes(app, "INBOX/spam").size)

        slider.onDrawerItemClickListener!!.invoke(null, item("SPECIAL/outbox")!!, 0)
        // nextStartedActivity removes one started intent per call and answers null at the end, so
        // the sequence walks every activity started so far.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == OutboxActivity::class.java.name })
    }
}
