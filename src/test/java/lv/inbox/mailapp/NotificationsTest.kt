/*
 * Tests new-mail notifications from push to tap against a per-test server: pushNewMail syncs a
 * signed-in account, adds messages and hands a push to the messaging service, whose sync posts the
 * notifications later. Each test therefore polls with Mailbox.waitFor before reading the
 * notification manager's shadow. Taps are played by unwrapping a notification's PendingIntent into
 * its saved Intent and running the target activity or service directly. The constructor points
 * WorkManager at this app before any test body runs, and the server is stopped after each test.
 */
package lv.inbox.mailapp

import android.app.Application
import android.app.NotificationManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.NotificationRoutingActivity
import lv.inbox.mailapp.activity.main.EnvelopeListFragment
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.mailapp.activity.message.MessageActivity
import lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent
import lv.inbox.mailapp.notification.ChannelManager
import lv.inbox.mailapp.notification.NotificationBroadcastReceiver
import lv.inbox.mailapp.notification.PushNotificationReplyActivity
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.sync.MailSyncWorker
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.os.Looper
import lv.inbox.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowApplication

/** New mail notified: a push for a user, the sync it asks for, and the notifications it ends in; an app screen clears them. */
@RunWith(DeviceRunner::class)
class NotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, which
     * stop shuts down after the test.
     */
    private val server: StubServer = Mailbox.server()
    /**
     * Its Robolectric shadow records every posted notification; the tests read titles, texts,
     * actions and channels from it.
     */
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // The device runs WorkManager's work in the app's main process, whose name is the package's.
        ShadowApplication.setProcessName(app.packageName)
        // Set on both the shadow and applicationInfo, so either source reports the main process.
        app.applicationInfo.processName = app.packageName
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build())) // this app's, not an earlier test's
    }

    @After
    fun stop() = server.stop()

    /** A synced, signed-in account; then the server gets new mail and the push for it arrives, as FCM hands it. */
    private fun pushNewMail(vararg subjects: String, folder: String = "INBOX") {
        server.addMessage(EMAIL, folder, "bob@other.example", "Earlier") // the push sync is a quick sync from a synced folder
        // This sync stores the folders and the envelopes present so far, so only messages added
        // after it are new to the push's quick sync; pushNewMail("One", "Two") leaves three
        // messages in the folder, two of them new.
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES, folder)
        subjects.forEach { server.addMessage(EMAIL, folder, "ann@other.example", it) }
        // The data keys name the account and folder the push is for; the builder's argument is
        // only the message's to address.
        val push = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("email", EMAIL).addData("mailbox", folder).build()
        // The callback is invoked directly, as the platform would deliver a push; the
        // notifications come later, so callers poll.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(push)
    }

    @Test
    fun pushEndsInNotificationThatOpensTheMessage() {
        pushNewMail("Hello")
        Mailbox.waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        // single also checks that one new message posts no separate summary notification.
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("ann", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        assertEquals("Hello", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())

        // savedIntent is the Intent inside the PendingIntent, so the test can start its target
        // itself rather than sending it.
        val tap = shadowOf(shown.contentIntent).savedIntent
        // Creating the routing activity is enough for it to start the message screen.
        val routing = Robolectric.buildActivity(NotificationRoutingActivity::class.java, tap).create().get()
        val open = shadowOf(routing).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, open.component!!.className)
        // The extra carries the local envelope row id, with -1 if it is missing, so it is mapped
        // to a msguid before comparing.
        val rowId = open.getLongExtra(EnvelopeListFragment.ENVELOPE_ROWID, -1)
        // Hello was added after Earlier, so its msguid is the largest among INBOX's envelope keys;
        // the notification must open that newest message.
        assertEquals(Mailbox.envelopes(app, "INBOX").keys.max(), rowIdToMsguid(rowId))

        Robolectric.buildActivity(MainActivity::class.java).setup() // an app screen in front clears them
        // Runs any main-thread work the resumed screen posted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    /** Two new messages at once: one notification each, grouped under a summary that lists both. */
    @Test
    fun twoNewMessagesGetOneEachAndASummary() {
        pushNewMail("One", "Two")
        // Three is the two message notifications plus their summary.
        Mailbox.waitFor { shadowOf(notifications).allNotifications.size == 3 }
        val summary = shadowOf(notifications).getNotification(NotificationBroadcastReceiver.SUMMARY_NOTIFICATION_ID)
        val each = shadowOf(notifications).allNotifications - summary
        assertEquals(setOf("One", "Two"), each.map { it.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString() }.toSet())
        assertEquals(2, summary.number)
        // Each summary line is the sender's local part, two spaces and the subject, so ann and One
        // give ann, two spaces, One.
        assertEquals(setOf("ann  One", "ann  Two"), summary.extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES)!!.map { it.toString() }.toSet())
    }

    /** The notification's Delete action (ReplyMessageCancelIntent) deletes the message; the sync it asks for tells the server. */
    @Test
    fun deleteActionDeletesTheMessageOnTheServer() {
        pushNewMail("Hello")
        Mailbox.waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        // actions[1] is Delete and actions[0] is Reply, as the reply test uses; the saved Intent
        // is unwrapped so the service can be started directly.
        val delete = shadowOf(shadowOf(notifications).allNotifications.single().actions[1].actionIntent).savedIntent
        // create only builds the service, so the intent is delivered by calling onStartCommand by
        // hand with start id 1.
        Robolectric.buildService(ReplyMessageCancelIntent::class.java, delete).create().get().onStartCommand(delete, 0, 1)
        // The server falls from two messages, Earlier and Hello, to one once the deletion is
        // synced.
        Mailbox.waitFor { server.messages(EMAIL, "INBOX").size == 1 }
        assertEquals("Earlier", server.messages(EMAIL, "INBOX").single().get("subject").asString)
        assertEquals(listOf("Earlier"), Mailbox.envelopes(app, "INBOX").values.toList())
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    /** Delete tapped on each of two new-mail notifications: the one service instance deletes both. */
    @Test
    fun deleteActionOnTwoNotificationsDeletesBoth() {
        pushNewMail("One", "Two")
        Mailbox.waitFor { shadowOf(notifications).allNotifications.size == 3 }
        val summary = shadowOf(notifications).getNotification(NotificationBroadcastReceiver.SUMMARY_NOTIFICATION_ID)
        val deletes = (shadowOf(notifications).allNotifications - summary).map { shadowOf(it.actions[1].actionIntent).savedIntent }
        // Built with the first intent; both intents then go to this one instance, as happens with
        // a service that is already running.
        val service = Robolectric.buildService(ReplyMessageCancelIntent::class.java, deletes[0]).create().get()
        deletes.forEachIndexed { i, delete -> service.onStartCommand(delete, 0, i + 1) }
        Mailbox.waitFor { server.messages(EMAIL, "INBOX").size == 1 }
        assertEquals("Earlier", server.messages(EMAIL, "INBOX").single().get("subject").asString)
        assertEquals(listOf("Earlier"), Mailbox.envelopes(app, "INBOX").values.toList())
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    /**
     * Maps a local row id to its msguid; !! fails the test on a null cursor, and use closes the
     * cursor.
     */
    private fun rowIdToMsguid(rowId: Long): Long =
        app.contentResolver.query(lv.inbox.mailapp.dal.InboxContentUriResolver.getEnvelopeListUri(lv.inbox.mailapp.util.AppConf.get(app)),
            arrayOf("msguid"), "_id = ?", arrayOf(rowId.toString()), null)!!.use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun folderWithPushOffGetsNoNotification() {
        // Adds INBOX to this device's push blacklist on the server before the first sync,
        // authorised with the server's first token.
        Mailbox.call("POST", server.url() + "/tokens/blacklist/devices/" + AndroidUtils.getId(app), Mailbox.tokens(server)[0], """{"folder":"INBOX"}""")
        pushNewMail("Hello") // its folder sync stores the device's blacklist: INBOX has push off
        val work = WorkManager.getInstance(app)
        // Waits until sync work tagged with MailSyncWorker's class name exists and every one is
        // finished, whether succeeded, failed or cancelled, so the no-notification check cannot
        // run before the work does.
        Mailbox.waitFor { work.getWorkInfosByTag(MailSyncWorker::class.java.name).get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, Mailbox.envelopes(app, "INBOX").size) // the new mail is synced, but not notified
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    /** A user folder with push off, switched on in folder settings: the server's folder list agrees, and a push for it is notified. */
    @Test
    fun folderSwitchedOnInSettingsGetsNotifications() {
        val account = Mailbox.account(app, server)
        val token = Mailbox.tokens(server)[0]
        val blacklist = server.url() + "/tokens/blacklist/devices/" + AndroidUtils.getId(app)
        // Creates the subfolder INBOX/Work; %2F encodes its slash inside the URL path.
        Mailbox.call("PUT", "${server.url()}/mailbox/$EMAIL/folders/INBOX%2FWork", token)
        // Blacklisted before settings open, so its switch starts off.
        Mailbox.call("POST", blacklist, token, """{"folder":"INBOX/Work"}""")
        Mailbox.choose(Mailbox.folderSettings(app, account), "INBOX/Work", "notification_enabled") // the switch goes on: the folder leaves the blacklist
        Mailbox.waitFor { Mailbox.call("GET", blacklist, token).getAsJsonObject("folders").size() == 0 }
        pushNewMail("Report", folder = "INBOX/Work")
        Mailbox.waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        assertEquals("Report", shadowOf(notifications).allNotifications.single().extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
    }

    /** The Reply action opens PushNotificationReplyActivity; the reply typed there goes through the outbox to the sender. */
    @Test
    fun replyActionSendsTheReplyToTheSender() {
        // Gives the sender a mailbox on the server, so the reply has an INBOX to land in.
        server.addUser("ann@other.example", "a")
        pushNewMail("Hello")
        Mailbox.waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        val reply = shadowOf(shadowOf(notifications).allNotifications.single().actions[0].actionIntent).savedIntent
        Robolectric.buildActivity(PushNotificationReplyActivity::class.java, reply).setup()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("Thanks")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Checked at once, without waiting: the notification is cleared during the click itself.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        Mailbox.waitFor { server.messages("ann@other.example", "INBOX").isNotEmpty() }
        assertEquals("Re: Hello", server.messages("ann@other.example", "INBOX").single().get("subject").asString)
    }

    /** In the quiet time the prefs set, the notification is posted on the silent channel. */
    @Test
    fun inQuietTimeTheNotificationIsOnTheSilentChannel() {
        // commit writes synchronously, so the quiet window is stored before the push reads it; the
        // range 0 to 1439 (23 * 60 + 59) is chosen so the push falls inside quiet time whenever
        // the test runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Prefs.KEY_QUIET_ENABLED, true)
            .putInt(Prefs.KEY_QUIET_FROM_ANDROIDX, 0).putInt(Prefs.KEY_QUIET_TO_ANDROIDX, 23 * 60 + 59).commit()
        pushNewMail("Hello")
        Mailbox.waitFor { shadowOf(notifications).allNotifications.isNotEmpty() }
        assertEquals(ChannelManager.SILENT_NOTIFICATION_CHANNEL, shadowOf(notifications).allNotifications.single().channelId)
    }

    /** After an app update (MY_PACKAGE_REPLACED, as the device sends it) UpdateReceiver registers push again;
     *  on this device, which has neither Play services nor HMS, it switches push off instead. */
    @Test
    fun appUpdateWithoutPushServicesSwitchesPushOff() {
        Mailbox.account(app, server)
        val prefs = Prefs(app, lv.inbox.mailapp.util.AppConf.get(app))
        assertTrue(prefs.isPushEnabled)
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // Delivers the broadcast, whose receiver runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.isPushEnabled)
    }
}
