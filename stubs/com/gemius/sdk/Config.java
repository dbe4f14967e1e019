// Stand-in for the Gemius audience-measurement SDK (com.gemius.sdk.Config), which no public
// registry serves. Keeps the app info and logging switch; the stand-in sends no hits.
package com.gemius.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

public class Config {
    private static volatile String appName;
    private static volatile String appVersion;
    private static volatile boolean loggingEnabled;

    public interface UserAgentCallback {
        void onUserAgentResolved(String userAgent);
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /** The system WebView user agent, followed by the app info when it is set; answered on the main thread. */
    public static void getSdkUserAgent(Context context, UserAgentCallback callback) {
        Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            String userAgent = WebSettings.getDefaultUserAgent(appContext);
            if (appName != null) {
                userAgent += " " + appName + (appVersion != null ? "/" + appVersion : "");
            }
            callback.onUserAgentResolved(userAgent);
        });
    }
}
