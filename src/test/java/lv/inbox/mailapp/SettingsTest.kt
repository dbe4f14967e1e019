/*
 * Exercises the settings screen against the server from Mailbox.server(), using a signed-in
 * account made for each test. settings() first registers this device's push token on the server
 * and then builds PreferencesActivity with its single PrefsFragment. open() clicks an entry and
 * launches the activity that click started, so Compose tests can reach into it through the empty
 * compose rule. delete() chains open() with typing the account name into the delete dialog, and an
 * optional hook runs just before Delete is clicked. Results are checked on the server, in the
 * device's AccountManager and in the app's preferences.
 */
package lv.inbox.mailapp

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.settings.PreferencesActivity
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.stubserver.SettingsCalls
import lv.inbox.v2.deleteaccount.AccountDeleteModelView
import lv.inbox.v2.news.ui.ShowNewsClosePurchaseDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Settings, feedback and deleting the account, from the settings screen, against the stand-in server. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class SettingsTest {
    /**
     * Empty rule: it finds Compose content in activities launched later through ActivityScenario
     * rather than starting one itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A fresh server per test, since JUnit builds a new instance for each test method.
     */
    private val server = Mailbox.server()
    /**
     * Signs the account in on the device at construction, before any test body runs.
     */
    private val account = Mailbox.account(app, server)
    /**
     * Typed view of the app's preferences, read to check what the settings screen stored.
     */
    private val prefs = Prefs(app, AppConf.get(app))

    init {
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER) // the device's account service holds it
    }

    /**
     * Accounts of the app's own type on the device, used to see whether deletion removed the
     * account.
     */
    private fun accounts() = AccountManager.get(app).getAccountsByType(app.getString(R.string.accountType)).toList()

    @After
    fun stop() {
        // runCatching lets stop() pass when a test has already stopped the server, as
        // failedDeleteKeepsAccount does.
        runCatching { server.stop() }
    }

    /** The settings screen of the signed-in account, with this device registered for push on the server. */
    private fun settings(): Pair<Activity, PreferencesActivity.PrefsFragment> {
        // Registers the device id from AndroidUtils.getId so that the push toggle and account
        // deletion have a registration to remove.
        Mailbox.call("POST", server.url() + "/tokens", Mailbox.tokens(server)[0], "{\"deviceId\":\"${AndroidUtils.getId(app)}\"}")
        val activity = Robolectric.buildActivity(PreferencesActivity::class.java, Intent().putExtra(Prefs.ACTIVE_USER, EMAIL)).setup().get()
        // The activity hosts exactly one fragment; single() throws otherwise.
        return activity to activity.supportFragmentManager.fragments.single() as PreferencesActivity.PrefsFragment
    }

    /** Clicks the entry and opens the screen it started. */
    private fun open(key: String, forResult: Boolean = false): ActivityScenario<Activity> {
        val (activity, fragment) = settings()
        fragment.findPreference<Preference>(key)!!.performClick()
        // Entries started with startActivityForResult sit in a separate queue from plain starts,
        // so the caller says which queue to read.
        val started = if (forResult) shadowOf(activity).nextStartedActivityForResult.intent else shadowOf(activity).nextStartedActivity
        // Launches the started intent as a real scenario so its Compose UI is hosted.
        return ActivityScenario.launch(started)
    }

    /** The delete dialog with the account's name typed in, Delete clicked (after [before]). */
    private fun delete(before: () -> Unit = {}) {
        open("delete_account", forResult = true)
        // The dialog has one text field, which must hold the account's address to confirm
        // deletion.
        compose.onNode(hasSetTextAction()).performTextInput(EMAIL)
        // Runs after the name is typed but before the click, so a test can break the server at the
        // last moment.
        before()
        compose.onNodeWithText(app.getString(R.string.delete)).performClick()
    }

    @Test
    fun settingIsStoredAndPushOffUnregisters() {
        val (_, fragment) = settings()
        assertFalse(prefs.isListInCompactMode)
        // Clicking the switch stores the value at once.
        fragment.findPreference<TwoStatePreference>("message_list_compact_mode")!!.performClick()
        assertTrue(prefs.isListInCompactMode)
        // Exactly one device is registered, the one settings() added.
        assertEquals(1, server.pushDeviceIds().size)
        fragment.findPreference<TwoStatePreference>(Prefs.KEY_PUSH_ENABLED)!!.performClick()
        // Turning push off removes the device on the server, and the stored flag goes false.
        Mailbox.waitFor { server.pushDeviceIds().isEmpty() && !prefs.isPushEnabled }
    }

    @Test
    fun feedbackWithAttachmentArrives() {
        // The recipient account that feedback mail is delivered to.
        server.addUser("feedback@mail.example", "feedback")
        // The log file sits in the cache directory, which the picker result points to.
        val file = File(app.cacheDir, "log.txt").apply { writeText("the log") }
        val scenario = open("send_feedback")
        compose.onNode(hasSetTextAction()).performTextInput("Works well")
        compose.onNodeWithContentDescription("Attachment").performClick()
        scenario.onActivity {
            // The attachment button starts a picker for a result; its answer is faked with the
            // file's URI.
            val picker = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // The chosen file's name appears in the form once it has been read.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("log.txt")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.send)).performClick()
        Mailbox.waitFor { server.messages("feedback@mail.example", "INBOX").isNotEmpty() }
        val mail = server.messages("feedback@mail.example", "INBOX").single()
        assertEquals("Works well", mail.get("_html").asString)
        // The attachment arrives as the first part, keeping its file name.
        assertEquals("log.txt", mail.getAsJsonArray("_parts")[0].asJsonObject.get("name").asString)
    }

    @Test
    fun deletingAccountRemovesItOnServerAndDevice() {
        delete()
        // Polls until the device account is gone, which happens only after the server call.
        Mailbox.waitFor { account !in accounts() }
        assertFalse(SettingsCalls.hasUser(server, EMAIL))
        // Deletion also removes the device's push registration.
        assertTrue(server.pushDeviceIds().isEmpty())
    }

    @Test
    fun failedDeleteKeepsAccount() {
        // Stops the server after the name is typed, so the Delete click fails.
        delete { server.stop() }
        // Waits for the delete model to log the failure, then checks that nothing was removed.
        Mailbox.waitFor { ShadowLog.getLogsForTag(AccountDeleteModelView.TAG).isNotEmpty() }
        assertTrue(account in accounts())
        assertTrue(SettingsCalls.hasUser(server, EMAIL))
    }

    /** As MainActivity's Play-services dialog opens it: a bare intent, for the active user. */
    @Test
    fun settingsOpenWithoutExtras() {
        // A bare intent with no ACTIVE_USER extra still has to find the active user.
        val activity = Robolectric.buildActivity(PreferencesActivity::class.java, Intent(app, PreferencesActivity::class.java)).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as PreferencesActivity.PrefsFragment
        // The delete entry is shown only when an account is resolved.
        assertTrue(fragment.findPreference<Preference>("delete_account")!!.isVisible)
    }

    @Test
    fun hidingNewsWithoutMailPlusTurnsBackOn() {
        val (activity, fragment) = settings()
        val news = fragment.findPreference<TwoStatePreference>("show_news")!!
        // Switching news off without the subscription is reverted; the switch turns back on and an
        // offer is shown.
        news.performClick()
        var offer: Intent? = null // shown once the remote config value is fetched
        // The offer waits on a remote config fetch, so the result-queue entry is polled for.
        Mailbox.waitFor { offer = shadowOf(activity).nextStartedActivityForResult?.intent; offer != null }
        assertTrue(news.isChecked)
        // The per-user key is show_news followed by the address, and it ends up true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("show_news$EMAIL", false))
        assertEquals(ShowNewsClosePurchaseDialogActivity::class.java.name, offer!!.component!!.className)
    }
}

