/*
 * Checks what MainActivity and the screens around it do with the server's promotional answers.
 * Each test sets server.promo or adds mail first; open then syncs an account and starts
 * MainActivity, so the first requests already see that state. Answers arrive off the test's
 * thread, so positive checks poll with Mailbox.waitFor, and checks that something must not happen
 * use settle's fixed wait. Accounts go through the DeviceAccountManager shadow, and the nested
 * Gallery provider serves the avatar test's photo.
 */
package lv.inbox.mailapp

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import lv.inbox.v2.filepicker.ui.FilePickerDialogActivity
import lv.inbox.v2.rest.UserDataApiService.Companion.UserData
import android.view.View
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import lv.inbox.v2.news.NewsFragment
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.main.AdsBannerAdapter
import lv.inbox.mailapp.activity.main.MainActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import lv.inbox.v2.subscription.SubscriptionActivity
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.stubserver.StubServer
import lv.inbox.v2.overquota.OverQuotaDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Over-quota warning, version check, ads, Mail Plus subscription, avatar and news. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class PromoTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new server per test instance, and JUnit builds one instance per test method.
     */
    private val server: StubServer = Mailbox.server()

    @After
    fun stop() = server.stop()

    /** A synced account, and MainActivity opened on it. */
    private fun open(): MainActivity {
        // Folders and envelopes are synced first, so the list is filled when the activity opens.
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper for a while, for answers that must not come. */
    private fun settle() {
        // The condition only watches the clock, so waitFor keeps going for about three seconds,
        // long enough for an answer that would come to show up.
        val end = System.currentTimeMillis() + 3000
        Mailbox.waitFor { System.currentTimeMillis() > end }
    }

    @Test
    fun mailboxAt96PercentOpensOverQuotaDialog() {
        // 96 percent of the quota used, set before open so the activity's first check sees it.
        server.promo.setQuotaUse(EMAIL, 96)
        val activity = open()
        // peek leaves the start recorded, so the next line can still take it.
        Mailbox.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(OverQuotaDialogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun mailboxAt50PercentOpensNoDialog() {
        server.promo.setQuotaUse(EMAIL, 50)
        val activity = open()
        settle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun buildBelowServerMinimumIsBlocked() {
        // The server's minimum is one above this build's version code, so the build falls below
        // it.
        server.promo.setVersions(BuildConfig.VERSION_CODE + 1L)
        open()
        // Reads the latest dialog's message each time it is called, giving null until a dialog
        // with a message view is shown.
        val message = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        Mailbox.waitFor { message() == app.getString(R.string.version_outdated) }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Not cancelable, so the outdated-version dialog can't be dismissed.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
    }

    /** The list's first adapter: the banner row above the envelopes. */
    private fun bannerRow(activity: MainActivity): Pair<RecyclerView, RecyclerView.Adapter<*>> {
        // The envelope list inside whichever fragment fills message_list_frame; !! fails the test
        // if there is none.
        val list = activity.supportFragmentManager.findFragmentById(R.id.message_list_frame)!!.requireView().findViewById<RecyclerView>(R.id.message_list)
        // The list's adapter is a ConcatAdapter whose first child is the banner row's adapter.
        return list to (list.adapter as ConcatAdapter).adapters.first()
    }

    @Test
    fun bannerRowShownAndReported() {
        val (list, _) = bannerRow(open())
        // Position 0 turns into a banner holder only once the banner row has content.
        Mailbox.waitFor { list.findViewHolderForAdapterPosition(0) is AdsBannerAdapter.BannerViewHolder }
        val web = (list.findViewHolderForAdapterPosition(0) as AdsBannerAdapter.BannerViewHolder).adsWebView
        Mailbox.waitFor { shadowOf(web).lastLoadedUrl?.endsWith("/banners/app_top.html") == true }
        // The shadow WebView doesn't run pages, so the test calls the app's own client as if the
        // banner page had finished loading.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl) // the page loaded
        Mailbox.waitFor { server.promo.impressions("app_top") == 1 }
    }

    @Test
    fun mailPlusAccountGetsNoBanner() {
        server.promo.setMailPlus(EMAIL, true)
        val (list, banners) = bannerRow(open())
        settle()
        // No banner row at all, so position 0 holds an envelope.
        assertEquals(0, banners.itemCount)
        assertFalse(list.findViewHolderForAdapterPosition(0) is AdsBannerAdapter.BannerViewHolder)
        assertEquals(0, server.promo.impressions("app_top"))
    }

    @Test
    fun subscriptionWithoutBillingOffersWebPage() {
        val account = Mailbox.account(app, server)
        // The profile sync stores the account's user data that the subscription screen reads.
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_PROFILE)
        val intent = Intent(app, SubscriptionActivity::class.java).putExtra("ACCOUNT", account).putExtra("domain_name", false)
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        Mailbox.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent's data is the web purchase page.
        assertEquals("https://billing.provider.example/premium/mail", shadowOf(app).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
        assertEquals(0, server.promo.purchaseAttempts())
        assertEquals("0", AccountManager.get(app).getUserData(account, "mail_plus"))
    }

    /** A promoted unread mail's row shows the promotion's unread colour as drawn in the window; a plain row doesn't. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun promotedMailRowIsDrawnInThePromotionsColour() {
        // A promotion and a plain message go in before the first sync.
        server.addPromotion(EMAIL, "INBOX", "shop@store.example", "Sale", "1")
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        val activity = open()
        val (list, _) = bannerRow(activity)
        val row = { subject: String -> Mailbox.views(list).firstOrNull { (it as? TextView)?.text == subject }?.let { list.findContainingItemView(it) } }
        // Waits until the Sale row's background is a ColorDrawable of that colour and the Hello
        // row is laid out, so the pixels are read only after the colour is set.
        Mailbox.waitFor { row("Sale")?.background.let { it is ColorDrawable && it.color == Color.parseColor("#FFE9C7") } && row("Hello") != null }
        val root = activity.window.decorView
        // Draws the whole window into a bitmap; native graphics mode makes the pixels real.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // A point of the row's padding, above its texts.
        val drawn = { subject: String -> IntArray(2).also { row(subject)!!.getLocationInWindow(it) }.let { shot.getPixel(it[0] + row(subject)!!.width / 2, it[1] + 2) } }
        assertEquals(Color.parseColor("#FFE9C7"), drawn("Sale"))
        // The plain row, read at the same point, differs, so the colour comes from the promotion.
        assertNotEquals(Color.parseColor("#FFE9C7"), drawn("Hello"))
    }

    @Test
    fun newsBadgeShowsWhenTheRemoteConfigTurnsItOn() {
        // The remote config turns the news badge on before the activity opens.
        server.promo.setRemoteConfig(MainActivity.NEWS_BADGE_VALUE, "true")
        val activity = open()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        Mailbox.waitFor { tabs.getBadge(R.id.news)?.isVisible == true }
    }

    @Test
    fun newsTabOpensInAccountLanguage() {
        val activity = open()
        // Set after open but before the tab switch, so the news fragment reads lv when it is
        // created.
        AccountManager.get(app).setUserData(Account(EMAIL, app.getString(R.string.accountType)), "news_language", "lv")
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.news
        Mailbox.waitFor { activity.supportFragmentManager.findFragmentById(R.id.message_list_frame) is NewsFragment }
        val news = activity.supportFragmentManager.findFragmentById(R.id.message_list_frame)!!.requireView()
        // The first WebView in the news view must load an address whose first query parameter is
        // language, set to lv.
        Mailbox.waitFor { Mailbox.views(news).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }?.startsWith("https://news.portal.example/widget?language=lv&") == true }
    }

    /** A launcher tap while the news tab is shown reaches the singleTop activity as a new intent. */
    @Test
    fun newIntentOnNewsTabKeepsTheNews() {
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        // The controller is kept so the new intent can go to the same instance.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.news
        Mailbox.waitFor { activity.supportFragmentManager.findFragmentById(R.id.message_list_frame) is NewsFragment }
        // newIntent delivers the launcher's intent to the running activity instead of creating
        // another.
        controller.newIntent(Intent(app, MainActivity::class.java).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.message_list_frame) is NewsFragment)
    }

    /** The device's media store, holding the one photo the picker returns. */
    class Gallery : ContentProvider() {
        private fun photo() = File(context!!.filesDir, "photo.png")
        override fun onCreate() = true
        /**
         * Whatever the query, one row whose DATA column holds the photo's path.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(photo().path)) }
        override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(photo(), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes aren't supported: insert gives null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** In native graphics, as the device decodes the photo-sized picture before its upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedAvatarIsUploaded() {
        val photo = File(app.filesDir, "photo.png")
        // A 640 by 480 PNG; PNG is lossless, so the quality of 100 is ignored.
        photo.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Registers Gallery under the media authority, so content URIs there resolve to the photo.
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        val activity = open()
        // Tapping the drawer's account header starts the file picker for a result.
        activity.findViewById<View>(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FilePickerDialogActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(Prefs(app, AppConf.get(app)).themeMode, picker.intent.getStringExtra(Prefs.KEY_THEME))
        // Hands back a content URI under the media authority, as the picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(MainActivity.AVATAR_IMAGE_URL, "content://media/external/images/media/1"))
        val account = Account(EMAIL, app.getString(R.string.accountType))
        // The saved avatar file must match the photo's length, and the account must be marked for
        // upload.
        Mailbox.waitFor { UserData.avatarFile(app, account).length() == photo.length() && AccountManager.get(app).getUserData(account, "avatar_dirty") == "true" }
        Mailbox.sync(app, account, MailSyncAdapter.SYNC_PROFILE)
        assertTrue(server.promo.avatar(EMAIL)!!.isNotEmpty())
        assertEquals("false", AccountManager.get(app).getUserData(account, "avatar_dirty"))
    }
}
