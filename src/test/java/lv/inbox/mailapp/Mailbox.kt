package lv.inbox.mailapp

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentProviderOperation
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.RawContacts
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import lv.inbox.mailapp.dal.InboxContentUriResolver
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.stubserver.StubServer
import lv.inbox.v2.folders.FolderRecyclerViewAdapter
import lv.inbox.v2.folders.settings.FolderSettingsActivity
import lv.inbox.v2.folders.settings.SelectedFolderPreferences
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowLog

/** Shared by the mailbox tests: the stand-in server, a signed-in account on it, a sync run and the local envelopes. */
object Mailbox {
    const val EMAIL = "user@mailhost.example"

    /** Starts the server with one user, and points the app at it. */
    fun server(): StubServer = StubServer.start(0).also {
        ShadowLog.stream = System.out
        it.addUser(EMAIL, "secret")
        System.setProperty("inbox.server", it.url())
    }

    /** One HTTP call; answers the body as JSON (an empty object when there is none). */
    fun call(method: String, url: String, token: String? = null, body: String? = null, form: Boolean = false): JsonObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.instanceFollowRedirects = false
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        if (c.responseCode == 302) return JsonObject().apply { addProperty("location", c.getHeaderField("Location")) }
        check(c.responseCode == 200) { "$method $url: ${c.responseCode}" }
        val text = c.inputStream.bufferedReader().readText().ifEmpty { "{}" }
        return JsonParser.parseString(if (text.startsWith("[")) "{\"list\":$text}" else text).asJsonObject
    }

    /** Signs in on the server: [access token, refresh token]. */
    fun tokens(server: StubServer): List<String> {
        val e = { s: String -> URLEncoder.encode(s, "UTF-8") }
        val location = call("POST", server.url() + "/oauth2/authorize", body = "response_type=code&client_id=app&email=${e(EMAIL)}&password=secret", form = true)
            .get("location").asString
        val token = call("POST", server.url() + "/oauth2/token", body = "grant_type=authorization_code&code=${location.substringAfter("code=")}", form = true)
        return listOf(token.get("access_token").asString, token.get("refresh_token").asString)
    }

    /** The signed-in account on the device, as the authenticator leaves it. */
    fun account(context: Context, server: StubServer): Account {
        val type = context.getString(R.string.accountType)
        val (access, refresh) = tokens(server)
        val account = Account(EMAIL, type)
        val am = AccountManager.get(context)
        am.addAccountExplicitly(account, refresh, null)
        am.setAuthToken(account, type, access)
        Prefs(context, AppConf.get(context)).setActiveUser(EMAIL)
        return account
    }

    /** Runs the sync as MailSyncWorker does, with these SYNC_KEY bits. */
    fun sync(context: Context, account: Account, keys: Int, folder: String = "INBOX", query: String? = null) {
        val bundle = Bundle().apply {
            putInt(MailSyncAdapter.SYNC_KEY, keys)
            putString(MailSyncAdapter.FOLDER_KEY, folder)
            putString(MailSyncAdapter.QUERY_KEY, query)
        }
        val client = context.contentResolver.acquireContentProviderClient("qa.inbox.provider")
        MailSyncAdapter(context, true, false).onPerformSync(account, bundle, "qa.inbox.provider", client, SyncResult())
    }

    /** Runs the main looper (with real time passing for the background threads) until the condition holds. */
    fun waitFor(idle: Boolean = true, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(100)
            if (idle) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The folder settings screen, opened after the folder-list sync. */
    fun folderSettings(context: Context, account: Account): FolderSettingsActivity {
        sync(context, account, MailSyncAdapter.SYNC_FOLDERS)
        return Robolectric.buildActivity(FolderSettingsActivity::class.java, FolderSettingsActivity.newIntent(context, account)).setup().get()
    }

    /** The folders the folder settings screen lists. */
    fun shown(activity: FolderSettingsActivity): List<String> =
        (activity.findViewById<RecyclerView>(R.id.folder_list).adapter as FolderRecyclerViewAdapter).currentList.map { it.fullname }

    /** Taps the folder's row in the folder settings list, then the preference with this key on the folder's screen. */
    fun choose(activity: FolderSettingsActivity, folder: String, key: String) {
        val list = activity.findViewById<RecyclerView>(R.id.folder_list)
        waitFor { folder in shown(activity) }
        list.findViewHolderForAdapterPosition(shown(activity).indexOf(folder))!!.itemView.performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val preferences = activity.supportFragmentManager.findFragmentById(R.id.folder_settings_fragment) as SelectedFolderPreferences
        preferences.findPreference<Preference>(key)!!.performClick()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    /** The view and every view under it, depth first. */
    fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** The subjects of the folder's envelopes in mail.db, by msguid. */
    fun envelopes(context: Context, folder: String): Map<Long, String> {
        val uri = InboxContentUriResolver.getEnvelopeListUri(AppConf.get(context))
        context.contentResolver.query(uri, arrayOf("msguid", "esubject"), "account = ? AND folder = ?", arrayOf(EMAIL, folder), null)!!.use {
            val found = sortedMapOf<Long, String>()
            while (it.moveToNext()) found[it.getLong(0)] = it.getString(1)
            return found
        }
    }

    /** Adds a contact to a device account as the device's contacts app does (an ordinary caller). */
    fun addOnDevice(context: Context, to: Account, name: String, address: String) {
        context.contentResolver.applyBatch(ContactsContract.AUTHORITY, arrayListOf(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, to.name).withValue(RawContacts.ACCOUNT_TYPE, to.type).build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build(),
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, address).build()))
    }
}
