/*
 * Robolectric tests that drive the message screen, a MessageActivity holding MessageFragment
 * pages, against a StubServer that each test instance starts anew. A test seeds messages on the
 * server and syncs them into the local store, then opens the activity with the extras the envelope
 * list gives, because the intent names a local row id that only exists after that sync. The test
 * then taps views, menus, dialogs or WebView clients and checks the server's messages, the queued
 * started intents, the local envelopes or the log. The `controller` field links open to page,
 * recreate and newIntent, and the database is emptied after every test.
 */
package lv.inbox.mailapp

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Window
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import kotlin.concurrent.thread
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.main.EnvelopeListFragment
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.mailapp.activity.message.MessageActivity
import lv.inbox.mailapp.activity.message.MessageFragment
import lv.inbox.mailapp.activity.message.MessageSourceActivity
import lv.inbox.mailapp.dal.InboxContentUriResolver
import lv.inbox.mailapp.rest.model.AdsBannerInfo
import lv.inbox.mailapp.rest.model.Envelope
import lv.inbox.mailapp.rest.model.Folder
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.stubserver.MailboxCalls
import lv.inbox.stubserver.StubServer
import lv.inbox.v2.MailAppDatabase
import lv.inbox.v2.compose.data.ComposeAction
import lv.inbox.v2.compose.ui.ComposeActivity
import lv.inbox.v2.banner.FullScreenBannerDialogActivity
import lv.inbox.v2.dialog.AlertDialogInboxActivity
import lv.inbox.v2.folders.FolderListFragment
import lv.inbox.v2.labels.data.UserLabelViewModel
import lv.inbox.v2.proxy.ProxySpamMessageActivity
import lv.inbox.v2.subscription.SubscriptionActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu

