package lv.inbox.mailapp

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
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

/** The home-screen widget (issue 12), with Robolectric's AppWidgetManager as the host. */
@RunWith(DeviceRunner::class)
class WidgetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = Mailbox.server()

    @After
    fun stop() = server.stop()

    @Test
    fun configuredWidgetListsFolderAndOpensComposeAndMessage() {
        server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
        Mailbox.sync(app, Mailbox.account(app, server), MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        val widgets = AppWidgetManager.getInstance(app)
        val id = shadowOf(widgets).createWidget(InboxAppWidgetProvider::class.java, R.layout.widget_layout)

        // Configuring: the account and the folder picked in the spinners, then OK.
        val config = Robolectric.buildActivity(WidgetConfigurationActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val folders = config.findViewById<Spinner>(R.id.spinner_folder)
        Mailbox.waitFor { folders.adapter.count > 0 }
        folders.setSelection((0 until folders.adapter.count).first { folders.adapter.getItem(it) == "INBOX" })
        shadowOf(Looper.getMainLooper()).idle()
        config.findViewById<View>(R.id.button_ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)

        // The list as the host gets it from the widget's service.
        val factory = Robolectric.setupService(InboxAppWidgetService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        factory.onCreate()
        assertEquals(1, factory.count)
        val row = factory.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals("Hello", row.findViewById<TextView>(R.id.textSubject).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.textFrom).text.contains("ann"))

        val widget = shadowOf(widgets).getViewFor(id)
        widget.findViewById<View>(R.id.compose_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ComposeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        widget.findViewById<AdapterView<*>>(R.id.widget_message_list).performItemClick(row, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val message = shadowOf(app).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, message.component!!.className)
        assertTrue(message.getLongExtra(EnvelopeListFragment.ENVELOPE_ROWID, -1) > 0)
    }
}
