/*
 * Drives the compose screen under Robolectric against a stub mail server, then checks what reaches
 * the server's folders and the local outbox. Each test opens ComposeActivity through open, or
 * through openOn for reply, forward and draft. It fills the ComposeViewModel directly or through
 * Compose test nodes. send or deliver then pushes the queued outbox row through a delivery sync
 * and waits for the outbox to empty. JUnit builds a new instance for each test, so every test gets
 * its own server, with BOB and CAROL added as users, and its own account. Delivery failures come
 * from pointing the inbox.server property elsewhere or from stopping the server.
 */
package lv.inbox.mailapp

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.content.SyncResult
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.ContactsContract
import android.view.View
import androidx.appcompat.view.menu.MenuView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.RandomAccessFile
import java.util.Base64
import kotlin.concurrent.thread
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import lv.inbox.v2.sync.MailSyncWorker
import lv.inbox.v2.sync.getParcelable
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.outbox.OutboxActivity
import lv.inbox.mailapp.dal.outbox.OutboxDataSource
import lv.inbox.mailapp.dal.outbox.OutboxHelper
import lv.inbox.mailapp.dal.outbox.OutboxItem
import lv.inbox.mailapp.rest.model.Contact
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.Prefs
import lv.inbox.stubdevice.ContactsProvider
import lv.inbox.stubserver.StubServer
import lv.inbox.v2.compose.data.ComposeAction
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.ContactChipData
import lv.inbox.v2.compose.data.EmailContactEvents
import lv.inbox.v2.compose.data.EmailType
import lv.inbox.v2.compose.services.AudioRecordService
import lv.inbox.v2.compose.ui.ComposeActivity
import lv.inbox.v2.compose.ui.confirmClick
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Writing mail on the compose screen, queueing it in the outbox and its delivery by the sync. */
@RunWith(DeviceRunner::class)
class ComposeTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Users added here can receive mail; DAVE is added only by the one test that needs a third
     * mailbox.
     */
    private val server: StubServer = Mailbox.server().apply {
        addUser(BOB, "b")
        addUser(CAROL, "c")
    }
    /**
     * Built against this server, so every sync and token lookup in these tests goes to it.
     */
    private val account: Account = Mailbox.account(app, server)

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs after every test; failedSendStaysInTheOutbox also stops the server earlier, inside the
     * test.
     */
    @After
    fun stop() = server.stop()

    /** Opens the compose screen as the app does (extras of the caller) and its view model, once the alias is read. */
    private fun open(intent: Intent = Intent().putExtra("ACCOUNT", account), extras: Intent.() -> Unit = {}): Pair<ComposeActivity, ComposeViewModel> {
        // setClass only sets the target component, so the caller's action, data and extras reach
        // ComposeActivity as built; the extras lambda then adds to the same intent.
        intent.setClass(app, ComposeActivity::class.java).apply(extras)
        // setup takes the activity through create, start, resume and visible, so the screen is
        // composed before the model is read.
        val activity = Robolectric.buildActivity(ComposeActivity::class.java, intent).setup().get()
        // The activity is the ViewModelStoreOwner, so this returns the same ComposeViewModel
        // instance the screen uses, not a new one.
        val model = ViewModelProvider(activity)[ComposeViewModel::class.java]
        // Without an ACCOUNT extra (a share) the screen composes once the signed-in account is read: frames are run.
        Mailbox.waitFor { compose.mainClock.advanceTimeByFrame(); model.fromMail.value == EMAIL }
        return activity to model
    }

    /** Types a recipient as the To field commits it. */
    private fun ComposeViewModel.to(address: String) =
        onTriggerEvents(EmailContactEvents.addEmailChip(ContactChipData(contact = Contact(null, null, address, null)), EmailType.TO), account)

    /**
     * Adds the file through the same path as picked files and waits until the attachment list
     * holds count items. count is the total after adding, not the number added: with one file
     * already attached, the next call must pass 2.
     */
    private fun ComposeViewModel.attach(file: File, count: Int) {
        onFilePathsListChange(listOf(Uri.fromFile(file)), app)
        Mailbox.waitFor { attachmentState.composeAttachment.size == count }
    }

    /**
     * Reads every outbox row of the account. generateSequence stops at the first null, which comes
     * when moveToNext returns false, and use closes the cursor once the list is built.
     */
    private fun outbox(): List<OutboxItem> = OutboxDataSource(app).getCursorBy(account).use { c ->
        generateSequence { if (c.moveToNext()) OutboxHelper.cursorToItem(c, Gson()) else null }.toList()
    }

    /** Send as the send button does, wait for the outbox row, then the sync's delivery step (or the one it requested). */
    private fun send(activity: ComposeActivity, model: ComposeViewModel) {
        // createSend only queues the mail in the outbox; nothing reaches the server until deliver
        // runs a delivery sync.
        model.createSend(activity)
        deliver()
    }

    private fun deliver() {
        // The row is awaited first because a sync started before createSend writes it would find
        // nothing to deliver and leave the row behind.
        Mailbox.waitFor { outbox().isNotEmpty() }
        // The SYNC_DELIVER_MESSAGES flag limits the sync to the outbox delivery step.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_DELIVER_MESSAGES)
        // An empty outbox counts as delivered; a failed item stays in the outbox instead, as
        // failed shows.
        Mailbox.waitFor { outbox().isEmpty() }
    }

    /**
     * Gson's get returns null for a missing key, so asString throws when the message lacks that
     * member.
     */
    private fun JsonObject.text(key: String) = get(key).asString

    @Test
    fun mailWithAttachmentIsDeliveredToBothRecipientsAndSent() {
        val (activity, model) = open()
        model.to(BOB)
        model.to(CAROL)
        model.setSubject("Plans")
        model._messageText.value = "<p>See the list.</p>"
        val file = File(app.cacheDir, "list.txt").apply { writeText("milk, bread") }
        model.attach(file, 1)
        send(activity, model)

        // Each recipient gets its own copy in INBOX, carrying the HTML body and a single part
        // whose data is the file's content in Base64.
        for (user in listOf(BOB, CAROL)) {
            val mail = server.messages(user, "INBOX").single()
            assertEquals("Plans", mail.text("subject"))
            assertTrue(mail.text("_html").contains("See the list."))
            val attachment = mail.getAsJsonArray("_parts").single().asJsonObject
            assertEquals("list.txt", attachment.text("name"))
            assertEquals("milk, bread", String(Base64.getDecoder().decode(attachment.text("data"))))
        }
        // The sender's copy lands in INBOX/sent, and its To list keeps the order in which the
        // chips were added.
        val sent = server.messages(EMAIL, "INBOX/sent").single()
        assertEquals(EMAIL, sent.getAsJsonArray("from")[0].asJsonObject.text("address"))
        assertEquals(listOf(BOB, CAROL), sent.getAsJsonArray("to").map { it.asJsonObject.text("address") })
        assertTrue(outbox().isEmpty())
    }

    @Test
    fun replyQuotesTheOriginalAndMarksItAnswered() {
        // The first mail goes to the account itself, so that there is an INBOX message to reply
        // to.
        val (first, model) = open()
        model.to(EMAIL)
        model.setSubject("Lunch")
        model._messageText.value = "Noon at the corner?"
        send(first, model)
        val original = server.messages(EMAIL, "INBOX").single()

        // openOn starts from the default ACCOUNT intent and adds the extras that name the folder,
        // msguid and received date.
        val (activity, reply) = openOn(ComposeAction.REPLY, original)
        // The quoted body and the recipient arrive asynchronously once the original is loaded, so
        // both are awaited before any assertion.
        Mailbox.waitFor { reply.replyHtmlText.value.isNotEmpty() && reply.selectedTo().isNotEmpty() }
        // The model's subject is checked without case, while the delivered subject below must
        // carry the upper-case prefix.
        assertTrue(reply.subjectText.value, reply.subjectText.value.startsWith("Re: Lunch", ignoreCase = true))
        assertTrue(reply.replyHtmlText.value.contains("<blockquote>Noon at the corner?"))
        assertEquals(listOf(EMAIL), reply.selectedTo())
        reply._messageText.value = "Yes."
        send(activity, reply)

        // last picks the reply, because the first send also left a copy in sent.
        val sent = server.messages(EMAIL, "INBOX/sent").last()
        assertTrue(sent.text("subject").startsWith("RE: Lunch"))
        // The new text comes first and the quote follows it in the same HTML body.
        assertTrue(sent.text("_html").let { it.startsWith("Yes.") && it.contains("<blockquote>Noon at the corner?") })
        // The reply to EMAIL also lands in this INBOX; index 0 is the original, which must now
        // carry the ANSWERED flag.
        assertTrue(server.messages(EMAIL, "INBOX")[0].getAsJsonArray("flags").toString().contains("ANSWERED"))
    }

    /** Opens the compose screen as the reader's reply/forward buttons (or the drafts list) do on this message of the folder. */
    private fun openOn(action: ComposeAction, original: JsonObject, folder: String = "INBOX") = open {
        // folder_name and msguid locate the original on the server, and the action string picks
        // reply, reply all, forward or draft.
        putExtra("compose_action", action.action)
        putExtra("folder_name", folder)
        putExtra("msguid", original.get("msguid").asLong)
        putExtra("RECEIVED_DATE_TIME", original.text("datetime"))
    }

    @Test
    fun replyAllGoesToTheSenderAndTheOtherRecipientsWithTheCc() {
        // Added here so that the Cc copy has a mailbox to land in.
        server.addUser(DAVE, "d")
        // A message from BOB to EMAIL and CAROL, with DAVE in Cc. Reply all must drop EMAIL, the
        // account itself, and keep the others.
        server.addMessage(EMAIL, "INBOX", BOB, "Picnic", "<p>Saturday?</p>", emptyMap(), "To: $EMAIL, $CAROL", "Cc: $DAVE")
        val (activity, reply) = openOn(ComposeAction.REPLY_ALL, server.messages(EMAIL, "INBOX").single())
        // The To chips, the Cc chips and the quote fill in separately, so all three are awaited
        // together.
        Mailbox.waitFor { reply.replyHtmlText.value.isNotEmpty() && reply.selectedTo().size == 2 && reply.emailsState.value.ccEmailChips.isNotEmpty() }
        // Compared as a set because the order of the To chips is not checked.
        assertEquals(setOf(BOB, CAROL), reply.selectedTo().toSet())
        assertEquals(listOf(DAVE), reply.emailsState.value.ccEmailChips.map { it.contact.email })
        reply._messageText.value = "Count me in."
        send(activity, reply)
        // endsWith accepts whichever reply prefix the app puts before the subject.
        for (user in listOf(BOB, CAROL, DAVE)) assertTrue(server.messages(user, "INBOX").single().text("subject").endsWith("Picnic"))
    }

    @Test
    fun reopenedDraftShowsItsBodyAndIsSent() {
        val (first, model) = open()
        model.to(BOB)
        model.setSubject("Half-written")
        model._messageText.value = "<p>Dear Bob,</p>"
        // With the exceed state false, the screen's close confirmation saves the mail as a draft
        // into the outbox, and deliver uploads it to INBOX/draft.
        confirmClick(model, first, first, mutableStateOf(false))
        deliver()

        // Opened with the DRAFT action on the draft folder, as the drafts list does.
        val (activity, draft) = openOn(ComposeAction.DRAFT, server.messages(EMAIL, "INBOX/draft").single(), "INBOX/draft")
        Mailbox.waitFor { draft.subjectText.value == "Half-written" && draft.selectedTo().isNotEmpty() && draft.messageText.value.isNotEmpty() }
        assertTrue(draft.messageText.value.contains("Dear Bob,"))
        send(activity, draft)
        assertTrue(server.messages(BOB, "INBOX").single().text("_html").contains("Dear Bob,"))
        // The draft folder still holds exactly one message after the send, so sending the reopened
        // draft added no second draft.
        assertEquals(1, server.messages(EMAIL, "INBOX/draft").size)
    }

    @Test
    fun forwardHasTheForwardPrefixAndCarriesTheOriginalsAttachment() {
        // The photo is mailed to the account itself, so the forward has an original with one
        // attachment.
        val (first, model) = open()
        model.to(EMAIL)
        model.setSubject("Photos")
        model.attach(File(app.cacheDir, "photo.txt").apply { writeText("sunset") }, 1)
        send(first, model)

        val (activity, forward) = openOn(ComposeAction.FORWARD, server.messages(EMAIL, "INBOX").single())
        // The forward takes its attachment from the original message, so the wait covers both the
        // attachment and the subject.
        Mailbox.waitFor { forward.attachmentState.composeAttachment.isNotEmpty() && forward.subjectText.value.isNotEmpty() }
        // An exact match: the forward prefix is upper case and is followed by one space.
        assertEquals("FWD: Photos", forward.subjectText.value)
        forward.to(BOB)
        send(activity, forward)

        val mail = server.messages(BOB, "INBOX").single()
        assertEquals("FWD: Photos", mail.text("subject"))
        val attachment = mail.getAsJsonArray("_parts").single().asJsonObject
        assertEquals("photo.txt", attachment.text("name"))
        assertEquals("sunset", String(Base64.getDecoder().decode(attachment.text("data"))))
    }

    /** The drawer's outbox screen of the account, and its list. */
    private fun openOutbox(): Pair<OutboxActivity, RecyclerView> {
        // The outbox screen is told its account by address under Prefs.ACTIVE_USER.
        val intent = Intent(app, OutboxActivity::class.java).putExtra(Prefs.ACTIVE_USER, EMAIL)
        val outbox = Robolectric.buildActivity(OutboxActivity::class.java, intent).setup().get()
        return outbox to outbox.findViewById(R.id.message_list)
    }

    /** A mail whose delivery failed while the server was out of reach: it stays in the outbox with status 3. */
    private fun failed(subject: String) {
        val (activity, model) = open()
        model.to(BOB)
        model.setSubject(subject)
        // Points the app at a port where nothing listens, so delivery fails while the stub server
        // keeps running.
        System.setProperty("inbox.server", "http://127.0.0.1:1")
        model.createSend(activity)
        Mailbox.waitFor { outbox().isNotEmpty() }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_DELIVER_MESSAGES)
        // The row stays in the outbox, and only its status marks the failure.
        Mailbox.waitFor { outbox().single().status == 3 }
        // Restored only after the failure is recorded, so later syncs reach the stub server. The
        // failed item waits until something asks for delivery again.
        System.setProperty("inbox.server", server.url())
    }

    /**
     * Both the arrival in BOB's INBOX and the empty outbox are awaited in one condition.
     */
    private fun delivered(subject: String) =
        Mailbox.waitFor { server.messages(BOB, "INBOX").any { it.text("subject") == subject } && outbox().isEmpty() }

    /** Runs, as MailSyncWorker does, the delivery sync that [action] asks WorkManager for (no job scheduler runs it here). */
    private fun runsDelivery(action: () -> Unit) {
        // Lists the ids of every WorkManager request tagged with MailSyncWorker's class name; get
        // blocks until the query's future completes.
        val requests = { WorkManager.getInstance(app).getWorkInfosByTag(MailSyncWorker::class.java.name).get().map { it.id } }
        // Taken before the action, so that only requests enqueued by the action are examined.
        val before = requests().toSet()
        action()
        var bundle: Bundle? = null
        Mailbox.waitFor {
            // The WorkSpec read runs on a separate thread that is joined before bundle is checked.
            thread {
                // Unpacks the Bundle parcelled under KEY_PARCEL from each new request's input and
                // keeps the first whose SYNC_KEY bits include SYNC_DELIVER_MESSAGES. For example,
                // a key of SYNC_PROFILE alone ANDs to 0 and is skipped.
                bundle = (requests() - before).map { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(it.toString())!!.input }
                    .mapNotNull { it.getParcelable<Bundle>(MailSyncWorker.KEY_PARCEL) }
                    .firstOrNull { (it.getInt(MailSyncAdapter.SYNC_KEY) and MailSyncAdapter.SYNC_DELIVER_MESSAGES) != 0 }
            }.join()
            // The lookup is repeated until a matching request has appeared.
            bundle != null
        }
        val client = app.contentResolver.acquireContentProviderClient("qa.inbox.provider")
        // Runs the sync adapter directly with the bundle the app requested, in place of the worker
        // that WorkManager would have run.
        MailSyncAdapter(app, true, false).onPerformSync(account, bundle, "qa.inbox.provider", client, SyncResult())
    }

    @Test
    fun outboxListsFailedMailAndSendsItNowOrWhenTheNetworkReturns() {
        failed("Offline")
        val (outbox, list) = openOutbox()
        // The failed mail is listed as the only row.
        Mailbox.waitFor { list.adapter?.itemCount == 1 }
        // The outbox's floating button asks for a delivery sync, which runsDelivery then carries
        // out.
        runsDelivery { outbox.findViewById<View>(R.id.fab).performClick() }
        delivered("Offline")
        // The delivered row leaves the list as well as the database.
        Mailbox.waitFor { list.adapter?.itemCount == 0 }

        failed("Later")
        // A connected Wi-Fi NetworkInfo, attached to the connectivity broadcast in the way the
        // platform sends it.
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        runsDelivery { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)) }
        delivered("Later")
    }

    /**
     * The To chips' addresses, in the order the chips were added.
     */
    private fun ComposeViewModel.selectedTo() = emailsState.value.toEmailChips.map { it.contact.email }

    @Test
    fun voiceNoteIsRecordedAndAttached() {
        val (activity, model) = open()
        var service: AudioRecordService? = null
        // Records the service's instance once the bind completes; a disconnect is ignored.
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                // The cast to the service's own Binder subclass only works because the bind stays
                // inside this process.
                service = (binder as AudioRecordService.AudioRecorderServiceBinder).getService()
            }
            override fun onServiceDisconnected(name: ComponentName) {}
        }
        // BIND_AUTO_CREATE creates the service if it is not running, and the connection callback
        // sets service.
        activity.bindService(Intent(activity, AudioRecordService::class.java), connection, Context.BIND_AUTO_CREATE)
        Mailbox.waitFor { service != null }
        // The record button, then the attach button of the recorder sheet, as VoiceRecorderAttachment runs them.
        service!!.startRecording()
        assertTrue(service!!.isRecordingStarted())
        service!!.pauseRecorder()
        assertTrue(service!!.isPaused())
        service!!.resumeRecorder()
        // The recording file's path is known once recording has started.
        val path = service!!.recordedFilePath!!
        // The shadow microphone writes nothing: the recorded sound is written here as the recorder would.
        File(path).writeBytes(ByteArray(2048) { it.toByte() })
        // The file must already hold its bytes here, because the attachment's size is taken from
        // the file, as the 2048 check shows.
        model.addVoiceAttachment(path, activity)
        service!!.stopRecording()
        service!!.stopRecorderService()
        Mailbox.waitFor { model.attachmentState.composeAttachment.size == 1 }

        val attachment = model.attachmentState.composeAttachment.single()
        // The file name is passed as the assertion message, so a failure shows the actual name.
        assertTrue(attachment.name, attachment.name.startsWith("voice_message_") && attachment.name.endsWith(".m4a"))
        // Matches the 2048 bytes written above.
        assertEquals(2048L, attachment.size)
        assertFalse(service!!.isRecordingStarted())
    }

    @Test
    fun addressBookListsDeviceContactsAndASecondTapDeselects() {
        // Registers ContactsProvider at the contacts authority, so the address book reads the
        // contacts added next.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Mailbox.addOnDevice(app, account, "Bob", BOB)
        Mailbox.addOnDevice(app, account, "Carol", CAROL)
        val (_, model) = open()
        compose.onNodeWithContentDescription("Address book").performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText(CAROL).fetchSemanticsNodes().isNotEmpty() }
        // Two taps on BOB select and then deselect him, so only CAROL is left and the add button
        // shows a count of 1.
        compose.onNodeWithText(BOB).performClick()
        compose.onNodeWithText(BOB).performClick()
        compose.onNodeWithText(CAROL).performClick()
        // The add button's label is the add string followed by the selected count in brackets.
        compose.onNodeWithText(app.getString(R.string.add) + "(1)").performClick()
        Mailbox.waitFor { model.selectedTo().isNotEmpty() }
        assertEquals(listOf(CAROL), model.selectedTo())
    }

    @Test
    fun draftIsSavedIntoTheDraftFolder() {
        val (activity, model) = open()
        model.to(BOB)
        model.setSubject("Later")
        // With the exceed state false, the close confirmation saves a draft rather than sending.
        confirmClick(model, activity, activity, mutableStateOf(false))
        deliver()
        assertEquals("Later", server.messages(EMAIL, "INBOX/draft").single().text("subject"))
        // A draft must not reach the recipient.
        assertTrue(server.messages(BOB, "INBOX").isEmpty())
    }

    @Test
    fun typedInvalidAddressIsNoRecipient() {
        val (_, model) = open()
        // The recipient field is the text input whose IME action is Done.
        val to = compose.onNode(hasSetTextAction() and hasImeAction(ImeAction.Done))
        // The trailing comma commits the typed text; the doubled @ makes the address invalid, so
        // the text stays in the field and no chip is made.
        to.performTextInput("bob@@mailhost.example,")
        to.assert(hasText("bob@@mailhost.example,"))
        to.performTextClearance()
        // The same comma commit, with a valid address this time, makes a chip.
        to.performTextInput("$CAROL,")
        // Lets the commit reach the model before selectedTo is read.
        compose.waitForIdle()
        assertEquals(listOf(CAROL), model.selectedTo())
    }

    @Test
    fun attachmentsOverTheSizeLimitAreNotSaved() {
        val (activity, model) = open()
        model.to(BOB)
        // setLength gives a file of 52,428,800 bytes (50 × 1024 × 1024) without writing its
        // contents.
        val big = File(app.cacheDir, "video.mp4").also { RandomAccessFile(it, "rw").use { f -> f.setLength(50L * 1024 * 1024) } }
        // The file is still attached; the size check comes only when saving.
        model.attach(big, 1)
        val exceed = mutableStateOf(false)
        // The confirmation sets exceed to true when the attachments are too large, and the screen
        // stays open.
        confirmClick(model, activity, activity, exceed)
        assertTrue(exceed.value)
        assertFalse(activity.isFinishing)
        // A fixed pause, because nothing signals that a save did not happen; a row written during
        // the pause fails the next check.
        Thread.sleep(500)
        assertTrue(outbox().isEmpty())
    }

    @Test
    fun emptySubjectAsksBeforeSending() {
        val (activity, model) = open()
        model.to(BOB)
        // Pressed through the UI, so the screen's own empty-subject check runs.
        compose.onNodeWithContentDescription("Send message").performClick()
        compose.onNodeWithText(app.getString(R.string.empty_subject)).assertExists()
        // Nothing is queued until the dialog is confirmed.
        assertTrue(outbox().isEmpty())
        compose.onNodeWithText(app.getString(R.string.lbl_confirm_save)).performClick()
        Mailbox.waitFor { outbox().isNotEmpty() }
        // The mail is queued with an empty subject, not a placeholder.
        assertEquals("", outbox().single().subject)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedSendStaysInTheOutbox() {
        val (activity, model) = open()
        model.to(BOB)
        model.setSubject("Offline")
        // Stopped before the send, so the delivery sync cannot reach the server.
        server.stop()
        model.createSend(activity)
        Mailbox.waitFor { outbox().isNotEmpty() }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_DELIVER_MESSAGES)

        Mailbox.waitFor { outbox().single().status == 3 }
        val item = outbox().single()
        assertEquals("Offline", item.subject)
        // lastError is passed as the assertion message as well as being checked to be non-empty.
        assertTrue(item.lastError, item.lastError.isNotEmpty())
    }

    @Test
    fun mailQueuedWithoutATokenIsSentOnceSignedInAgain() {
        val (activity, model) = open()
        model.to(BOB)
        model.setSubject("No token")
        // Signed out on the device (no cached token, no refresh token): the authenticator asks for a sign-in, so no token.
        val am = AccountManager.get(app)
        // The cached token is invalidated by its own value, which peekAuthToken reads without
        // calling the authenticator.
        am.invalidateAuthToken(account.type, am.peekAuthToken(account, account.type))
        // The password holds the refresh token, as setPassword below shows, so clearing it leaves
        // nothing to refresh with.
        am.clearPassword(account)
        model.createSend(activity)
        Mailbox.waitFor { outbox().isNotEmpty() }
        // This sync has no token to send with, so the mail has to stay queued for the next one.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_DELIVER_MESSAGES)

        // Mailbox.tokens returns an access token and a refresh token from the server, in that
        // order.
        val (access, refresh) = Mailbox.tokens(server) // signed in again
        // The refresh token goes back into the account's password, and the access token becomes
        // the cached auth token.
        am.setPassword(account, refresh)
        am.setAuthToken(account, account.type, access)
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_DELIVER_MESSAGES)
        delivered("No token")
    }

    @Test
    fun deletedOutboxMailIsNotDelivered() {
        failed("Gone")
        val (outbox, list) = openOutbox()
        // The RecyclerView lays out its rows after the adapter gets data, so the first row's
        // holder is awaited.
        Mailbox.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // A long click on the row starts the outbox's action mode.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.message_list_item).performLongClick()
        // The action mode's delete button, found in the mode's bar as the user sees it.
        Mailbox.views(outbox.window.decorView).first { (it as? MenuView.ItemView)?.itemData?.itemId == R.id.message_queue_action_delete }.performClick()
        Mailbox.waitFor { outbox().isEmpty() && list.adapter?.itemCount == 0 }
        // A delivery sync after the deletion must send nothing to BOB.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_DELIVER_MESSAGES)
        assertTrue(server.messages(BOB, "INBOX").isEmpty())
    }

    @Test
    fun sharedTextAndFileOpenComposeAndAreSentWithTheFile() {
        val file = File(app.cacheDir, "notes.txt").apply { writeText("shared notes") }
        // A text/plain share carrying text, a subject and one file as EXTRA_STREAM.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Have a look.")
            .putExtra(Intent.EXTRA_SUBJECT, "Notes").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        // Checks that the manifest's filters route this share to ComposeActivity.
        assertEquals(ComposeActivity::class.java.name, app.packageManager.resolveActivity(share, 0)!!.activityInfo.name)
        // No ACCOUNT extra here, so open waits until the screen has read the signed-in account.
        val (activity, model) = open(share)
        Mailbox.waitFor { model.messageText.value == "Have a look." && model.attachmentState.composeAttachment.size == 1 }
        assertEquals("Notes", model.subjectText.value)
        model.to(BOB)
        send(activity, model)

        val mail = server.messages(BOB, "INBOX").single()
        assertTrue(mail.text("_html").contains("Have a look."))
        val attachment = mail.getAsJsonArray("_parts").single().asJsonObject
        assertEquals("notes.txt", attachment.text("name"))
        assertEquals("shared notes", String(Base64.getDecoder().decode(attachment.text("data"))))
    }

    @Test
    fun sharedRecipientsFillTo() {
        // EXTRA_EMAIL carries an array of addresses that fill the To field.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_EMAIL, arrayOf(BOB, CAROL))
            .putExtra(Intent.EXTRA_TEXT, "Hi both.")
        val (_, model) = open(share)
        // Both chips are awaited, then compared as a set.
        Mailbox.waitFor { model.selectedTo().size == 2 }
        assertEquals(setOf(BOB, CAROL), model.selectedTo().toSet())
    }

    @Test
    fun mailtoUriFillsRecipientSubjectAndBody() {
        // The mailto path is the To address, cc goes to Cc, and the percent escapes are decoded,
        // e.g. Tea%20time becomes Tea time and At%20five%3F becomes At five?.
        val mailto = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$BOB?cc=$CAROL&subject=Tea%20time&body=At%20five%3F"))
        assertEquals(ComposeActivity::class.java.name, app.packageManager.resolveActivity(mailto, 0)!!.activityInfo.name)
        val (_, model) = open(mailto)
        Mailbox.waitFor { model.subjectText.value == "Tea time" && model.selectedTo().isNotEmpty() }
        // Only BOB is in To; CAROL's cc is not checked here.
        assertEquals(listOf(BOB), model.selectedTo())
        assertEquals("At five?", model.messageText.value)
    }

    @Test
    fun sharedFilesOpenComposeAndAreSentWithBoth() {
        // Another app's files on shared storage (files inside the app's own data folder are refused).
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        // Two files with distinct names and texts, so both the order and the content of the parts
        // can be checked.
        val files = listOf("a.txt" to "first", "b.txt" to "second").map { (name, text) -> File(dir, name).apply { writeText(text) } }
        // SEND_MULTIPLE carries the files as an ArrayList of Uris under EXTRA_STREAM.
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map { Uri.fromFile(it) }))
        assertEquals(ComposeActivity::class.java.name, app.packageManager.resolveActivity(share, 0)!!.activityInfo.name)
        val (activity, model) = open(share)
        Mailbox.waitFor { model.attachmentState.composeAttachment.size == 2 }
        model.to(BOB)
        send(activity, model)

        val parts = server.messages(BOB, "INBOX").single().getAsJsonArray("_parts").map { it.asJsonObject }
        // The parts keep the order of the shared Uris, each with its own decoded content.
        assertEquals(listOf("a.txt" to "first", "b.txt" to "second"), parts.map { it.text("name") to String(Base64.getDecoder().decode(it.text("data"))) })
    }

    /**
     * Addresses of the recipients on the stub server; DAVE is a user only where a test adds him.
     */
    companion object {
        const val BOB = "bob@mailhost.example"
        const val CAROL = "carol@mailhost.example"
        const val DAVE = "dave@mailhost.example"
    }
}
