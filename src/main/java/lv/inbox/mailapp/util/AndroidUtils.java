package lv.inbox.mailapp.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.huawei.hms.api.HuaweiApiAvailability;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.inbox.mailapp.activity.main.LanguageContextWrapper;
import lv.inbox.mailapp.rest.model.GCMRegister;

public class AndroidUtils {
    /**
     * Used as the log tag.
     */
    static final private String TAG = AndroidUtils.class.getName();

    // Network

    /**
     * @param ctx Context
     * @return true if mobile data is being used
     */
    static public boolean isMobileData(Context ctx) {
        // Returns true whenever Wi-Fi is not connected, even with no mobile network at all.
        // getNetworkInfo may return null on devices without Wi-Fi, which counts as not connected.
        ConnectivityManager cManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info == null || !info.isConnected();
    }

    /**
     * @param ctx Context
     * @return true if device is in Data Roaming mode
     */
    static public boolean isDataRoaming(Context ctx) {
        ConnectivityManager cManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo may return null on devices without a mobile radio, which counts as
        // not roaming.
        NetworkInfo info = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isRoaming();
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void addDarkThemeWebView(WebSettings settings, String theme, Context context) {
        // Only the dark and default themes darken web content. Any other theme leaves the settings
        // untouched.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && (theme.equals(Prefs.THEME_DARK) || theme.equals(Prefs.THEME_DEFAULT))) {
            // On API 29+ with algorithmic darkening, the WebView decides darkening itself.
            // Otherwise force dark follows the system night mode.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING) && AndroidUtils.isPost10()) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true);
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF);
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        // With the system in light mode, only an explicit dark theme forces dark.
                        // The default theme follows the system.
                        if (theme.equals(Prefs.THEME_DARK))
                            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
                        else {
                            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF);
                        }
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON);
                        break;
                }
            }
        }
    }

    /**
     * PendingIntent flags: FLAG_UPDATE_CURRENT, plus FLAG_MUTABLE on API level 31 or above
     *
     * @return int
     */
    public static int getFlag(){
        int flag;
        // From API 31, every PendingIntent must declare mutability. Without FLAG_MUTABLE, creating
        // it would fail there.
        if(AndroidUtils.isPost12()){
            flag = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE;
        }else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return flag;
    }

    // Device Identification

    /**
     * @return Unique device identification
     */
    @SuppressLint("LongLogTag")
    static public String getId(Context ctx) {
        // Falls back from IMEI to ANDROID_ID to the build serial. The chosen value is hashed, so
        // callers only ever see a SHA-1 string.
        String androidID = "";

        TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager dumps errors in logcat here, if IMEI can't be retrieved
        if (tManager != null) {
            try {
                // Without READ_PHONE_STATE this throws SecurityException, which is swallowed. The
                // code then falls through to ANDROID_ID.
                androidID = tManager.getDeviceId();
            } catch (SecurityException e) {
                // READ_PHONE_STATE permission is rejected
            } catch (Throwable e) {
                Log.e(TAG, "Could not retrieve device id", e);
            }
        } else {

            androidID = null;
        }

        // An empty id counts as missing, the same as null.
        if (androidID == null || androidID.length() == 0) {
            try {
                androidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                Log.e(TAG, "Could not retrieve androidID", e);
                // Build.getSerial needs API 26 and a phone-state permission, and may throw too.
                androidID = Build.getSerial();
            }
        }

        return StringUtils.sha1Encode(androidID);
    }

    static public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer + " " + model;
    }

    /**
     * Note that the version keys and values are fixed strings, not read from the installed
     * package.
     */
    static public Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("BOARD", Build.BOARD);
        info.put("BOOTLOADER", Build.BOOTLOADER);
        info.put("BRAND", Build.BRAND);
        info.put("CPU_ABI", Build.CPU_ABI);
        info.put("CPU_ABI2", Build.CPU_ABI2);
        info.put("DEVICE", Build.DEVICE);
        info.put("DISPLAY", Build.DISPLAY);
        info.put("FINGERPRINT", Build.FINGERPRINT);
        info.put("HARDWARE", Build.HARDWARE);
        info.put("HOST", Build.HOST);
        info.put("MANUFACTURER", Build.MANUFACTURER);
        info.put("MODEL", Build.MODEL);
        info.put("PRODUCT", Build.PRODUCT);
        info.put("SERIAL", Build.SERIAL);
        info.put("TAGS", Build.TAGS);
        info.put("TYPE", Build.TYPE);
        info.put("Build.VERSION.CODENAME", Build.VERSION.CODENAME);
        info.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
        info.put("Build.VERSION.SDK_INT", Integer.toString(Build.VERSION.SDK_INT));
        // These are fixed literals and do not track the installed build.
        info.put("qa.inbox.mailapp.VERSION_CODE", "211061040");
        info.put("qa.inbox.mailapp.VERSION_NAME", "6.10.22");
        return info;
    }

    /**
     * @param ctx Context
     * @return true when Google Play or Huawei Mobile Services is available on the phone (default: false)
     */
    static public boolean isGooglePlayHuaweiMobileServicesAvailable(Context ctx) {
        // True if either service reports SUCCESS. Google Play is checked first.
        return (GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS
                || HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(ctx) == ConnectionResult.SUCCESS);
    }

    static public int getAppVerionCode(Context ctx) {
        int versionCode = 0;
        try {
            // If the package is not found, returns 0.
            versionCode = ctx.getPackageManager().getPackageInfo(
                    ctx.getApplicationInfo().packageName, PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }

    static public boolean isReleaseBuild() {
        return true;
    }

    /**
     * Get a {@link GCMRegister} object with android information filled in.
     *
     * @param ctx
     * @return {@link GCMRegister} object
     */
    public static GCMRegister getGCMRegister(String regId, Context ctx, List<String> pops) {

        // Records "GOOGLE" when Play services are available, otherwise "HMS", even if neither is
        // present.
        GCMRegister gcmRegister = new GCMRegister(regId,
                AndroidUtils.getId(ctx),
                AndroidUtils.getDeviceName(),
                AndroidUtils.getAppVerionCode(ctx),
                pops,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx)
                        == ConnectionResult.SUCCESS ? "GOOGLE" : "HMS");

        return gcmRegister;
    }

    public static PackageInfo getApplicationInfo(Context ctx) throws PackageManager.NameNotFoundException {
        return ctx.getPackageManager().getPackageInfo(ctx.getApplicationInfo().packageName,
                PackageManager.GET_CONFIGURATIONS);
    }

    /**
     * @param ctx Context
     * @return true if network connectivity is available
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // ANDROID API

    /**
     * Android 9, API LEVEL 28
     *
     * @return <code>true</code> if API Level is at least 28
     */
    static public boolean isPost9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Android 10, API LEVEL 29
     *
     * @return <code>true</code> if API Level is at least 29
     */
    static public boolean isPost10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Android 12, API LEVEL 31
     *
     * @return <code>true</code> if API Level is at least 31
     */
    static public boolean isPost12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * API LEVEL 33
     *
     * @return <code>true</code> if API Level is at least 33
     */
    static public boolean isPost33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * API LEVEL 26
     *
     * @return <code>true</code> if API Level is at least 26
     */
    static public boolean isPostO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * API LEVEL 19
     *
     * @return <code>true</code> if API Level is at least 19
     */
    static public boolean isPostKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static public boolean isPostLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * API LEVEL 24
     *
     * @return <code>true</code> if API Level is at least 24
     */
    static public boolean isPostNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * API LEVEL 19
     */
    static public boolean isPostM() {
        // The name says M, but the check is against KITKAT (API 19).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static public boolean isPreJB() {
        return Build.VERSION.SDK_INT < 16;
    }

    static public boolean isPreHoneyComb() {
        return Build.VERSION.SDK_INT < 11;
    }

    static public boolean isPreICS() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    static public boolean hasReadContactsPerm(Context ctx) {
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void setLanguage(Context ctx, Resources resources) {
        // Builds a context with the user's preferred language. Its configuration is then pushed
        // into the given resources.
        Context context = LanguageContextWrapper.create(ctx, LanguageContextWrapper.getUserPreferLanguage(ctx));
        Resources resources_context = context.getResources();
        Configuration configuration = resources_context.getConfiguration();
        DisplayMetrics displayMetrics = LanguageContextWrapper.create(ctx, LanguageContextWrapper.getUserPreferLanguage(ctx))
                .getResources().getDisplayMetrics();
        // Mutates the passed-in Resources, so later lookups through it use the chosen locale.
        resources.updateConfiguration(configuration, displayMetrics);
        LanguageContextWrapper.create(ctx, LanguageContextWrapper.getUserPreferLanguage(ctx));

    }
}
