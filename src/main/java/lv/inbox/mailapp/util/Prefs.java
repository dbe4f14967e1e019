/*
 * Wraps two SharedPreferences stores behind typed getters and setters. The private file named by
 * SHARED_PREFS holds account state: active user, per-account access tokens, push registration ids,
 * pending row ids, and ads and badge flags. The default preference store holds user settings:
 * theme, quiet time, attachment path, sync interval and notification tone. Each store is opened on
 * first use and cached in a field. Account helpers read user data through AccountManager, and
 * currentAccount resolves the active account, falling back to getSelectedAccount and a chooser
 * dialog.
 */
package lv.inbox.mailapp.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import lv.inbox.auth.AccountArrayAdapter;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.rest.model.TimeRange;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Observable;

import timber.log.Timber;

/**
 * Util class to operate with SharedPreferences
 */
public class Prefs {

    private static final String TAG = Prefs.class.getName();

    /**
     * Keys for the private store carry the fully qualified class name as a prefix. ACCESS_TOKEN is
     * further suffixed with "." and the account, and REGID is preceded by the app version code and
     * ".".
     */
    public static final String ACTIVE_USER = Prefs.class.getName() + ".ACTIVE_USER";
    public static final String SHARED_PREFS = Prefs.class.getName() + ".SHARED_PREFS";
    public static final String ACCESS_TOKEN = Prefs.class.getName() + ".ACCESS_TOKEN";
    public static final String THRESHOLD = Prefs.class.getName() + ".THRESHOLD_PREF";
    public static final String REGID = Prefs.class.getName() + ".REGID";
    public static final String PENDING_ROWS = Prefs.class.getName() + ".PENDING_ROWS";
    public static final String LOCAL_CONTACT_STORAGE = Prefs.class.getName() + ".LOCAL_CONTACT_STORAGE";
    public static final String IS_ADS_ENABLED = Prefs.class.getName() + ".IS_ADS_ENABLED";
    public static final String USE_REMOTE_SIG = Prefs.class.getName() + ".USE_REMOTE_SIG";

    /**
     * 1000 × 60 × 60 = 3,600,000 ms, one hour: the minimum gap per user between re-registrations
     * forced by the timestamp check in haveToReregisterWithGCM.
     */
    private static final long GCM_REREGISTRATION_THRESHOLD_NOTIFICATIONS_MILISECONDS = 1000 * 60 * 60;

    public static String KEY_PUSH_ENABLED = "push_enabled";
    public static String KEY_QUIET_ENABLED = "quiet_time_enabled";
    /**
     * getQuietTime reads the _ANDROIDX keys as ints holding minutes since midnight; the plain
     * KEY_QUIET_FROM and KEY_QUIET_TO keys are not read in this class.
     */
    public static String KEY_QUIET_FROM_ANDROIDX = "quiet_time_starts_androidx";
    public static String KEY_QUIET_FROM = "quiet_time_starts";
    public static String KEY_QUIET_TO = "quiet_time_ends";
    public static String KEY_QUIET_TO_ANDROIDX = "quiet_time_ends_androidx";
    public static String KEY_NOTIFICATION_TONE = "pref_ringtone";
    public static String KEY_ATTACHMENT_PATH = "attachment_path";
    public static String KEY_THEME = "theme";
    public static String KEY_ENABLE_DEBUG = "enable_debug_logging";
    /**
     * These values match case labels in getTheme; THEME_DEFAULT makes the theme follow the system
     * night mode.
     */
    public static String THEME_DARK = "dark";
    public static String THEME_LIGHT = "light";
    public static String THEME_DEFAULT = "default";

    public static final String KEY_LIST_COMPACT_MODE = "compact_message_list";
    public static final String MESSAGE_KEY_LIST_COMPACT_MODE = "message_list_compact_mode";

    public static final String AVATAR_STYLE = "avatar_style";
    public static final String DEFAULT_AVATAR_STYLE = "pref_default_avatar_style";

    public static final String KEY_SHOW_IMAGES = "show_images";

