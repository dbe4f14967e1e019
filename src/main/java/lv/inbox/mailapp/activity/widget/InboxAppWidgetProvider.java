/*
 * Receives the app widget's broadcasts and hands each one to one of two delegate providers, chosen
 * by AndroidUtils.isPreHoneyComb() on every call, then runs the base AppWidgetProvider handling.
 * The delegates are plain objects that are never registered with the system, so everything they do
 * happens through these forwarding calls. The action strings below are what they put on their
 * button PendingIntents and match in their own onReceive.
 */
package lv.inbox.mailapp.activity.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import lv.inbox.mailapp.util.AndroidUtils;

/**
 * App widget provider.
 */
public class InboxAppWidgetProvider extends AppWidgetProvider {

    /**
     * Custom broadcast actions: the delegates set them on intents aimed back at this class, and
     * their onReceive turns each one into an activity launch.
     */
    public static final String COMPOSE_ACTION = "compose_action";
    public static final String OPEN_MAILBOX_ACTION = "open_mailbox_action";
    public static final String CLICK_ACTION = "click_action";

    private PostJBWidgetProvider postJBWidgetProvider = new PostJBWidgetProvider();
    private PreJBWidgetProvider preJBWidgetProvider = new PreJBWidgetProvider();

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        if (AndroidUtils.isPreHoneyComb()) {
            preJBWidgetProvider.onUpdate(context, appWidgetManager, appWidgetIds);
        } else {
            postJBWidgetProvider.onUpdate(context, appWidgetManager, appWidgetIds);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (AndroidUtils.isPreHoneyComb()) {
            preJBWidgetProvider.onReceive(ctx, intent);
        } else {
            postJBWidgetProvider.onReceive(ctx, intent);
        }
        super.onReceive(ctx, intent);
    }


    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        if (AndroidUtils.isPreHoneyComb()) {
            PreJBWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId);
        } else {
            PostJBWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
