/*
 * Configures the audience-measurement SDK and sends screen-view hits to it. init sets the script
 * identifier and the hit collector host from string resources, so it has to run before track.
 * track reports every call as a full page view, tagged with the activity's gemiusId under the
 * "screen" parameter.
 */
package lv.inbox.mailapp.util;

import android.content.Context;

import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;

public class GemiusTracker {

    public static void init(Context context) {
        Config.setAppInfo("qa.inbox.mailapp", "6.10.22");
        AudienceConfig.getSingleton().setScriptIdentifier(context.getString(R.string.gemiusCode));
        AudienceConfig.getSingleton().setHitCollectorHost("https://" + context.getString(R.string.gemiusPrefix) + ".hit.gemius.pl");
    }

    public static void track(AppStateFragmentActivity activity) {
        Config.setLoggingEnabled(false);
        // The app identifier set in init is replaced here on every hit by the gemiusId resource
        // value.
        Config.setAppInfo(activity.getString(R.string.gemiusId), "6.10.22");
        AudienceEvent event = new AudienceEvent(activity);
        event.setEventType(BaseEvent.EventType.FULL_PAGEVIEW);
        event.addExtraParameter("screen", activity.gemiusId());
        event.sendEvent();
    }
}