    public static final String ZOOM_CONTROLS = "zoom_controls";

    public static final String CLEAR_CACHE = "clear_cache";

    public static final String NEW_EMAIL = "mailapp.new_mail";

    /**
     * Badge mode is stored as an int in the private store. badge() returns BADGE_RECENT when
     * nothing is stored, and setBadge(BADGE_OFF) also clears the launcher count.
     */
    public static final String KEY_BADGE = "badge";
    public static final int BADGE_OFF = 0;
    public static final int BADGE_UNREAD = 1;
    public static final int BADGE_RECENT = 2;

    /**
     * Compared against the account's "domain_id" user data: an equal id makes isEuDomain true, and
     * a larger id makes isEuSpecificDomainSubscription true.
     */
    public static final int EU_DOMAIN = 82;

    /**
     * Stored under "send_attachment" as a string; when unset, getAttachmentDataNewtork reads "1",
     * meaning Wi-Fi and mobile.
     */
    public static int ATTACHMENT_DATA_NETWORK_WIFI_ONLY = 0;

    public static int ATTACHMENT_DATA_NETWORK_WIFI_AND_MOBILE = 1;

    /**
     * getSelectedAccount calls onAccountRecieved when it can pick an account itself, or
     * selectActiveAccount when the user has to choose.
     */
    public interface SelectedAccountListener {
        void selectActiveAccount(Account[] accounts);
        void onAccountRecieved(Account account);
    }

    private final AppConf appConf;
    /**
     * Cached private store. Access it only through getPrefs, which fills this field on first use.
     */
    private SharedPreferences prefs;
    /**
     * Cached default preference store, filled by getGlobalPrefs on first use.
     */
    private SharedPreferences globalPrefs;
    private Context context;
    private Gson gson = new Gson();

    /**
     * Constructor-injected dependencies.
     */
    @Inject
    public Prefs(Context context, AppConf appConf) {
        this.context = context;
        this.appConf = appConf;
    }

    /**
     * Saving new email rowids so when we fetch the local DB for messages we found them first
     *
     * @param rowids row ids of emails insterted to the local DB
     */
    public void putPengingRowid(long rowids) {
        // Pending ids are kept as one comma-separated string, and each call appends. For example,
        // with "5" stored, putPengingRowid(7) stores "5,7".
        String pendingRowids = getPrefs().getString(PENDING_ROWS, null);

        if (pendingRowids != null) {

            getPrefs().edit().putString(PENDING_ROWS, new StringBuilder(pendingRowids)
                    .append(",").append(rowids).toString()).commit();

        } else {
            // The first id is stored alone, with no leading comma.
            getPrefs().edit().putString(PENDING_ROWS, Long.toString(rowids)).commit();
        }
    }

    public void deletePendingRowids() {
        getPrefs().edit().remove(PENDING_ROWS).commit();
    }

    /**
     * @return previous saved rowids
     */
    public long[] getPengingRowIds() {
        String pendingRowids = getPrefs().getString(PENDING_ROWS, null);

        if (pendingRowids == null) {
            // Returns an empty array rather than null when nothing is pending.
            return new long[0];
        }

        Log.d(TAG, "PENDING ROWS: " + pendingRowids);

        ArrayList<Long> pendingRowIdList = new ArrayList<Long>();

        // Entries that Long.parseLong rejects are skipped without notice. For example, "5,,7"
        // splits into "5", "" and "7" and yields [5, 7].
        String[] pengigRowIdString = pendingRowids.split(",");
        for (int i = 0; i < pengigRowIdString.length; i++) {
            try {
                pendingRowIdList.add(Long.parseLong(pengigRowIdString[i]));
            } catch (Exception ex) {
            }
        }

        int size = pendingRowIdList.size();
        long[] ret = new long[size];
        for (int i = 0; i < size; i++) {
            ret[i] = pendingRowIdList.get(i);
        }

        return ret;
    }

