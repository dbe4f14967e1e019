/*
 * Builds the widget without a collection adapter. updateAppWidget fills in the header and button
 * PendingIntents at once, then a background task reads the configured mailbox, adds up to five row
 * views to a plain container and pushes the whole layout. Each row gets its own click
 * PendingIntent carrying the account, folder, subject and envelope row id. A single static content
 * observer, registered on the first onUpdate, rebuilds every widget of the InboxAppWidgetProvider
 * component whenever the envelope list URI reports a change. onReceive maps the custom actions to
 * activity launches before the base handling runs.
 */
package lv.inbox.mailapp.activity.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.BaseColumns;
import android.widget.RemoteViews;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.activity.message.MessageActivity;
import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.EnvelopeHelper;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.DateUtil;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.compose.data.ComposeAction;
import lv.inbox.v2.compose.ui.ComposeActivity;
import lv.inbox.v2.folders.FolderListFragment;

public class PreJBWidgetProvider extends AppWidgetProvider {

    /**
     * Static, so only the first onUpdate in a process registers an observer; because it is an
     * inner class, it keeps a reference to the delegate instance that created it.
     */
    private static MailDataProviderObserver sDataObserver;
    private static AppConf appConf;


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        if (appConf == null) {
            appConf = AppConf.get(context);
        }

        ContentResolver r = context.getContentResolver();
        if (sDataObserver == null) {
            AppWidgetManager appWidgetManager2 = AppWidgetManager
                    .getInstance(context);
            ComponentName cn = new ComponentName(context, InboxAppWidgetProvider.class);
            // Built with the context passed to this onUpdate, which onChange later reuses for
            // every rebuild; with a null handler, onChange is not posted to any looper.
            sDataObserver = new MailDataProviderObserver(context, appWidgetManager2, cn, null);
            r.registerContentObserver(InboxContentUriResolver.getEnvelopeListUri(appConf), true,
                    sDataObserver);
        }

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public class MailDataProviderObserver extends ContentObserver {
        private AppWidgetManager mAppWidgetManager;
        private ComponentName mComponentName;
        private final Context context;

        public MailDataProviderObserver(Context context, AppWidgetManager mgr, ComponentName cn,
                                 Handler h) {
            super(h);
            this.mAppWidgetManager = mgr;
            this.mComponentName = cn;
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Rebuilds each widget in full instead of notifying a list adapter, since this layout
            // has none; each call starts its own background query.
            int[] appWidgetIds = mAppWidgetManager.getAppWidgetIds(mComponentName);
            for (int i : appWidgetIds) {
                updateAppWidget(context, mAppWidgetManager, i);
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String action = intent.getAction();

        if (action.equals(InboxAppWidgetProvider.COMPOSE_ACTION)) {
            Intent i = new Intent(ctx, ComposeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("compose_action", ComposeAction.SEND_TO.getAction());

            ctx.startActivity(i);

        } else if (action.equals(InboxAppWidgetProvider.OPEN_MAILBOX_ACTION)) {
            Intent i = new Intent(ctx, MainActivity.class);
            i.putExtras(intent.getExtras());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ctx.startActivity(i);

        } else if (action.equals(InboxAppWidgetProvider.CLICK_ACTION)) {
            Intent i = new Intent(ctx, MessageActivity.class);
            // Forwards all extras from the tapped PendingIntent, so for row clicks MessageActivity
            // gets the row id, subject, account and folder set in cursorToRemoteView.
            i.putExtras(intent.getExtras());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ctx.startActivity(i);
        }
        // Runs after the custom actions, so standard widget broadcasts still reach the base
        // dispatch.
        super.onReceive(ctx, intent);
    }


    public static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {
        final WidgetConfigurationActivity.WidgetConf config = new WidgetConfigurationActivity.WidgetConf(appWidgetId, context);
        final EnvelopeDataSource envelopeDataSource = new EnvelopeDataSource(context, config.getAccount());
        // All header, button and row changes are collected on this one RemoteViews and sent to the
        // manager only at the end of the background task.
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout_compat);

        rv.setTextViewText(R.id.account_name, config.getAccount());
        rv.setTextViewText(R.id.folder_name, config.getMailbox());


        //compose button
        Intent composeIntent = new Intent(context, InboxAppWidgetProvider.class);
        composeIntent.setAction(InboxAppWidgetProvider.COMPOSE_ACTION);
        composeIntent.putExtra(Prefs.ACTIVE_USER, config.getAccount());
        // A fixed request code: every widget's compose intent matches the same PendingIntent,
        // while the open mailbox intent below uses the widget id to stay separate.
        PendingIntent composePendingIntent = PendingIntent.getBroadcast(context, "compose".hashCode(),
                composeIntent, AndroidUtils.getFlag());
        rv.setOnClickPendingIntent(R.id.compose_btn, composePendingIntent);

        //open mailbox button
        Intent openMailboxIntent = new Intent(context, InboxAppWidgetProvider.class);
        openMailboxIntent.setAction(InboxAppWidgetProvider.OPEN_MAILBOX_ACTION);
        openMailboxIntent.putExtra(Prefs.ACTIVE_USER, config.getAccount());
        openMailboxIntent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), config.getMailbox());
        PendingIntent openMailboxPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                openMailboxIntent, AndroidUtils.getFlag());
        rv.setOnClickPendingIntent(R.id.logo_btn, openMailboxPendingIntent);


