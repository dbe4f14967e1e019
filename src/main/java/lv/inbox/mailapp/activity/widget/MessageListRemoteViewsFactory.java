/*
 * Supplies the rows of the widget's message list collection: it opens a cursor over the envelopes
 * of the account and mailbox stored in the widget's configuration, and turns each row into a
 * widget_item view. The widget id comes from the service intent. onCreate and onDataSetChanged
 * open the cursor and onDestroy closes it, so getCount and getViewAt work only between onCreate
 * and onDestroy. Each row carries a fill-in intent holding the envelope row id, which the system
 * merges into the click template set on the list.
 */
package lv.inbox.mailapp.activity.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.EnvelopeHelper;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.DateUtil;

/**
 * Remote View Factory for message list.
 */
public class MessageListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = MessageListRemoteViewsFactory.class.getName();

    private Context context;
    private Cursor cursor;
    private int appWidgetId;
    private AppConf appConf;


    /**
     * Default constructor.
     * @param ctx Context.
     * @param intent Event's intent.
     */
    public MessageListRemoteViewsFactory(Context ctx, Intent intent) {
        context = ctx;
        // Falls back to INVALID_APPWIDGET_ID when the intent lacks the extra; the id is used only
        // to look up the widget's configuration.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        appConf = AppConf.get(ctx);
        Log.d(TAG, "Initing MessageListRemoteViewsFactory for appWidgetId: " + appWidgetId);
    }

    @Override
    public void onCreate() {
        cursor = getCursor();
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions the shared cursor first, since both the envelope conversion and the _ID read
        // below take the current row.
        cursor.moveToPosition(position);
        Envelope e = EnvelopeHelper.cursorToEnvelope(cursor, appConf);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item);

        rv.setTextViewText(R.id.testDate, DateUtil.dateToString(e.getRecievedDateTime(), context));
        rv.setTextViewText(R.id.textSubject, e.getSubject());
        rv.setTextViewText(R.id.textFrom, getFromByEnvelope(e));

        //message flag
        if (e.isAnswered()) {
            rv.setImageViewResource(R.id.message_flag, R.drawable.dot_replied);
        } else if (e.isForwarded()) {
            rv.setImageViewResource(R.id.message_flag, R.drawable.dot_forwarded);
        } else if (e.isUnseen()) {
            rv.setImageViewResource(R.id.message_flag, R.drawable.dot);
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

        // Translate rowId to pass it to generate intent.
        Intent itemIntent = new Intent();
        Bundle args = new Bundle();
        // The fill-in intent adds only this extra; the action, target and account and folder
        // extras come from the template PendingIntent set on the list.
        args.putLong(EnvelopeListFragment.ENVELOPE_ROWID, cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));

        itemIntent.putExtras(args);
        rv.setOnClickFillInIntent(R.id.widget_item, itemIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;  //we will use instead empty view from widget layout.
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Closes the old cursor before querying again; the configuration is read afresh, so a
        // changed account or mailbox is picked up here.
        if (cursor != null) {
            cursor.close();
        }
        cursor = getCursor();
    }


    private Cursor getCursor() {
        WidgetConfigurationActivity.WidgetConf wc = new WidgetConfigurationActivity.WidgetConf(appWidgetId, context);
        return new EnvelopeDataSource(context, wc.getAccount())
                .getCursorForEnvelopesByFolderFlagAndQuery(wc.getMailbox(),
                        0, null);
    }

    /**
     * Takes the first sender's toString; with an empty array it returns the localized unknown
     * string.
     */
    private String getFromByEnvelope(Envelope e) {
        EmailAddress[] froms = e.getFroms();

        if (froms.length > 0) {
            return (froms[0]).toString();
        }
        return context.getString(R.string.unknown);
    }

}
