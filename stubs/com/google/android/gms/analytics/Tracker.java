// Stand-in for com.google.android.gms:play-services-analytics (Tracker): hits are logged, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GAv4";

    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setSampleRate(double sampleRate) {
        params.put("&sf", Double.toString(sampleRate));
    }

    public void setAnonymizeIp(boolean anonymize) {
        params.put("&aip", anonymize ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /**
     * Logs the merged hit, unlike the library's Tracker, which sends it to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        Log.d(TAG, "hit not sent (no analytics backend): " + merged);
    }
}
