/*
 * Builds the collection-based widget: each widget gets header texts, two button PendingIntents and
 * a list backed by InboxAppWidgetService, and item clicks in the list go through a shared click
 * template. A single static content observer, registered on the first onUpdate, tells every widget
 * instance that its list data changed whenever the envelope list URI reports a change, which makes
 * the factory requery instead of rebuilding the layout. onReceive turns the custom actions into
 * activity launches. A widget whose configured account no longer exists gets the account_removed
 * layout instead.
 */
package lv.inbox.mailapp.activity.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.activity.message.MessageActivity;
import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.compose.data.ComposeAction;
import lv.inbox.v2.compose.ui.ComposeActivity;
import lv.inbox.v2.folders.FolderListFragment;

import timber.log.Timber;

public class PostJBWidgetProvider extends AppWidgetProvider {

    /**
     * Static, so registration happens once per process no matter how many widgets or delegate
     * instances exist.
     */
    private static MailDataProviderObserver sDataObserver;
    private static Handler sWorkerQueue;
    private static AppConf appConf;


    /**
     * Returns true when no account of the app's account type has the name stored for this widget;
     * a null stored name matches nothing and so also counts as deleted.
     */
    private static boolean isDeleted(int appWidgetId, Context context) {
        WidgetConfigurationActivity.WidgetConf config = new WidgetConfigurationActivity.WidgetConf(appWidgetId, context);
        String account = config.getAccount();
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(AppConf.get(context).getAccountType());
        boolean found = false;

        for (Account a : accounts) {
            if (a.name.equals(account)) {
                found = true;
                break;
            }
        }
        return !found;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Cached lazily because the envelope list URI below depends on it.
        if (appConf == null) {
            appConf = AppConf.get(context);
        }

        ContentResolver r = context.getContentResolver();
        if (sDataObserver == null) {
            AppWidgetManager appWidgetManager2 = AppWidgetManager
                    .getInstance(context);
            ComponentName cn = new ComponentName(context, InboxAppWidgetProvider.class);
            sDataObserver = new MailDataProviderObserver(appWidgetManager2, cn, sWorkerQueue);
            // notifyForDescendants is true, so changes reported on any URI under the envelope list
            // URI also reach the observer.
            r.registerContentObserver(InboxContentUriResolver.getEnvelopeListUri(appConf), true,
                    sDataObserver);
        }

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String action = intent.getAction();

        if (action.equals(InboxAppWidgetProvider.COMPOSE_ACTION)) {
            Intent i = new Intent(ctx, ComposeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context, not from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("compose_action", ComposeAction.SEND_TO.getAction());

            ctx.startActivity(i);

        } else if (action.equals(InboxAppWidgetProvider.OPEN_MAILBOX_ACTION)) {
            Intent i = new Intent(ctx, MainActivity.class);
            // Carries over the active user and folder name that updateAppWidget put on this
            // intent.
            i.putExtras(intent.getExtras());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ctx.startActivity(i);

        } else if (action.equals(InboxAppWidgetProvider.CLICK_ACTION)) {
            Intent i = new Intent(ctx, MessageActivity.class);
            // For item clicks these extras are the template's account, folder and widget id plus
            // the row id from the factory's fill-in intent.
            i.putExtras(intent.getExtras());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ctx.startActivity(i);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Intent adapterIntent = new Intent(context, InboxAppWidgetService.class);
        adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI form into its data makes it differ per widget id, because
        // intent matching compares data but ignores extras; without it, intents for different
        // widgets would compare equal and could be served by the same factory.
        adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // Checked before anything else is built, so a widget for a removed account shows only that
        // layout, with no buttons or list.
        if (isDeleted(appWidgetId, context)) {
            appWidgetManager.updateAppWidget(appWidgetId,
                    new RemoteViews(context.getPackageName(), R.layout.account_removed));
            return;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        WidgetConfigurationActivity.WidgetConf config = new WidgetConfigurationActivity.WidgetConf(appWidgetId, context);

        rv.setTextViewText(R.id.account_name, config.getAccount());
        rv.setTextViewText(R.id.folder_name, config.getMailbox());
        rv.setRemoteAdapter(R.id.widget_message_list, adapterIntent);
        rv.setEmptyView(R.id.widget_message_list, R.id.empty_list);


        //compose button
        Intent composeIntent = new Intent(context, InboxAppWidgetProvider.class);
        composeIntent.setAction(InboxAppWidgetProvider.COMPOSE_ACTION);
        composeIntent.putExtra(Prefs.ACTIVE_USER, config.getAccount());
        // Request code 0 is the same for every widget, so their compose intents match and map to
        // one PendingIntent; which extras it keeps depends on the flag from
        // AndroidUtils.getFlag().
        PendingIntent composePendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                composeIntent, AndroidUtils.getFlag());
        rv.setOnClickPendingIntent(R.id.compose_btn, composePendingIntent);

        //open mailbox button
        Intent openMailboxIntent = new Intent(context, InboxAppWidgetProvider.class);
        openMailboxIntent.setAction(InboxAppWidgetProvider.OPEN_MAILBOX_ACTION);
        openMailboxIntent.putExtra(Prefs.ACTIVE_USER, config.getAccount());
        openMailboxIntent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), config.getMailbox());
        // Using the widget id as request code keeps a separate PendingIntent, and so a separate
        // account and folder, for each widget.
        PendingIntent openMailboxPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                openMailboxIntent, AndroidUtils.getFlag());
        rv.setOnClickPendingIntent(R.id.logo_btn, openMailboxPendingIntent);


        //envelope item click intent template
        Intent clickIntent = new Intent(context, InboxAppWidgetProvider.class);
        clickIntent.setAction(InboxAppWidgetProvider.CLICK_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data is set before the account and folder extras are added, so it encodes only the
        // action, component and widget id; that is still enough to keep each widget's template
        // distinct despite request code 0.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        clickIntent.putExtra(Prefs.ACTIVE_USER, config.getAccount());
        clickIntent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), config.getMailbox());
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                clickIntent, AndroidUtils.getFlag());
        rv.setPendingIntentTemplate(R.id.widget_message_list, clickPendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }


    public static class MailDataProviderObserver extends ContentObserver {
        private AppWidgetManager mAppWidgetManager;
        private ComponentName mComponentName;

        public MailDataProviderObserver(AppWidgetManager mgr, ComponentName cn, Handler h) {
            super(h);
            mAppWidgetManager = mgr;
            mComponentName = cn;
        }

        @Override
        public void onChange(boolean selfChange) {
            Timber.d("Observed change in content provider, mComponentName: %s", mComponentName);
            // Only signals that the list data changed for every widget of the
            // InboxAppWidgetProvider component; each factory's onDataSetChanged then requeries,
            // while headers and buttons stay as last built.
            mAppWidgetManager.notifyAppWidgetViewDataChanged(
                    mAppWidgetManager.getAppWidgetIds(mComponentName), R.id.widget_message_list);
        }
    }

}
