// Stand-in for judemanutd AutoStarter, which no registry serves. Opens the vendor screen where the
// user allows the app to start on boot; knows the Xiaomi (MIUI) screen, the only vendor the app
// asks this for.
package com.judemanutd.autostarter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AutoStartPermissionHelper {
    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    private static final ComponentName XIAOMI_AUTOSTART = new ComponentName(
            "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    /** Returns whether the autostart screen could be opened. */
    public boolean getAutoStartPermission(Context context) {
        // No brand check: Xiaomi's screen is tried on every device, where AutoStarter first
        // matches the device brand.
        Intent intent = new Intent().setComponent(XIAOMI_AUTOSTART).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
