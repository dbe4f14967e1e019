package lv.inbox.mailapp.activity.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Service that provides RemoteViewFactory.
 * Permission BIND_REMOTEVIEWS is required for any service that implements RemoteViewsService.
 */
public class InboxAppWidgetService extends RemoteViewsService {

    /**
     * Factory.
     * @param intent intent
     * @return RemoteViewsFactory
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is passed because the factory outlives this call. The intent
        // carries the widget id that the factory reads.
        return new MessageListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