/** The message screen: a message's header, body, read state and attachment, the spam actions, and its failures. */
@RunWith(DeviceRunner::class)
@Config(shadows = [NoWebViewFeatures::class])
class ReaderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own server, user
     * and system property; Mailbox.account and sync rely on that property, so this runs before
     * them.
     */
    private val server: StubServer = Mailbox.server()
    /**
     * The attachment content that seed stores as notes.txt; the first test compares the cached
     * file against these same bytes.
     */
    private val bytes = "minutes of the meeting".toByteArray()

    @After
    fun stop() {
        server.stop()
        // Room rejects database work on the main thread by default, so the clear runs on a worker
        // thread, and join holds the teardown until the tables are empty.
        thread { MailAppDatabase.getDatabase(app).clearAllTables() }.join() // the labels table outlives the test
    }

    /** Seeds one message with an attachment into the folder and syncs it. */
    private fun seed(folder: String = "INBOX", vararg headers: String, html: String = "<p>Meeting at noon</p>") {
        // The headers vararg goes onto the server message as written, so a test can add, for
        // example, a read-receipt or unsubscribe header.
        server.addMessage(EMAIL, folder, "ann@other.example", "Lunch", html, mapOf("notes.txt" to bytes), *headers)
        // Each call adds the device account and its tokens, then syncs the folder list and that
        // folder's envelopes in one run by OR-ing the two SYNC_KEY bits.
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES, folder)
    }

    /** The row id of the folder's envelope with this msguid, or of its first envelope. */
    private fun rowid(folder: String, uid: Long? = null) = app.contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(AppConf.get(app)),
        arrayOf("_id"), "account = ? AND folder = ?" + (uid?.let { " AND msguid = ?" } ?: ""), listOfNotNull(EMAIL, folder, uid?.toString()).toTypedArray(), null)!!
        .use { it.moveToFirst(); it.getLong(0) }

    /** The intent the list's showMessage gives for the folder's first envelope. */
    private fun show(folder: String) = Intent(app, MessageActivity::class.java)
        .putExtra(Prefs.ACTIVE_USER, EMAIL).putExtra(EnvelopeListFragment.ENVELOPE_ROWID, rowid(folder))
        .putExtra(EnvelopeListFragment.ENVELOPE_POSITION, 0).putExtra(FolderListFragment.SELECTED_FOLDER_NAME, folder)
        .putExtra(EnvelopeListFragment.FROM_MAIN_ACTIVITY, true)

    /** The controller of the MessageActivity that open built last. */
    private lateinit var controller: ActivityController<MessageActivity>

    /** MessageActivity on the folder's first envelope, with the extras the list's showMessage gives; waits for its page's body. */
    private fun open(folder: String = "INBOX", intent: Intent? = null): Pair<MessageActivity, MessageFragment> {
        // setup takes the activity through create, start and resume; keeping the controller lets
        // later steps recreate, pause or resume this same activity.
        controller = Robolectric.buildActivity(MessageActivity::class.java, intent ?: show(folder)).setup()
        return page()
    }

    /** The controller's activity and its page that has a view, once the page's body is loaded. */
    private fun page(): Pair<MessageActivity, MessageFragment> {
        // Read on every call rather than kept, because after controller.recreate the controller
        // hands back the new activity with new fragments.
        val activity = controller.get()
        var fragment: MessageFragment? = null
        // Polls until some MessageFragment has a view and its WebView has received
        // loadDataWithBaseURL; the body is loaded off the main thread, so asserting earlier would
        // see null.
        Mailbox.waitFor {
            // The first fragment with a view is taken; any others without a view are skipped.
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().firstOrNull { it.view != null }
            fragment != null && shadowOf(body(fragment!!)).lastLoadDataWithBaseURL != null
        }
        return activity to fragment!!
    }

    /**
     * requireView throws when the fragment has no view, so this only works on the page that page()
     * returned.
     */
    private fun body(fragment: MessageFragment) = fragment.requireView().findViewById<WebView>(R.id.message_content_view)

    /** MainActivity on the synced list; clicks its row and gives the MessageActivity intent the click started. */
    private fun fromList(): Pair<MainActivity, Intent> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The envelope list sits in the fragment of message_list_frame; its adapter is a
        // ConcatAdapter whose last part holds the envelopes.
        val list = main.supportFragmentManager.findFragmentById(R.id.message_list_frame)!!.requireView().findViewById<RecyclerView>(R.id.message_list)
        // Waits until the envelope adapter holds the single seeded row and its view holder is
        // bound, since the list loads asynchronously.
        Mailbox.waitFor { (list.adapter as ConcatAdapter).adapters.last().itemCount == 1 && list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null }
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.message_list_item).performClick()
        // Drains Robolectric's queue of started intents until it finds the MessageActivity one;
        // first throws when none matches, and any intents before it are used up.
        return main to generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == MessageActivity::class.java.name }
    }

    /** Clicks the page's attachment and "Show" in the dialog that asks what to do with it. */
    private fun showAttachment(fragment: MessageFragment) {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.attachment_list)
        // The attachment row is bound after the message loads, so the click waits for its view
        // holder.
        Mailbox.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.attachmentCardView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
    }

    /** The options menu of the activity with the page's items (the action bar's menu took them at start; this one gets them again). */
    private fun menu(activity: MessageActivity, fragment: MessageFragment) = MenuBuilder(activity).also {
        // Resets the fragment's private flag by reflection; while it stays true, the fragment
        // would not add its items to this new MenuBuilder.
        MessageFragment::class.java.getDeclaredField("menuPrepared").apply { isAccessible = true }.set(fragment, false)
        // Creation, then preparation, as the system calls them; the page's items, and their
        // visibility, only come in with the second call.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, it)
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, it)
    }

    /**
     * Looks an item up by its shown title and throws NoSuchElementException when no item has it.
     */
    private fun MenuBuilder.titled(title: Int) = (0 until size()).map { getItem(it) }.first { it.title == app.getString(title) }

    /**
     * Reads the flags of the first INBOX row only; the tests that call it have one INBOX envelope.
     * A flags value with BIT_FLAG_SEEN set gives true, and 0 gives false.
     */
    private fun seenLocally() = app.contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(AppConf.get(app)), arrayOf("flags"),
        "account = ? AND folder = 'INBOX'", arrayOf(EMAIL), null)!!.use { it.moveToFirst(); it.getInt(0) and Envelope.BIT_FLAG_SEEN != 0 }

    @Test
    fun rowOpensMessageMarksItReadAndShowsItsAttachment() {
        // The Disposition-Notification-To header makes the page ask whether to send a read
        // receipt, which the dialog below answers.
        seed("INBOX", "Disposition-Notification-To: ann@other.example")
        // Opening with the intent the list click built tests the extras the real list sends,
        // rather than those that show assembles.
        val (_, fragment) = open(intent = fromList().second)

        assertEquals("Lunch", fragment.requireView().findViewById<TextView>(R.id.message_view_subject).text.toString())
        assertTrue(fragment.requireView().findViewById<TextView>(R.id.message_view_from).text.contains("ann"))
        assertTrue(shadowOf(body(fragment)).lastLoadDataWithBaseURL.data.contains("<p>Meeting at noon</p>"))
        // Marking read is written locally in the background, so the test waits for the seen bit
        // before pushing.
        Mailbox.waitFor { seenLocally() }
        // A new Account with the same name and type equals the one added to AccountManager, so it
        // selects the same account.
        Mailbox.sync(app, Account(EMAIL, app.getString(R.string.accountType)), MailSyncAdapter.SYNC_TO_SERVER)
        assertTrue(server.messages(EMAIL, "INBOX")[0].getAsJsonArray("flags").toString().contains("SEEN"))

        // The sender asked for a read receipt: "notify sender" sends it
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        // The backslash keeps Kotlin from reading $MDNSent as a template; the server sets this
        // flag once the receipt has been sent.
        Mailbox.waitFor { server.messages(EMAIL, "INBOX")[0].getAsJsonArray("flags").toString().contains("\$MDNSent") }

        showAttachment(fragment)
        var view: Intent? = null
        // The file is cached before the viewer starts, so the queue is polled until an ACTION_VIEW
        // intent shows up.
        Mailbox.waitFor { view = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; view != null }
        // The viewer gets a content URI from the app's file provider, and its last path segment is
        // the cached file's name.
        assertEquals(app.getString(R.string.file_provider), view!!.data!!.authority)
        // The provider's cache path is the app's cache directory (reading through the resolver needs java.io opened to Robolectric)
        assertArrayEquals(bytes, java.io.File(app.cacheDir, view!!.data!!.lastPathSegment!!).readBytes())
    }

    @Test
    fun notSpamMovesTheMessageToInbox() {
        seed("INBOX/spam")
        val (activity, fragment) = open("INBOX/spam")
        // The page's "not spam" action moves the message and then closes the screen; the finish is
        // what the next line waits on.
        menu(activity, fragment).let { it.performItemAction(it.titled(R.string.not_spam), 0) }
        Mailbox.waitFor { activity.isFinishing }
        assertEquals(0, server.messages(EMAIL, "INBOX/spam").size)
        assertEquals("Lunch", server.messages(EMAIL, "INBOX").single().get("subject").asString)
    }

    @Test
    fun blockSenderDeletesTheSpamMessageOnTheServer() {
        seed("INBOX/spam")
        val (activity, fragment) = open("INBOX/spam")
        menu(activity, fragment).let { it.performItemAction(it.titled(R.string.block_sender), 0) }
        Mailbox.waitFor { activity.isFinishing }
        // The sum is zero only when the message is in neither folder, so a blocked sender's
        // message counts as deleted, not moved.
        assertEquals(0, server.messages(EMAIL, "INBOX/spam").size + server.messages(EMAIL, "INBOX").size)
    }

    @Test
    fun markAsSpamOffersTheUnsubscribeLinkOrReportsTheMessage() {
        // The header lists a mailto link and an https link; the positive answer below must open
        // the https one.
        seed("INBOX", "List-Unsubscribe: <mailto:leave@list.example>, <https://list.example/leave>")
        val (activity, fragment) = open()
        val menu = menu(activity, fragment)
        // Each answer taps "mark as spam" again on the same menu, so the dialog comes back for the
        // second button.
        fun answer(button: Int) {
            menu.performItemAction(menu.titled(R.string.mark_as_spam), 0)
            // The dialog appears after the message's headers are checked, so the click waits until
            // an AlertDialog is showing.
            Mailbox.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        answer(DialogInterface.BUTTON_POSITIVE)
        var view: Intent? = null
        Mailbox.waitFor { view = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; view != null }
        assertEquals("https://list.example/leave", view!!.dataString)
        // The negative answer reports the message: it moves to INBOX/spam on the server and the
        // screen closes.
        answer(DialogInterface.BUTTON_NEGATIVE)
        Mailbox.waitFor { activity.isFinishing }
        assertEquals(0, server.messages(EMAIL, "INBOX").size)
        assertEquals("Lunch", server.messages(EMAIL, "INBOX/spam").single().get("subject").asString)
    }

    @Test
    fun replyOpensComposeWithTheMessage() {
        seed()
        val (activity, fragment) = open()
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity, fragment).findItem(R.id.message_view_action_reply))
        // started is defined further down; `!!` fails the test when no ComposeActivity intent was
        // queued.
        val reply = started(ComposeActivity::class.java.name)!!
        assertEquals(ComposeActivity::class.java.name, reply.component!!.className)
        assertEquals(ComposeAction.REPLY.action, reply.getIntExtra("compose_action", 0))
        // The three extras are compared as one list, so a failure shows the folder, msguid and
        // account together; the msguid comes from the server's copy.
        assertEquals(listOf("INBOX", server.messages(EMAIL, "INBOX")[0].get("msguid").asLong, EMAIL),
            listOf(reply.getStringExtra("folder_name"), reply.getLongExtra("msguid", 0), reply.getParcelableExtra<Account>("ACCOUNT")!!.name))
        assertNotNull(reply.getStringExtra("RECEIVED_DATE_TIME"))
    }

    @Test
    fun showSourceOpensTheRawMessage() {
        seed()
        val (activity, fragment) = open()
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity, fragment).findItem(R.id.message_view_action_show_source))
        // The source screen is built from the intent the menu action queued, not from one the test
        // assembles.
        val source = Robolectric.buildActivity(MessageSourceActivity::class.java, started(MessageSourceActivity::class.java.name)).setup().get()
        val text = source.findViewById<TextView>(R.id.message_source)
        // The raw message arrives asynchronously; waiting for the "From: " header start avoids
        // reading a blank view.
        Mailbox.waitFor { text.text.startsWith("From: ") }
        // The raw source holds the headers, the HTML part and the attachment's MIME part by file
        // name.
        assertTrue(text.text.contains("Subject: Lunch") && text.text.contains("<p>Meeting at noon</p>") && text.text.contains("name=\"notes.txt\""))
    }

    @Test
    fun messageGoneOnServerShowsTheFailure() {
        seed()
        // The envelope is already synced locally, so removing it on the server makes only the
        // later body fetch fail.
        Mailbox.call("DELETE", server.url() + "/mailbox/$EMAIL/folders/INBOX/messages?msguids=%5B1%5D", Mailbox.tokens(server)[0])
        val (_, fragment) = open()
        // The failure text replaces the body exactly, with no other markup around it.
        assertEquals("Failed to load message", shadowOf(body(fragment)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun attachmentThatFailsToDownloadOpensNothing() {
        seed()
        val (_, fragment) = open()
        // Here the body has loaded before the message is deleted, so only the attachment download
        // fails.
        Mailbox.call("DELETE", server.url() + "/mailbox/$EMAIL/folders/INBOX/messages?msguids=%5B1%5D", Mailbox.tokens(server)[0])
        showAttachment(fragment)
        // Nothing signals the failed download, so the test lets real time pass and then runs the
        // posted main-thread work before the negative checks.
        Thread.sleep(2000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        // The cached file's name ends with the attachment's name, so no such file means nothing
        // was written.
        assertTrue(app.cacheDir.listFiles()!!.none { it.name.endsWith("notes.txt") })
    }

    @Test
    fun showRemoteImagesRendersTheMessageAgainWithImages() {
        // commit writes the preference before the page reads it; with images off the first render
        // blocks remote images.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Prefs.KEY_SHOW_IMAGES, false).commit()
        seed(html = "<p>Photos</p><img src=\"https://pics.example/a.png\">")
        val (activity, fragment) = open()
        // The first load's object is kept so that the wait below can tell a new load by identity.
        val first = shadowOf(body(fragment)).lastLoadDataWithBaseURL
        assertFalse(body(fragment).settings.loadsImagesAutomatically)
        val item = menu(activity, fragment).findItem(R.id.message_view_action_show_remote_images)
        assertTrue(item.isVisible)
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
        // !== spots any new load, even one whose data equals the first.
        Mailbox.waitFor { shadowOf(body(fragment)).lastLoadDataWithBaseURL !== first }
        assertTrue(body(fragment).settings.loadsImagesAutomatically)
        assertTrue(shadowOf(body(fragment)).lastLoadDataWithBaseURL.data.contains("https://pics.example/a.png"))
    }

    @Test
    fun addressPopupWritesToCopiesAndFindsTheSender() {
        seed()
        val (main, start) = fromList()
        val (activity, fragment) = open(intent = start)
        // The details are opened before the sender field is read and tapped.
        fragment.requireView().findViewById<View>(R.id.show_details).performClick()
        val from = fragment.requireView().findViewById<TextView>(R.id.message_view_from)
        // A tapped address: its span sets the field's click listener, whose click opens the popup
        fun choose(id: Int) {
            (from.text as Spanned).getSpans(0, from.text.length, ClickableSpan::class.java).single().onClick(from)
            // The span's onClick only sets the field's listener, so performClick is what opens the
            // popup.
            from.performClick()
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(id, 0)
        }
        choose(R.id.send_message)
        // The compose intent is read as the next queued intent, without searching the queue.
        val compose = shadowOf(app).nextStartedActivity
        assertEquals(ComposeActivity::class.java.name, compose.component!!.className)
        assertEquals(listOf("ann@other.example", ComposeAction.SEND_TO.action), listOf(compose.getStringExtra("send_to"), compose.getIntExtra("compose_action", 0)))
        choose(R.id.copy_email)
        assertEquals("ann@other.example", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        choose(R.id.find_messages)
        // Finding messages closes the page at once, which is why this needs no wait.
        assertTrue(activity.isFinishing)
        // The list that opened the message gets the address as its search query
        shadowOf(main).receiveResult(start, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        val list = main.supportFragmentManager.findFragmentById(R.id.message_list_frame)!!
        // The search field is private, so it is read by reflection; its query must equal the
        // sender's address.
        assertEquals("ann@other.example", (EnvelopeListFragment::class.java.getDeclaredField("searchView").apply { isAccessible = true }.get(list) as SearchView).query.toString())
    }

    @Test
    fun printHandsTheMessageToThePrintManager() {
        seed()
        val (activity, fragment) = open()
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity, fragment).findItem(R.id.message_view_print))
        // Robolectric offers no print service: PrintManager.print answers as on a device without the printing feature
        assertTrue(ShadowLog.getLogsForTag("PrintManager").any { it.msg.contains("android.software.print not available") })
    }

    @Test
    fun printWorksInAPageTheSystemRecreated() {
        seed()
        open()
        // recreate destroys the activity and builds a new one with restored fragments, so page()
        // must read the new activity and page.
        controller.recreate()
        // The restored page was made with the empty constructor, so it has no originalContext
        val (activity, fragment) = page()
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity, fragment).findItem(R.id.message_view_print))
        assertTrue(ShadowLog.getLogsForTag("PrintManager").any { it.msg.contains("android.software.print not available") })
    }

    @Test
    fun imageOnAHostThatOnlyBeginsWithTheApiHostIsNotFetchedWithTheToken() {
        // The host starts with the API host's name but ends in another domain, so it must not get
        // the bearer token.
        val url = "https://mapi.mailhost.example.org/a.png"
        val default = WebResourceResponse("image/png", null, null)
        // The same object handed back means the request was not intercepted; a different response
        // would mean the URL was fetched with the token.
        assertSame(default, MessageFragment.interceptRequest(null, url, "token", app, default))
        // "Loading: <url>" is the fragment's log line for a fetch it makes itself, so its absence
        // confirms none was made.
        assertTrue(ShadowLog.getLogsForTag(MessageFragment::class.java.name).none { it.msg == "Loading: $url" })
    }

    @Test
    fun newIntentForAnotherFolderStaysOnThatFolderAfterResume() {
        seed()
        server.addMessage(EMAIL, "INBOX/spam", "eve@other.example", "Prize", "<p>You won</p>", mapOf())
        // The folder list came with seed, so syncing the spam folder's envelopes is enough for
        // show to find a row there.
        Mailbox.sync(app, Account(EMAIL, app.getString(R.string.accountType)), MailSyncAdapter.SYNC_ENVELOPES, "INBOX/spam")
        val (activity, _) = open()
        // As on a device: the activity pauses, gets the intent and resumes (Robolectric's newIntent does neither)
        controller.pause().newIntent(show("INBOX/spam")).resume()
        // selectedFolder after resume shows that resuming does not restore the folder of the first
        // intent.
        assertEquals("INBOX/spam", activity.selectedFolder())
    }

    @Test
    fun moveTakesEachChosenMessageFromItsOwnFolder() {
        MailboxCalls.addFolder(server, EMAIL, "INBOX/work")
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Lunch", "<p>Meeting at noon</p>", mapOf())
        // addMessage returns the message's msguid, which rowid uses to find that message's local
        // row.
        val dinner = server.addMessage(EMAIL, "INBOX", "bob@other.example", "Dinner", "<p>At eight</p>", mapOf())
        val report = server.addMessage(EMAIL, "INBOX/work", "cat@other.example", "Report", "<p>Figures</p>", mapOf())
        val account = Mailbox.account(app, server)
        // Both folders are synced so that each chosen message has a local row in its own folder.
        for (folder in listOf("INBOX", "INBOX/work")) Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES, folder)
        val (activity, _) = open()
        // The two row ids come from different folders; the move must take each from its own folder
        // and not from the page's INBOX.
        activity.moveMessagesTo(longArrayOf(rowid("INBOX", dinner), rowid("INBOX/work", report)), Folder(null, null, "INBOX/spam", null, 0, 0, null))
        // The activity finishes at the first logged move; the local copies go after each move is logged
        Mailbox.waitFor { activity.isFinishing && dinner !in Mailbox.envelopes(app, "INBOX") && Mailbox.envelopes(app, "INBOX/work").isEmpty() }
        // The moves were only logged locally; this run sends them to the server.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER)
        assertEquals(listOf("Lunch"), server.messages(EMAIL, "INBOX").map { it.get("subject").asString })
        // Sorted, because the server's order within the folder is not part of what is tested.
        assertEquals(listOf("Dinner", "Report"), server.messages(EMAIL, "INBOX/spam").map { it.get("subject").asString }.sorted())
    }

    /**
     * Consumes queued intents up to the first with this class name and gives null when none
     * matches; skipped intents are gone for later calls.
     */
    private fun started(name: String) = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == name }

    @Test
    fun clickedLinkOpensTheLinkProxyScreen() {
        seed()
        val (_, fragment) = open()
        val link = "https://shop.example/offer"
        // true means the page handles the link itself instead of letting the WebView follow it.
        assertTrue(shadowOf(body(fragment)).webViewClient.shouldOverrideUrlLoading(body(fragment), link))
        val proxy = Robolectric.buildActivity(ProxySpamMessageActivity::class.java, started(ProxySpamMessageActivity::class.java.name)).setup().get()
        var page: WebView? = null
        // The proxy screen's WebView is found by walking the window's views, then the test waits
        // until it has been given a URL.
        Mailbox.waitFor { page = Mailbox.views(proxy.window.decorView).filterIsInstance<WebView>().firstOrNull(); page?.let { shadowOf(it).lastLoadedUrl } != null }
        // The proxy URL carries the link in URL-safe Base64 plus the language; here the language
        // is en.
        assertEquals("https://mailservice.example/link-proxy?url=" + Base64.encodeToString(link.toByteArray(), Base64.URL_SAFE) + "&language=en",
            shadowOf(page).lastLoadedUrl)
        // The proxy page's "open the original" link: the browser gets the link and the screen closes
        val open = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://mailservice.example/link-proxy#closeandredirect")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, open))
        // The browser gets the link that was first clicked, not the proxy URL.
        assertEquals(link, generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }.dataString)
        assertTrue(proxy.isFinishing)
    }

    @Test
    fun nonInternalMessageShowsTheFullScreenBanner() {
        // The seeded sender is outside the mail domain, which is the case that gets the banner.
        seed()
        open()
        var banner: Intent? = null
        Mailbox.waitFor { banner = started(FullScreenBannerDialogActivity::class.java.name); banner != null }
        // The intent carries the banner info; its URL names the quota banner page.
        assertTrue((banner!!.getSerializableExtra(MessageActivity.FULL_SCREEN_BANNER) as AdsBannerInfo).url.endsWith("/banners/app_mquota.html"))
        Robolectric.buildActivity(FullScreenBannerDialogActivity::class.java, banner).setup()
        // The banner shows in a dialog window of its own
        val windows = Class.forName("android.view.WindowManagerGlobal").run { getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null)) } as List<*>
        var page: WebView? = null
        Mailbox.waitFor { page = Mailbox.views(windows.last() as View).filterIsInstance<WebView>().firstOrNull(); page != null }
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl) // the page loaded
        // The impression is recorded on the server only after the page reports it has finished,
        // once for this banner.
        Mailbox.waitFor { server.promo.impressions("app_mquota") == 1 }
    }

    @Test
    fun mailPlusUserGetsNoFullScreenBanner() {
        server.promo.setMailPlus(EMAIL, true)
        seed()
        val account = Account(EMAIL, app.getString(R.string.accountType))
        // The profile sync stores the Mail Plus status as account user data, which the next line
        // checks.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_PROFILE)
        assertEquals("mail_plus", android.accounts.AccountManager.get(app).getUserData(account, "mail_plus"))
        open()
        val end = System.currentTimeMillis() + 3000
        // A wait with a time condition keeps running the main looper for three seconds, so a
        // banner started late would be queued by now.
        Mailbox.waitFor { System.currentTimeMillis() > end }
        assertEquals(null, started(FullScreenBannerDialogActivity::class.java.name))
    }

    @Test
    fun markingInternalMailAsSpamOffersMailPlusInstead() {
        // The sender is on the same domain as the account, which makes the message internal.
        server.addMessage(EMAIL, "INBOX", "news@mailhost.example", "News", "<p>Our news</p>", mapOf())
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        val (activity, fragment) = open()
        menu(activity, fragment).let { it.performItemAction(it.titled(R.string.mark_as_spam), 0) }
        var promo: Intent? = null
        Mailbox.waitFor { promo = started(AlertDialogInboxActivity::class.java.name); promo != null }
        // The intent names the dialog title by resource id, so the expected value is the id
        // itself.
        assertEquals(R.string.promotion_spam_title, promo!!.getIntExtra("message_title", 0))
        // "Update" (the dialog's dismiss answer) opens the Mail Plus offer; the message is not reported
        shadowOf(activity).receiveResult(promo, Activity.RESULT_OK, Intent())
        assertNotNull(started(SubscriptionActivity::class.java.name))
        // The message is still the only one in INBOX, so it was neither reported nor moved.
        assertEquals("News", server.messages(EMAIL, "INBOX").single().get("subject").asString)
    }

    @Test
    fun blockingPastTheSpamFilterLimitSaysSo() {
        // One access token serves all the block calls below.
        val token = Mailbox.tokens(server)[0]
        repeat(50) { // the server's limit of blocked senders
            val uid = server.addMessage(EMAIL, "INBOX/spam", "s$it@spam.example", "Offer")
            // Each call blocks a different sender, so every call adds one entry to the user's
            // blocked list.
            Mailbox.call("POST", server.url() + "/v2/mailbox/$EMAIL/folders/INBOX%2Fspam/messages/$uid/blockSender", token)
        }
        seed("INBOX/spam")
        val (activity, fragment) = open("INBOX/spam")
        menu(activity, fragment).let { it.performItemAction(it.titled(R.string.block_sender), 0) }
        val dialog = { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The dialog is matched by its message text, since other dialogs may be shown before it.
        Mailbox.waitFor { dialog()?.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.spam_filter_limit_riched) }
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Mailbox.waitFor { activity.isFinishing }
        // After the limit, the message stays in spam instead of being deleted.
        assertEquals("Lunch", server.messages(EMAIL, "INBOX/spam").single().get("subject").asString)
    }

    @Test
    fun labelTakenOffStaysOffWhenTheLabelsChange() {
        seed()
        val account = Account(EMAIL, app.getString(R.string.accountType))
        val (activity, fragment) = open()
        // The page's labels view model saves a label as the labels screen does: on the server, then in the labels table
        val labels = ViewModelProvider(fragment)[UserLabelViewModel::class.java]
        labels.saveLabel(account, "Work", "#ec3e7c")
        val menu = menu(activity, fragment).findItem(R.id.user_labels).subMenu!!
        // Labels come in asynchronously; the first saved label appears in the submenu under item
        // id 1.
        Mailbox.waitFor { menu.findItem(1) != null }
        val shown = fragment.requireView().findViewById<RecyclerView>(R.id.message_label_list)
        // The server marks the first label on the message as the LABEL1 flag.
        val onServer = { server.messages(EMAIL, "INBOX")[0].getAsJsonArray("flags").toString().contains("LABEL1") }
        fun tap(labelled: Boolean) {
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1))
            Mailbox.waitFor { (shown.adapter?.itemCount == 1) == labelled }
            // The sync runs inside the condition, so the push repeats until the label change has
            // been logged and reaches the server.
            Mailbox.waitFor { Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER); onServer() == labelled }
        }
        tap(true)
        tap(false)
        // A second label changes the labels table, which is where a removed label could come back.
        labels.saveLabel(account, "Home", "#5252cc") // the labels table changes
        Mailbox.waitFor { menu.findItem(2) != null }
        val end = System.currentTimeMillis() + 3000
        // Time passes with the looper running, so any reload caused by the table change has
        // finished before the checks.
        Mailbox.waitFor { System.currentTimeMillis() > end }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_TO_SERVER)
        assertEquals(0, shown.adapter!!.itemCount)
        // Neither the label list nor the server may show the first label again once it has been
        // taken off.
        assertFalse(onServer())
    }
}
