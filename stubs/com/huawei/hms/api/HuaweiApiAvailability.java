// Stand-in for com.huawei.hms:base (HuaweiApiAvailability), which no registry serves. Without the
// HMS core the stand-in answers that Huawei Mobile Services are missing.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        // Fixed, even on devices where HMS Core is installed.
        return ConnectionResult.SERVICE_MISSING;
    }
}
