/*
 * Drives the folder settings screen and the labels screen through their UI. Each action's effect
 * is checked twice: in the StubServer's record of folder and label calls, and in the Room tables.
 * Every test instance signs in afresh on its own server, and stop shuts that server down and
 * empties the shared database for the next test. answer and Mailbox.choose press dialogs and
 * preferences, while waitFor spins the main looper until background work lands. Mailbox.sync runs
 * the folder-list, envelope or profile sync explicitly, because the Room checks only hold after a
 * sync has pulled the server's state.
 */
package lv.inbox.mailapp

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.Mailbox.choose
import lv.inbox.mailapp.Mailbox.shown
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.v2.MailAppDatabase
import lv.inbox.v2.folders.FolderViewModel
import lv.inbox.v2.folders.data.FolderRepository
import lv.inbox.v2.labels.ui.LabelsPreferencesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Folder settings (create, rename, delete, purge) and the labels screen, against the stand-in server. */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the labels screen does not scroll
class FoldersTest {
    /**
     * The empty rule launches no activity; it finds the Compose content of whatever activity the
     * test starts, here the labels screen.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for every test, so each test gets its own server and a fresh
     * sign-in; account must be initialized after server, whose tokens it uses.
     */
    private val server = Mailbox.server()
    private val account = Mailbox.account(app, server)
    private val calls = server.folderCalls

    @After
    fun stop() {
        server.stop()
        // join keeps stop from returning before the tables are empty; the work runs on its own
        // thread because Room rejects it on the main thread.
        thread { MailAppDatabase.getDatabase(app).clearAllTables() }.join() // the database object outlives the test
    }

    // ---- folder settings ----

    private fun openSettings() = Mailbox.folderSettings(app, account)

