// Stand-in for the Gemius audience-measurement SDK (AudienceEvent), which no public registry
// serves. sendEvent sends nothing; with logging enabled it logs what the hit would carry.
package com.gemius.sdk.audience;

import android.content.Context;
import android.util.Log;

import com.gemius.sdk.Config;

public class AudienceEvent extends BaseEvent {
    public AudienceEvent(Context context) {
    }

    @Override
    public void sendEvent() {
        if (Config.isLoggingEnabled()) {
            AudienceConfig config = AudienceConfig.getSingleton();
            Log.d("GemiusSDK", "not sent: " + getEventType() + " " + extraParameters
                    + " for " + config.getScriptIdentifier() + " at " + config.getHitCollectorHost());
        }
    }
}
