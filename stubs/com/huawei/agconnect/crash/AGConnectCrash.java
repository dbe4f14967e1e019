// Stand-in for com.huawei.agconnect:agconnect-crash, which no registry serves. Keeps the
// collection switch and logs the user id; there is no AppGallery Connect backend to report to.
package com.huawei.agconnect.crash;

import android.util.Log;

public class AGConnectCrash {
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    private volatile boolean collectionEnabled;

    private AGConnectCrash() {
    }

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void enableCrashCollection(boolean enable) {
        collectionEnabled = enable;
    }

    public void setUserId(String userId) {
        Log.d("AGConnectCrash", "user " + userId + ", collection " + (collectionEnabled ? "on" : "off") + " (no backend)");
    }
}