    /**
     * If we have no regId yet while push is enabled
     * Or if threshold have been reached after last notifying time
     *
     * @return true if these is true
     */
    public boolean haveToReregisterWithGCM(String userId) {
        // A missing regId for the current app version forces re-registration while push is on,
        // without touching the per-user timestamp.
        if ((getRegId() == null) && isPushEnabled()) {
            return true;
        }

        final long now = System.currentTimeMillis();

        final String key = "GCM_REREGISTRATION_THRESHOLD_NOTIFICATIONS_MILISECONDS_KEY." + userId;
        // The stored value is the earliest time of the next forced re-registration for this user;
        // the default 0 means the first call returns true.
        long time = getPrefs().getLong(key, 0);

        // Trace: at 10:00 with 0 stored, it stores 11:00 and returns true. At 10:30 it returns
        // false. At 11:01 it returns true and stores 12:01.
        if (time < now) {
            long augmentedTime = now + GCM_REREGISTRATION_THRESHOLD_NOTIFICATIONS_MILISECONDS;
            getPrefs().edit().putLong(key, augmentedTime).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param isLocal boolean to set if contacts should be received
     */
    public void setIsLocalContactStorage(boolean isLocal) {
        getPrefs().edit().putBoolean(LOCAL_CONTACT_STORAGE, isLocal).commit();
    }

    /**
     * Remove active user
     */
    public void removeActiveUser() {
        getPrefs().edit().remove(ACTIVE_USER).commit();
    }

    /**
     * @return boolean to set if ads is enabled for android
     */
    public boolean isAdsEnabled(boolean defaultValue) {
        return getPrefs().getBoolean(IS_ADS_ENABLED, defaultValue);
    }

    /**
     * @param isEnabled boolean to set if ads should be shown
     */
    public void setAdsEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(IS_ADS_ENABLED, isEnabled);
        editor.commit();
    }

    public boolean useRemoteSignature() {
        return getPrefs().getBoolean(USE_REMOTE_SIG, true);
    }

    public int badge() {
        return getPrefs().getInt(KEY_BADGE, BADGE_RECENT);
    }

    public void setBadge(int mode) {
        if(mode == BADGE_OFF) {
            // The launcher badge is cleared right away when badges are turned off; the other modes
            // are only stored.
            ShortcutBadger.removeCount(context);
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(KEY_BADGE, mode);
        editor.commit();
    }

    /**
     * @return received regId
     */
    public String getRegId() {
        // The key starts with the app version code, so after an upgrade this returns null until
        // storeRegId runs again. That null then drives haveToReregisterWithGCM to true while push
        // is enabled.
        return getPrefs().getString(AndroidUtils.getAppVerionCode(context) + "." + REGID, null);
    }

    /**
     * Stores regId for the current app version
     */
    public void storeRegId(String regId) {
        getPrefs().edit().putString(AndroidUtils.getAppVerionCode(context) + "." + REGID, regId).commit();
    }

    /**
     * Removes all saved reg. Ids
     */
    public void removeRegId() {
        // Scans a snapshot of all entries and removes every key ending in ".REGID", for all app
        // versions, in a single commit.
        Map<String, ?> map = getPrefs().getAll();
        SharedPreferences.Editor editor = getPrefs().edit();

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey().endsWith("." + REGID)) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    public long getThreshold() {
        return getPrefs().getLong(THRESHOLD, 0);
    }

    public void storeThreshold(long threshold) {
        getPrefs().edit().putLong(THRESHOLD, threshold).commit();
    }

    /**
     * @return time threshold in which to show notification
     */
    public long getThresholdBetweenNotificationsMiliseconds() {
        // Stored as a string of seconds; the default "60" gives 60 × 1000 = 60,000 ms. A
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String seconds = getGlobalPrefs().getString("ringtone_threshold", "60");

        return Integer.parseInt(seconds) * 1000;
    }

    public void setActiveUser(String email) {
        getPrefs().edit().putString(ACTIVE_USER, email).commit();
    }

    public boolean isMailPlusAccount(Account account) {

        // True only when the "mail_plus" user data equals "mail_plus" exactly; a missing value
        // gives false.
        return (AccountManager.get(context).getUserData(account, "mail_plus") != null
                && AccountManager.get(context).getUserData(account, "mail_plus").equals("mail_plus"));

    }

    public static void dropDataForAccount(Context context, Account account) {
    }

    public Account[] getAllAccounts() {
        // Lists only accounts of the type configured in AppConf.
        return AccountManager.get(context).getAccountsByType(appConf.getAccountType());
    }

    public boolean needToShowMailPlusDialog(Account account) {
        // All three must hold: Play Services are available, a purchase id is configured, and the
        // account's domain id is not above EU_DOMAIN.
        return isGoogleServicesAvailable() && !appConf.getPurchaseId().isEmpty() && !isEuSpecificDomainSubscription(account);
    }

    public boolean needToShowNewsDialog(Account account) {
        return !appConf.getPurchaseId().isEmpty() && !isEuSpecificDomainSubscription(account);
    }

    public Boolean isMailPlusSubscription(String url) {
        // Both substrings may appear anywhere in the url; a null url throws NullPointerException.
        return url.contains("mailapp.") && url.contains("/buy");
    }

    public boolean isEuSpecificDomainSubscription(Account account) {
        boolean result = false;
        try {
            // A missing or non-numeric domain_id makes parseInt throw; the catch logs it and the
            // result stays false. For example, id 83 gives true and id 82 gives false.
            int id = Integer.parseInt(AccountManager.get(context).getUserData(account, "domain_id"));
            if (id > EU_DOMAIN)
                result = true;
        } catch (Exception e) {
            Log.e(TAG, "No ID domain" + e.getMessage());
        }
        return result;
    }

    public boolean isEuDomain(Account account) {
        boolean result = false;
        try {
            // True only for an id of exactly EU_DOMAIN; parse failures leave false, without
            // logging.
            int id = Integer.parseInt(AccountManager.get(context).getUserData(account, "domain_id"));
            if (id == EU_DOMAIN)
                result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private boolean isGoogleServicesAvailable() {
        final int googleErrorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return googleErrorCode == ConnectionResult.SUCCESS;
    }

    /**
     * @return active user from logins
     */
    public Observable<Account> currentAccount() {
        // Emits one account and never calls onCompleted. When no active user is stored, the
        // emission waits on getSelectedAccount, possibly until the user picks an account from the
        // dialog.
        return Observable.create(subscriber -> {
            String email = getActiveUser();

            if (email != null) {
                // The Account is built from the stored name and the configured type, without
                // checking that AccountManager still holds it.
                subscriber.onNext(new Account(email, appConf.getAccountType()));

            } else {
                getSelectedAccount(AccountManager.get(context).getAccountsByType(appConf.getAccountType()), new SelectedAccountListener() {
                    @Override
                    public void selectActiveAccount(Account[] accounts) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.select_account);

                        AccountArrayAdapter adapter = new AccountArrayAdapter(context);
                        adapter.addAll(accounts);

                        builder.setAdapter(adapter, (dialog, which) -> {
                            Account account = (Account) adapter.getItem(which);

                            Log.d(TAG, "Selected account: " + account.name);

                            // Saving the choice makes later subscriptions emit directly from the
                            // stored active user, with no dialog.
                            setActiveUser(account.name);
                            onAccountRecieved(account);
                        });

                        builder.create().show();
                    }

                    @Override
                    public void onAccountRecieved(Account account) {
                        subscriber.onNext(account);
                    }
                });
            }
        });

    }

    /**
     * @return active user email
     */
    public String getActiveUser() {
        return getPrefs().getString(ACTIVE_USER, null);
    }

    public void getSelectedAccount(Account[] accounts, SelectedAccountListener onAccountSelected) {

        // A single account is used without being saved as the active user. With zero accounts the
        // loop does nothing and selectActiveAccount gets an empty array.
        if (accounts.length == 1) {
            onAccountSelected.onAccountRecieved(accounts[0]);
            return;
        }

        for (Account account : accounts) {
            // Matches the stored active user by exact account name; getActiveUser is read again on
            // each iteration.
            if (account.name.equals(getActiveUser())) {

                onAccountSelected.onAccountRecieved(account);
                return;
            }
        }
        // Reached when there are several accounts and none matches the stored active user.
        onAccountSelected.selectActiveAccount(accounts);

    }

    /**
     * Returns access token stored in SharedPreferences for account
     *
     * @param account Account email
     * @return access token
     */
    public String getAccessTokenForAccount(String account) {

        // Returns null when no token is stored for this account key.
        return getPrefs().getString(ACCESS_TOKEN + "." + account, null);

    }

    /**
     * Set access token for account
     *
     * @param account     Account email
     * @param accessToken Account Access token
     */
    public void setAccessTokenForAccount(String account, String accessToken) {

        getPrefs().edit().putString(ACCESS_TOKEN + "." + account, accessToken).commit();
    }

    /**
     * Remove access token for account
     *
     * @param account account email
     */
    public void removeAccessTokenForAccount(String account) {

        getPrefs().edit().remove(ACCESS_TOKEN + "." + account).commit();
    }

    /**
     * Clear all sharedPreferences
     */
    public void clear() {

        // Clears only the private store; settings in the default preference store remain.
        getPrefs().edit().clear().commit();
    }

    public String getSaveAttachmentDefaultPath() {
        // Both branches use the public Downloads directory; they differ only in asking for the
        // absolute path or the plain path.
        return AndroidUtils.isPost9()
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public String getSaveAttachmentPath() {
        String prefPath = getGlobalPrefs().getString(KEY_ATTACHMENT_PATH, getSaveAttachmentDefaultPath());
        Timber.tag(TAG).d("getSaveAttachmentPath.prefPath=" + prefPath);
        // A stored value that does not start with "/" is ignored, and the default Downloads path
        // is returned instead.
        return prefPath.startsWith("/") ? prefPath : getSaveAttachmentDefaultPath();
    }

    public void setSaveAttachmentPath(String path) {
        getGlobalPrefs().edit().putString(KEY_ATTACHMENT_PATH, path).commit();
    }

    public String getThemeMode() {
        // Unset theme defaults to "default" on Android 10 and up, else to "light".
        return getGlobalPrefs().getString(KEY_THEME, isDefaultTheme());
    }

    private String isDefaultTheme() {
        return AndroidUtils.isPost10() ? THEME_DEFAULT : THEME_LIGHT;
    }

    public int getTheme(){
        // Before Jelly Bean the light theme is used whatever is stored.
        if (AndroidUtils.isPreJB()) {
            return R.style.Theme_Inbox_Light;
        }
        String themeName = getGlobalPrefs().getString(KEY_THEME, isDefaultTheme());
        Log.d(TAG, "Theme: " + themeName);
        switch (themeName) {
            case "light":
                return R.style.Theme_Inbox_Light;
            case "dark":
                return R.style.Theme_Inbox_Dark;
            case "blue":
                return R.style.Theme_Inbox_Blue;
            case "green":
                return R.style.Theme_Inbox_Green;
            case "red":
                return R.style.Theme_Inbox_Red;
            case "orange":
                return R.style.Theme_Inbox_Orange;
            case "purple":
                return R.style.Theme_Inbox_Purple;
            case "pink":
                return R.style.Theme_Inbox_Pink;
            case "default":
                // Masking uiMode keeps only the night-mode bits, so the comparisons below see only
                // YES, NO or an undefined value.
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        return R.style.Theme_Inbox_Dark;
                    case Configuration.UI_MODE_NIGHT_NO:
                        return R.style.Theme_Inbox_Light;
                }
                // Undefined night mode uses the dark theme
                return R.style.Theme_Inbox_Dark;
            // Any unrecognised theme name falls back to the light theme.
            default: return R.style.Theme_Inbox_Light;
        }
    }

    public boolean haveToShowImages() {
        return getGlobalPrefs().getBoolean(KEY_SHOW_IMAGES, true);
    }

    public boolean isListInCompactMode() {
        getGlobalPrefs().getBoolean(MESSAGE_KEY_LIST_COMPACT_MODE, false);
        // Compact mode is forced whenever avatars are disabled. Otherwise the stored flag is used,
        // defaulting to true only on pre-ICS platforms.
        return !isAvatarsEnabled() || getGlobalPrefs().getBoolean(MESSAGE_KEY_LIST_COMPACT_MODE, AndroidUtils.isPreICS());
    }

    public Uri getNotificationTone() {
        String toneUri = getGlobalPrefs().getString(KEY_NOTIFICATION_TONE, null);
        Log.d(TAG, "TONE URI: " + toneUri);
        // An unset tone gives null rather than a parsed empty Uri.
        if (toneUri == null) {
            return null;
        }

        return Uri.parse(toneUri);
    }

    public void setNotificationTone(Uri toneUri) {
        // apply writes asynchronously, unlike the commit used by most setters here; a null toneUri
        // throws on toString.
        getGlobalPrefs().edit().putString(KEY_NOTIFICATION_TONE, toneUri.toString()).apply();
    }

    public void setPushState(boolean isEnabled) {
        getGlobalPrefs().edit().putBoolean(KEY_PUSH_ENABLED, isEnabled).commit();
    }

    public boolean isPushEnabled() {
        // Push counts as enabled until the user turns it off.
        return getGlobalPrefs().getBoolean(KEY_PUSH_ENABLED, true);
    }

    public TimeRange getQuietTime() {
        // Minutes since midnight. The defaults 1320 and 480 become 1320 / 60 = 22 and 1320 % 60 =
        // 0, which is 22:00, and 480 / 60 = 8, which is 08:00.
        int start = getGlobalPrefs().getInt(KEY_QUIET_FROM_ANDROIDX, 1320);
        int end = getGlobalPrefs().getInt(KEY_QUIET_TO_ANDROIDX, 480);
        return new TimeRange(start / 60, start % 60, end / 60, end % 60);
    }

    public boolean isQuietTime() {
        boolean isEnabled = getGlobalPrefs().getBoolean(KEY_QUIET_ENABLED, false);
        if (!isEnabled) {
            return false;
        }

        TimeRange timeRange = getQuietTime();
        if (timeRange == null) {
            return false;
        }

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Checks the current local hour and minute against the range through TimeRange.isInRange.
        return timeRange.isInRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public boolean isAvatarsEnabled() {
        // Only the exact value "disabled" turns avatars off; any other style, including the
        // default "default", leaves them on.
        return !getDefaultAvatarStyle().equals("disabled");
    }

    public String getDefaultAvatarStyle() {
        return getGlobalPrefs().getString(AVATAR_STYLE, "default");
    }

    public int getSyncIntervalMinutes() {
        // Stored as a string of minutes, default "10"; non-numeric text makes parseInt throw.
        return Integer.parseInt(getGlobalPrefs().getString("sync_interval_sss", "10"));
    }

    public boolean isAttachmentsAllowedOnlyWifi() {
        return getAttachmentDataNewtork() == ATTACHMENT_DATA_NETWORK_WIFI_ONLY;
    }

    public int getAttachmentDataNewtork() {
        // Stored as a string and parsed here; setAttachmentDataNewtork writes the int back as a
        // string so this parse succeeds.
        return Integer.parseInt(getGlobalPrefs().getString("send_attachment", "1"));
    }

    public void setAttachmentDataNewtork(int mode) {
        getGlobalPrefs().edit().putString("send_attachment", ""+mode).apply();
    }

    public boolean isDebugEnabled() {
        return getGlobalPrefs().getBoolean(KEY_ENABLE_DEBUG, false);
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            // Same lazy, platform-dependent mode choice as in LoadingState: multi-process from
            // Honeycomb on, private before it.
            if (!AndroidUtils.isPreHoneyComb()) {
                prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_MULTI_PROCESS);
            } else {
                prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    private SharedPreferences getGlobalPrefs() {
        if (globalPrefs == null) {
            // The default store shared with the preference screens is fetched once and reused.
            globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return globalPrefs;
    }
}