        // Records the removal of any rows in the container ahead of the additions below, so the
        // rows shown are only those added in this build.
        rv.removeAllViews(R.id.message_list_container);

        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                try {
                    Cursor cursor = envelopeDataSource
                            .getCursorForEnvelopesByFolderFlagAndQuery(config.getMailbox(),
                                    0, null);
                    // A null cursor ends the task without any update, so the widget keeps whatever
                    // it showed before.
                    if (cursor == null) {
                        return null;
                    }
                    cursor.moveToFirst();

                    // Stops after five rows or at the cursor's end. A mailbox of 12 envelopes
                    // yields 5 rows and one of 3 yields 3. For an empty one moveToFirst returns
                    // false and the loop is skipped, so the widget gets an empty list.
                    int max = 5;
                    int i = 0;
                    while (i < max && !cursor.isAfterLast()) {
                        // The row is built before moveToNext because cursorToRemoteView reads the
                        // current row.
                        RemoteViews item = cursorToRemoteView(cursor, context, config);
                        cursor.moveToNext();
                        rv.addView(R.id.message_list_container, item);
                        i++;
                    }

                    cursor.close();
                    appWidgetManager.updateAppWidget(appWidgetId, rv);
                } catch (Exception e) {
                    return null;
                }
                return null;
            }
        }.execute();
    }


    /**
     * Turns the cursor's current row into a widget_item view without moving the cursor.
     */
    private static RemoteViews cursorToRemoteView(Cursor cursor, Context context, WidgetConfigurationActivity.WidgetConf conf) {
        Envelope e = EnvelopeHelper.cursorToEnvelope(cursor, AppConf.get(context));
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item);

        rv.setTextViewText(R.id.testDate, DateUtil.dateToString(e.getRecievedDateTime(), context));
        rv.setTextViewText(R.id.textSubject, e.getSubject());
        rv.setTextViewText(R.id.textFrom, getFromByEnvelope(e, context));

        //message flag
        if (e.isAnswered()) {
            rv.setImageViewResource(R.id.message_flag, R.drawable.ic_action_reply);
        } else if (e.isForwarded()) {
            rv.setImageViewResource(R.id.message_flag, R.drawable.ic_action_forwarded);
        } else if (e.isUnseen()) {
            rv.setImageViewResource(R.id.message_flag, R.drawable.ic_action_unread);
        } else {
            rv.setImageViewResource(R.id.message_flag, R.drawable.empty);
        }

        if (e.isImportant()) {
            rv.setImageViewResource(R.id.flag_important, R.drawable.ic_flag_important);
        } else {
            rv.setImageViewResource(R.id.flag_important, R.drawable.empty);
        }

        if (e.isHasAttachments()) {
            rv.setImageViewResource(R.id.message_list_item_attachemt, R.drawable.ic_action_attachment);
        } else {
            rv.setImageViewResource(R.id.message_list_item_attachemt, R.drawable.empty);
        }


        Intent intent = new Intent(context, InboxAppWidgetProvider.class);
        intent.setAction(InboxAppWidgetProvider.CLICK_ACTION);
        intent.putExtra(Prefs.ACTIVE_USER, conf.getAccount());
        intent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), conf.getMailbox());
        intent.putExtra("subject", e.getSubject());
        // Read from the same row as the envelope; this id is what MessageActivity receives through
        // onReceive.
        intent.putExtra(EnvelopeListFragment.ENVELOPE_ROWID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
        // Each row needs its own PendingIntent, since intents that differ only in extras would
        // match. The message uid cast to int serves as the request code, so uids that are equal in
        // their low 32 bits share one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) e.getMsguid(),
                intent, AndroidUtils.getFlag());
        rv.setOnClickPendingIntent(R.id.widget_item, pendingIntent);

        return rv;
    }


    /**
     * Returns the first sender's toString, or the localized unknown string when the array is
     * empty.
     */
    private static String getFromByEnvelope(Envelope e, Context context) {
        EmailAddress[] froms = e.getFroms();

        if (froms.length > 0) {
            return (froms[0]).toString();
        }
        return context.getString(R.string.unknown);
    }
}
