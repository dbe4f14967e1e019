/*
 * Tests the home-screen widget from start to finish. A message is put in the stub server's INBOX
 * and synced, and a widget is created from the provider and its layout.
 * WidgetConfigurationActivity is then driven through its account and folder spinners and OK. After
 * that, the host's view is laid out so its list shows the message, and the compose button must
 * start ComposeActivity. A row click must start MessageActivity with a positive envelope row id.
 * The row click goes through an adapter built over the widget service's factory, and the server is
 * stopped after each test.
 */
package lv.inbox.mailapp

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.activity.main.EnvelopeListFragment
import lv.inbox.mailapp.activity.message.MessageActivity
import lv.inbox.mailapp.activity.widget.InboxAppWidgetProvider
import lv.inbox.mailapp.activity.widget.InboxAppWidgetService
import lv.inbox.mailapp.activity.widget.WidgetConfigurationActivity
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.v2.compose.ui.ComposeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home-screen widget, with Robolectric's AppWidgetManager as the host. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class WidgetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = Mailbox.server()

    @After
    fun stop() = server.stop()

    @Test
    fun configuredWidgetListsFolderAndOpensComposeAndMessage() {
        // One INBOX message from ann with the subject Hello, which the row assertions look for.
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        // The two sync flags are combined with or, so folders and envelopes are both synced before
        // the widget exists. The spinners and the list read that synced data.
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        val widgets = AppWidgetManager.getInstance(app)
        // The returned id ties together the configuration activity, the host's view and the
        // service factory below.
        val id = shadowOf(widgets).createWidget(InboxAppWidgetProvider::class.java, R.layout.widget_layout)

        // Configuring: the account and the folder picked in the spinners, then OK.
        val config = Robolectric.buildActivity(WidgetConfigurationActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val folders = config.findViewById<Spinner>(R.id.spinner_folder)
        val accounts = config.findViewById<Spinner>(R.id.spinner_account_selector)
        // Choosing the first account fills the folder spinner, but not at once, hence the wait on
        // its adapter.
        accounts.setSelection(0)
        Mailbox.waitFor { folders.adapter.count > 0 }
        // first throws when INBOX is not among the folders; items are compared with the plain
        // folder name.
        folders.setSelection((0 until folders.adapter.count).first { folders.adapter.getItem(it) == "INBOX" })
        // Runs pending main-thread work, such as the spinner selection callbacks, before OK reads
        // the choices.
        shadowOf(Looper.getMainLooper()).idle()
        config.findViewById<View>(R.id.button_ok).performClick()
        // RESULT_OK is the configuration's sign that the widget was set up.
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)

        // The host's list over the widget's service (Robolectric's RemoteViewsAdapter), laid out as on the screen.
        val widget = shadowOf(widgets).getViewFor(id)
        val list = widget.findViewById<ListView>(R.id.widget_message_list)
        // Until the widget is measured and laid out, the ListView has no child rows and
        // getChildAt(0) would give null. The specs fix an exact 1080 by 1920 size.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, 1080, 1920)
        // Exactly one row, the single message synced above.
        assertEquals(1, list.adapter.count)
        val row = list.getChildAt(0)
        assertEquals("Hello", row.findViewById<TextView>(R.id.textSubject).text.toString())
        // Checks only that the sender text contains ann, not its exact form.
        assertTrue(row.findViewById<TextView>(R.id.textFrom).text.contains("ann"))

        widget.findViewById<View>(R.id.compose_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started activity is read from the application's queue, where the compose button's
        // click lands.
        assertEquals(ComposeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The device's RemoteViewsAdapter marks the factory's views as collection items (fill-in intents work only
        // there); Robolectric's leaves that out, so the host's adapter is given here as the device has it.
        val factory = Robolectric.setupService(InboxAppWidgetService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).also { it.onCreate() }
        // The constant and the addFlags method below are looked up by reflection because they are
        // not part of the public SDK API.
        val item = RemoteViews::class.java.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null)
        // The list's adapter is replaced with one that asks the factory directly. Count and ids
        // come from the factory, and each row's RemoteViews gets the collection-child flag before
        // it is applied into the list. The list never asks for items here, so getItem returns
        // null.
        list.adapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(position: Int) = null
            override fun getItemId(position: Int) = factory.getItemId(position)
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = factory.getViewAt(position)
                .also { RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(it, item) }.apply(app, parent)
        }
        // Measured and laid out again so that rows from the new adapter exist before the click.
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, 1080, 1920)
        // Clicks row 0, whose id is 0.
        list.performItemClick(list.getChildAt(0), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val message = shadowOf(app).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, message.component!!.className)
        // -1 is the fallback when the extra is missing, so a missing id fails the check, and so
        // does 0.
        assertTrue(message.getLongExtra(EnvelopeListFragment.ENVELOPE_ROWID, -1) > 0)
    }
}