    /** Types the name (if any) in the latest dialog and presses its positive button. */
    private fun answer(name: String? = null) {
        // Takes the most recent dialog; the cast fails if that dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With no name, the dialog is confirmed as it stands, which is what the delete and purge
        // confirmations need.
        name?.let { dialog.findViewById<EditText>(R.id.folder_name_editText)!!.setText(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling delivers the click's follow-up messages before the caller's next wait or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * folderByName is a suspend call, so runBlocking waits for it; the tests read a null answer as
     * the folder not being in Room.
     */
    private fun room(folder: String) = runBlocking { FolderRepository(MailAppDatabase.getDatabase(app).folderDao()).folderByName(EMAIL, folder) }

    @Test
    fun folderCreatedRenamedAndDeletedFromSettings() {
        var activity = openSettings()
        shadowOf(activity).clickMenuItem(R.id.menu_create_folder)
        answer("Work")
        // The server learns of the new folder first; only the folder-list sync brings it into Room
        // and so into the list on screen.
        Mailbox.waitFor { "INBOX/Work" in calls.folders(EMAIL) }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS) // the folder-list sync the call requests
        Mailbox.waitFor { "INBOX/Work" in shown(activity) }

        choose(activity, "INBOX/Work", "rename_folder")
        answer("Jobs")
        Mailbox.waitFor { "INBOX/Jobs" in calls.folders(EMAIL) }
        // A rename leaves no trace of the old name on the server.
        assertTrue("INBOX/Work" !in calls.folders(EMAIL))
        // Reopening runs another folder-list sync through Mailbox.folderSettings, so Room holds
        // the renamed folder before it is checked.
        activity = openSettings()
        assertTrue(room("INBOX/Jobs") != null && room("INBOX/Work") == null)

        // choose finds the row by the folder's position in the reopened screen's list.
        choose(activity, "INBOX/Jobs", "delete_folder")
        answer()
        Mailbox.waitFor { "INBOX/Jobs" !in calls.folders(EMAIL) }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS)
        // The deleted folder leaves Room only after the folder-list sync.
        assertEquals(null, room("INBOX/Jobs"))
    }

    @Test
    fun renameOntoExistingNameIsRefused() {
        // Creates INBOX/Work straight on the server with the access token, so renaming it to spam
        // collides with the account's existing INBOX/spam.
        Mailbox.call("PUT", "${server.url()}/mailbox/$EMAIL/folders/INBOX%2FWork", Mailbox.tokens(server)[0])
        val activity = openSettings()
        choose(activity, "INBOX/Work", "rename_folder")
        answer("spam")
        // The refusal appears as the dialog's message text; waitFor runs the looper until that
        // string shows.
        Mailbox.waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.folder_name_exist) }
        // Both folders are still on the server, so nothing was renamed.
        assertTrue(calls.folders(EMAIL).containsAll(listOf("INBOX/Work", "INBOX/spam")))
    }

    @Test
    fun failedCreateEndsTheLoadingIndicator() {
        val activity = openSettings()
        // The provider looks in the activity's ViewModelStore; if the screen already made a
        // FolderViewModel there, that instance comes back and the factory goes unused.
        val model = ViewModelProvider(activity, FolderViewModel.Factory(app, account))[FolderViewModel::class.java]
        val states = mutableListOf<Boolean>()
        // observeForever records the value already held, which is the leading false, and then each
        // change.
        model.isLoading.observeForever { states += it }
        server.stop() // the server out of reach: the create call fails
        shadowOf(activity).clickMenuItem(R.id.menu_create_folder)
        answer("Work")
        // The exact list also requires that the indicator went on only once and ended off after
        // the failed call.
        Mailbox.waitFor { states == listOf(false, true, false) }
    }

    @Test
    fun pushNotificationsTurnedOffForAFolder() {
        val activity = openSettings()
        // After the folder-list sync that opening runs, INBOX starts with push on.
        assertTrue(room("INBOX")!!.pushEnabled)
        choose(activity, "INBOX", "notification_enabled") // the switch goes off: the folder joins the device's blacklist
        // The sync sits inside the condition, so each retry pulls the folder list again until Room
        // shows push off.
        Mailbox.waitFor { Mailbox.sync(app, account, MailSyncAdapter.SYNC_FOLDERS); !room("INBOX")!!.pushEnabled }
    }

    @Test
    fun purgeEmptiesTrashOnServerAndDevice() {
        server.addMessage(EMAIL, "INBOX/trash", "ann@other.example", "Old")
        server.addMessage(EMAIL, "INBOX/trash", "bob@other.example", "Older")
        // The folder argument limits the envelope sync to INBOX/trash, so both seeded messages
        // reach mail.db.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_ENVELOPES, "INBOX/trash")
        assertEquals(2, Mailbox.envelopes(app, "INBOX/trash").size)
        choose(openSettings(), "INBOX/trash", "purge_all_messages")
        answer()
        // The purge is checked on the server first; a second envelope sync must then clear the
        // device's copy.
        Mailbox.waitFor { server.messages(EMAIL, "INBOX/trash").isEmpty() }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_ENVELOPES, "INBOX/trash")
        assertEquals(0, Mailbox.envelopes(app, "INBOX/trash").size)
    }

    // ---- labels ----

    /** The labels screen as MainActivity.showLabelPreferences opens it. */
    private fun openLabels(): ActivityScenario<LabelsPreferencesActivity> {
        // The extras hold the theme and the account's plan and domain flags as Prefs reads them
        // now, so a later profile change shows only in a screen opened after it.
        val prefs = Prefs(app, AppConf.get(app))
        return ActivityScenario.launch(Intent(app, LabelsPreferencesActivity::class.java)
            .putExtra(Prefs.KEY_THEME, prefs.themeMode).putExtra("ACCOUNT", account)
            .putExtra("mail_plus", prefs.isMailPlusAccount(account)).putExtra("domain_name", prefs.isEuDomain(account)))
    }

    /** Types a name, picks the colour at this index and saves. */
    private fun createLabel(name: String, color: Int) {
        // hasSetTextAction matches the screen's single text field; onNode fails if more than one
        // node matches.
        compose.onNode(hasSetTextAction()).performTextInput(name)
        // The colour swatches are the toggleable nodes, taken in screen order, so color is an
        // index and not a colour value.
        compose.onAllNodes(isToggleable())[color].performClick()
        compose.onNodeWithText(app.getString(R.string.save)).performClick()
        // Waits for the server to record a label whose n field is the name, then for Compose to
        // settle so the next action sees the updated screen.
        Mailbox.waitFor { calls.labels(EMAIL).any { it.get("n").asString == name } }
        compose.waitForIdle()
    }

    /**
     * first() takes the flow's current list once instead of collecting it.
     */
    private fun roomLabels() = runBlocking { MailAppDatabase.getDatabase(app).userLabelDao().getAllLabels().first() }

    @Test
    fun labelCreatedRecolouredAndDeleted() {
        openLabels()
        createLabel("Work", 2)
        // The swatch at index 2 is sent in the label's c field as this hex colour.
        assertEquals("#ec3e7c", calls.labels(EMAIL)[0].get("c").asString)
        Mailbox.waitFor { roomLabels().size == 1 }
        compose.waitForIdle()

        // Icon buttons share this content description, so only their order tells them apart.
        compose.onAllNodesWithContentDescription("Localized description").onFirst().performClick() // the row's edit button
        compose.onAllNodes(isToggleable())[5].performClick()
        compose.onNodeWithText(app.getString(R.string.update)).performClick()
        // The colour change reaches the server first and Room afterwards, so each has its own
        // wait.
        Mailbox.waitFor { calls.labels(EMAIL)[0].get("c").asString == "#5252cc" }
        Mailbox.waitFor { roomLabels()[0].labelColor == "#5252cc" }
        compose.waitForIdle()

        // The row's edit button again, which brings up the bar with its delete button as the last
        // node carrying the shared description.
        compose.onAllNodesWithContentDescription("Localized description").onFirst().performClick()
        compose.onAllNodesWithContentDescription("Localized description").onLast().performClick() // the bar's delete button
        // The deletion must clear both the server's list and Room.
        Mailbox.waitFor { calls.labels(EMAIL).isEmpty() && roomLabels().isEmpty() }
    }

    @Test
    fun labelLimitIsThreeOrTenWithMailPlus() {
        var screen = openLabels()
        (1..3).forEach { createLabel("L$it", it) }
        compose.onNode(hasSetTextAction()).performTextInput("L4")
        // At the limit the save button is gone, so a fourth label cannot be submitted.
        compose.onNodeWithText(app.getString(R.string.save)).assertDoesNotExist()
        compose.onNodeWithText(app.getString(R.string.labels_limit_mail_plus)).assertExists() // the Mail Plus offer

        // calls.setPlus changes the account's plan on the server, and the profile sync brings it
        // to the device. The screen is reopened because openLabels reads the plan into its extras
        // only at launch.
        calls.setPlus(EMAIL, true)
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_PROFILE)
        screen.close()
        screen = openLabels()
        createLabel("L4", 4)
        // The fourth label was accepted.
        assertEquals(4, calls.labels(EMAIL).size)
    }
}
