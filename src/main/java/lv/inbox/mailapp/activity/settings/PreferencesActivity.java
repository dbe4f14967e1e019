/*
 * Shows the settings screen for one mail account and applies each change as it is made. The
 * activity resolves which account to edit, passes it to PrefsFragment in the fragment arguments,
 * and receives results from pickers it hands back to that fragment. The fragment loads the
 * preference XML, keeps list and tone summaries in sync through a shared-preference listener, and
 * gives most preferences their own change or click handler. Push registration, sync periods and
 * attachment paths reach services and storage. Language, theme, badge and compact-list changes end
 * with a prompt to restart the app.
 */
package lv.inbox.mailapp.activity.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.runtime.Composable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.LanguageContextWrapper;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.notification.ChannelManager;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.model.GCMRegister;
import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.ContactsSyncAdapterService;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncService;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.deleteaccount.AccountDeleteDialogActivity;
import lv.inbox.v2.feedback.ui.FeedbackActivity;
import lv.inbox.v2.news.ui.ShowNewsClosePurchaseDialogActivity;
import lv.inbox.v2.subscription.SubscriptionFragment;
import lv.inbox.v2.util.FirebaseConfig;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the settings fragment for a single account. It also receives activity results (folder
 * choice, ringtone choice) and forwards them to the fragment held in the fragment field.
 */
@TargetApi(11)
public class PreferencesActivity extends FragmentActivity {

    private static final String TAG = "PreferencesActivity";
    /**
     * Request code matched in onActivityResult; the chosen folder's URI path becomes the
     * attachment save path.
     */
    private static final int ACTIVITY_CHOOSE_FOLDER = 1;
    /**
     * Request code for the system ringtone picker. onActivityResult does not compare against it;
     * the ringtone result is recognised by its extras instead.
     */
    private static final int NOTIFICATION_TONE = 22321315;
    /**
     * Marks the choice of "no sound". It is saved in place of a null picked URI and offered to the
     * picker as the existing tone when none is stored.
     */
    private static final Uri NO_SOUND_RINGTONE = Uri.EMPTY;
    private SharedPreferences myPrefs;
    @Inject
    protected AppConf appConf;
    @Inject
    protected Prefs prefs;
    private PrefsFragment fragment;
    private Account account;

    /**
     * Wraps the base context in the user's preferred language. The language is therefore fixed
     * when the activity is created, which is why a language change later asks for a restart.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.create(newBase,
                LanguageContextWrapper.getUserPreferLanguage(newBase)));
    }

    /**
     * The theme is set before the fragment is added so the preference views inflate with it. The
     * account extra wins over the stored active user.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MailAppApplication.getComponent(this).inject(this);
        setTheme(prefs.getTheme());

        final Intent startingIntent = getIntent();
        final String userName = startingIntent.getStringExtra(Prefs.ACTIVE_USER);
        Log.d(TAG, "ACTIVE USER: " + userName);
        // With no ACTIVE_USER extra the stored active user is used. If neither exists, the screen
        // cannot be built and the method throws.
        String actualUsername = userName == null ? this.prefs.getActiveUser() : userName;
        if (actualUsername == null) {
            throw new RuntimeException("Invalid state active user not found");
        }
        this.account = new Account(actualUsername, appConf.getAccountType());
        // Intent.getExtras returns a copy, so adding the account here does not change the
        // launching intent. The fragment reads the Account back from this bundle under the same
        // key.
        final Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        args.putParcelable(Prefs.ACTIVE_USER, account);

        fragment = PrefsFragment.newInstance();
        fragment.setArguments(args);

        // replace keeps at most one settings fragment in the content view. The commit is
        // asynchronous, so the fragment's onCreate runs after the defaults below are written.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // With readAgain false, default values from the XML are written only on the first run and
        // never overwrite values the user has already set.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        myPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Handles results without calling super, so the hosting activity is where both the folder
     * result and the ringtone picker result arrive. A null data intent skips both branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Folder chosen: " + data);
        if (requestCode == ACTIVITY_CHOOSE_FOLDER) {
            Log.d(TAG, "Folder chosen: " + data);
            if (data != null) {
                Uri folder = data.getData();
                if (folder != null) {
                    if (folder.getPath() != null) {
                        fragment.setAttachmentSavePath(folder.getPath());
                    }
                }
            }
        }

        // Runs for every request code; notificationRingtone decides from the extras alone whether
        // this was a ringtone result.
        notificationRingtone(data);
    }

    /**
     * Saves the picked tone and, on Android O and later, recreates the default notification
     * channel with it, because a channel's sound cannot change once it is created.
     */
    private void notificationRingtone(Intent data) {
        if (data == null) {
            return;
        }

        if ( (data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) || noSoundTone(data) ) {
            // A missing picked URI means "silent", so it is stored as NO_SOUND_RINGTONE
            // (Uri.EMPTY).
            Uri uri = (Uri) Optional.ofNullable(data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)).orElse(NO_SOUND_RINGTONE);
            fragment.saveNotificationTone(uri);

            // If recreating the channel with the tone throws SecurityException, the tone stays
            // saved in prefs and the user only sees a dialog asking for media permission.
            if (AndroidUtils.isPostO()) {
                try {
                    ChannelManager.recreate(this,
                            ChannelManager.DEFAULT_NOTIFICATION_CHANNEL, uri.toString());
                } catch (SecurityException e) {
                    //Permission to files media is not granted, tell the user about it
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.permission_to_files_media)
                            .setPositiveButton(R.string.ok, (dlg, id) -> {
                                dlg.dismiss();
                            }).show();
                }
            }
        }
    }

    /**
     * Compares the picked-URI extra with the system default ringtone URI by reference (!=), not by
     * equals. For example, a null extra with a non-null default URI yields true, so the caller
     * stores the silent tone.
     */
    private boolean noSoundTone(Intent data) {
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
        return data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != defaultUri;
    }

    /**
     * Builds the preference screen in onCreate and holds the account it edits. It listens for
     * shared-preference changes between onResume and onPause and runs the actions behind each
     * preference. Its injected fields are available only after the inject call in onCreate.
     */
    public static class PrefsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        private SharedPreferences myPrefs;
        @Inject
        protected AppConf appConf;
        @Inject
        protected Prefs prefs;
        @Inject
        protected ServiceBuilder.Factory serviceBuilderFactory;
        @Inject
        protected NotificationRegistrant.Factory notificationRegistrantFactory;
        @Inject
        protected AuthenticationHelper authenticationHelper;
        private LayoutInflater inflater;
        private Account account;
        private Preference pushPreference;
        private Preference themePreference;
        private static final String KEY_THEME = "theme";
        private Preference actionsPreference;
        long size = 0;
        /**
         * Both launchers are registered as field initializers because registerForActivityResult
         * must run before the fragment is created. Their callbacks read the result code without
         * acting on it.
         */
        ActivityResultLauncher<Intent> showNewsClosePurchaseDialogActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            result.getResultCode();
        });
        ActivityResultLauncher<Intent> accountDeleteDialogActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            result.getResultCode();
        });

        /**
         * Refreshes the summary of the changed key. findPreference returns null for keys that are
         * not on this screen, and updatePrefSummary accepts null. For show_news it also stores the
         * value under a per-account key.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            Log.d(TAG, "KEY UPDATED: " + key);
            Log.d(TAG, "KEY UPDATED: " + myPrefs.getBoolean("show_news", true));
            Preference connectionPref = findPreference(key);

            updatePrefSummary(connectionPref);

            if (key.equals("show_news")) {
                SwitchPreference hurray = (SwitchPreference) findPreference("show_news");
                boolean check = pref.getBoolean("show_news", true);

                // Free accounts cannot turn news off. When needToShowNewsDialog allows it, the
                // purchase dialog is offered behind the remote "mailPlusShowValue" flag. Either
                // way the switch is forced back on below.
                if (!check && !prefs.isMailPlusAccount(account)) {
                    if(prefs.needToShowNewsDialog(account)){
                    FirebaseConfig.Companion.get("mailPlusShowValue",
                            res -> {
                                if(res){
                                    showNewsPurchaseDialog();
                                }else{
                                    new AlertDialog.Builder(getContext())
                                            .setMessage("Not available")
                                            .setNeutralButton(R.string.ok, (dialog, which) -> {
                                                // Do nothing
                                            }).show();
                                }
                                return null;
                            },
                            error -> {
                                FirebaseRemoteConfigValue value = ((FirebaseRemoteConfigValue)error);
                                value.asString();
                                return null;
                            }
                    );
                    }
                    // setChecked(true) writes the switch back to on, which can fire this listener
                    // again with true. That pass takes the else branch and stores true.
                    setNewsStatus(true);
                    hurray.setChecked(true);

                } else {
                    // Mail Plus accounts, and any account switching news on, keep the value they
                    // chose.
                    setNewsStatus(check);
                    hurray.setChecked(check);
                }
            }
        }

        /**
         * Saved as "show_news" plus the account name, so each account on the device keeps its own
         * news setting. commit writes synchronously.
         */
        private void setNewsStatus(boolean check) {
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putBoolean("show_news" + account.name, check).commit();
        }

        /**
         * Registering here and unregistering in onPause ties the listener to the visible screen.
         * updateAll picks up values changed while the fragment was paused.
         */
        public void onResume() {
            super.onResume();
            // Set up a listener whenever a key changes
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            updateAll();
        }

        public void onPause() {
            super.onPause();
            // Unregister the listener whenever a key changes
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        /**
         * Opens the news purchase dialog activity for this account. Its result comes back to the
         * launcher registered above.
         */
        @Composable
        public void showNewsPurchaseDialog() {
            Intent intent = new Intent(getContext(), ShowNewsClosePurchaseDialogActivity.class);
            intent.putExtra("ACCOUNT", account);
            showNewsClosePurchaseDialogActivityLauncher.launch(intent);
        }

        /**
         * Passes the current theme mode along with the account so the delete-account dialog
         * activity can match the app's look.
         */
        @Composable
        public void showAccountDeleteDialog() {
            Intent intent = new Intent(getContext(), AccountDeleteDialogActivity.class);
            intent.putExtra(KEY_THEME, prefs.getThemeMode());
            intent.putExtra("ACCOUNT", account);
            accountDeleteDialogActivity.launch(intent);
        }

        /**
         * Deletes a file, or a directory depth-first, children before the directory itself. It
         * stops at the first child that fails and returns false, leaving later children in place.
         * A null or nonexistent path returns false.
         */
        private static boolean deleteCash(File dir) {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (String child : children) {
                    boolean success = deleteCash(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
                return dir.delete();
            } else if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        }

        private long calculateCache(File dir) {
            if (dir != null && dir.isDirectory()) {
                for (String child : dir.list()) {
                    File file = new File(dir, child);
                    size += file.length();
                }
            } else if (dir != null && dir.isFile()) {
                return size += dir.length();
            }
            return size;
        }

        /**
         * Adds up the lengths of the entries directly inside the internal and external cache
         * directories without descending into subdirectories. ArrayUtils.addAll accepts a null
         * array, so a missing external cache directory adds nothing.
         */
        private long cache() {
            long size = 0;
            File[] mImageFiles = getContext().getCacheDir().listFiles();
            File externalCacheDir = getContext().getExternalCacheDir();
            File[] fraudImageFiles = externalCacheDir == null ? null : externalCacheDir.listFiles();
            File[] files = ArrayUtils.addAll(mImageFiles, fraudImageFiles);
            for (File file : files) {
                size += file.length();
            }
            return size;
        }

        /**
         * Uses commons-io's binary units, which round down to whole units: for example, 1,572,864
         * bytes displays as "1 MB".
         */
        public static String byteCountSI(long bytes) {
            return FileUtils.byteCountToDisplaySize(bytes);
        }


        /**
         * Builds the whole screen here instead of in onCreatePreferences, after injection, so
         * every handler can use prefs, appConf and the account. Each findPreference key used below
         * must exist in R.xml.preferences, or the cast or call fails.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            MailAppApplication.getComponent(getContext()).inject(this);

            inflater = getActivity().getLayoutInflater();
            // Put there by the activity's onCreate. It is the account that push, sync, news and
            // Mail Plus settings act on.
            account = getArguments().getParcelable(Prefs.ACTIVE_USER);

            myPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

            // Summaries are filled right after loading, before the handlers below adjust some of
            // them.
            addPreferencesFromResource(R.xml.preferences);
            updateAll();

            pushPreference = findPreference(Prefs.KEY_PUSH_ENABLED);
            // The listener returns true whatever setPushState returns, so the switch always shows
            // the new value. Registration runs asynchronously and stores the final push state
            // itself.
            pushPreference.setOnPreferenceChangeListener((pref, newValue) -> {
                setPushState((Boolean) newValue);
                return true;
            });
            //get default system language
            ListPreference lstLanguage = (ListPreference) findPreference("language");

            // Selects the list entry matching the system locale's language each time the screen is
            // created. For example, a system language "lv" with an entry value "lv" selects that
            // entry; with no match the stored value stays.
            CharSequence[] entryValues = lstLanguage.getEntryValues();
            Locale locale = LanguageContextWrapper.systemLocal(getContext().getResources().getConfiguration());
            for (CharSequence entryValue : entryValues) {
                if (entryValue.toString().equals(locale.getLanguage())) {
                    lstLanguage.setValue(entryValue.toString());
                }

            }


            // NOTIFICATION TONE
            Preference notificationTonePreference = findPreference(Prefs.KEY_NOTIFICATION_TONE);
            // Optional.of throws on a null ringtone, so a device without a default notification
            // sound lands in the catch and keeps its summary.
            try {
                if (Optional.of(RingtoneManager.getRingtone(getContext(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)))
                        .isPresent()) {

                    notificationTonePreference.setSummary(RingtoneManager.getRingtone(getContext(),
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).getTitle(getContext()));
                }
            } catch (Exception e) {
                Log.e(TAG, "Error by catching default ringtone ", e);
            }


            // Opens the system ringtone picker preset to the stored tone, or to silent when none
            // is stored. The pick comes back through the activity's onActivityResult.
            notificationTonePreference.setOnPreferenceClickListener(pref -> {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) Optional.ofNullable(prefs.getNotificationTone()).orElse(NO_SOUND_RINGTONE));
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
                startActivityForResult(intent, NOTIFICATION_TONE);
                return true;
            });

            // The new language is applied in attachBaseContext only when an activity is created,
            // so the user is asked to restart.
            lstLanguage.setOnPreferenceChangeListener((preference, newValue) -> {
                LanguageContextWrapper.create(getContext(), (String) newValue);
                askRestart();
                return true;
            });
            // THEME
            isSystemThemePermittedForPhone();
            // isSystemThemePermittedForPhone has just trimmed the choices. The theme is applied
            // with setTheme in the activity's onCreate, so a change also needs a restart.
            themePreference = findPreference(Prefs.KEY_THEME);
            themePreference.setOnPreferenceChangeListener((p, newValue) -> {
                askRestart();
                return true;
            });
            // BADGE
            Preference badgePref = findPreference("badge");
            // Clears the launcher badge before storing the new mode, so no count from the old mode
            // is left behind.
            badgePref.setOnPreferenceChangeListener((pref, newValue) -> {
                try {
                    ShortcutBadger.removeCountOrThrow(getContext());
                } catch (ShortcutBadgeException e) {
                    Log.e(TAG, "Setting KEY_BADGE: ", e);
                }
                // The list stores strings, so the mode is parsed to an int before it reaches
                // prefs.setBadge.
                int value = Integer.parseInt((String) newValue);
                Log.d(TAG, "Setting KEY_BADGE: " + value);
                this.prefs.setBadge(value);
                askRestart();
                return true;
            });

            // The checkbox is set from Prefs, not from its own stored value. A click prompts a
            // restart so the message list redraws in the chosen mode.
            CheckBoxPreference compactList = (CheckBoxPreference) findPreference("message_list_compact_mode");
            compactList.setChecked(this.prefs.isListInCompactMode());
            compactList.setOnPreferenceClickListener(preference -> {
                askRestart();
                return true;
            });


            // FEEDBACK
            findPreference("send_feedback").setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(getContext(), FeedbackActivity.class);
                intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
                intent.putExtra("ACCOUNT", account);
                startActivity(intent);
                return true;
            });

            // CONTACTS SYNC
            findPreference("contact_sync").setOnPreferenceClickListener(preference -> {
                // Contact and calendar sync options are managed on a separate screen.
                startActivity(new Intent(getActivity().getApplicationContext(), SyncManagment.class));
                return true;
            });

            // RATE APP
            findPreference("rate_app").setOnPreferenceClickListener(preference -> {
                // Opens the app's store page by package name through a market: URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                return true;
            });

            Preference cleanCachePref = findPreference("clear_cache");
            // The summary is computed once at creation and again after a clear.
            cleanCachePref.setSummary(byteCountSI(cache()));

            findPreference("clear_cache").setOnPreferenceClickListener(preference -> {
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getResources().getString(R.string.clean_system_cache))
                        .setNegativeButton(R.string.cancel, (dlg, id) -> dlg.dismiss())
                        .setPositiveButton(R.string.ok, (dlg, id) -> {
                            dlg.dismiss();
                            // Both cache directories are removed, including the directories
                            // themselves. The summary is then recomputed from whatever is left.
                            deleteCash(getContext().getCacheDir());
                            deleteCash(getContext().getExternalCacheDir());

                            cleanCachePref.setSummary(byteCountSI(cache()));
                        }).show();

                return true;
            });

            // ABOUT
            findPreference("about").setOnPreferenceClickListener(preference -> {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                View view = inflater.inflate(R.layout.about_view, null);
                TextView version = (TextView) view.findViewById(R.id.version_txt);
                TextView android = (TextView) view.findViewById(R.id.android_version_txt);
                version.setText("6.10.22(211061040)");
                // Shows the Android release and API level, for example "14(34)".
                android.setText(Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")");
                alert.setTitle(R.string.about).setView(view).setPositiveButton(R.string.ok, (dlg, id) -> {
                    dlg.dismiss();
                }).show();
                return true;
            });

            // PRIVATE POLICY
            findPreference("private_policy").setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/?keyword=privacy_policy"));
                getContext().startActivity(intent);
                return true;
            });
            //DELETE ACCOUNT
            findPreference("delete_account").setOnPreferenceClickListener(preference -> {
                showAccountDeleteDialog();
                return true;
            });

            //CHANGE CONTACTS SYNC INTERVAL SETTING
            Preference preference = findPreference("sync_interval_sss");
            // Sets one sync period for both contacts and calendar sync of this account.
            preference.setOnPreferenceChangeListener((preference1, newValue) -> {

                // All existing periodic syncs for the authority are removed first. Periodic syncs
                // are keyed by their extras, so adding one with different extras would leave the
                // old period running as well.
                List<PeriodicSync> sync1Pr = ContentResolver.getPeriodicSyncs(this.account, "com.android.contacts");
                sync1Pr.stream().forEach(t -> {
                    Log.d(TAG, "CON SYNC: " + t);
                    ContentResolver.removePeriodicSync(t.account, t.authority, t.extras);

                });

                List<PeriodicSync> sync2Pr = ContentResolver.getPeriodicSyncs(this.account, "com.android.calendar");
                sync2Pr.stream().forEach(t -> {
                    Log.d(TAG, "CAL SYNC: " + t);
                    ContentResolver.removePeriodicSync(t.account, t.authority, t.extras);

                });

                // The list value is in minutes and addPeriodicSync takes seconds. For example,
                // "30" becomes a period of 1800 seconds for each authority.
                int minutes = Integer.parseInt((String) newValue);

                Bundle bundle1 = new Bundle();
                bundle1.putBoolean(CalendarSyncService.CHANGE_SYNC, true);
                ContentResolver.addPeriodicSync(this.account, "com.android.calendar", bundle1, minutes * 60);
                Bundle bundle = new Bundle();
                bundle.putBoolean(ContactsSyncAdapterService.CHANGE_SYNC, true);
                ContentResolver.addPeriodicSync(this.account, "com.android.contacts", bundle, minutes * 60);
                return true;
            });

            // Same checkbox as compactList above. Accepting every change lets the checkbox persist
            // its value, while the click listener handles the restart prompt.
            CheckBoxPreference compactMode = (CheckBoxPreference) findPreference("message_list_compact_mode");
            compactMode.setOnPreferenceChangeListener((preference1, newValue) -> {
                return true;
            });

            SwitchPreference hurray = (SwitchPreference) findPreference("show_news");
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Reads the per-account key written by setNewsStatus, defaulting to on. The account
            // name here comes from authenticationHelper's cached account.
            boolean check = defaultPrefs.getBoolean("show_news" + authenticationHelper.getCachedAccount().name, true);
            hurray.setChecked(check);

            SwitchPreference mailPlusPref = (SwitchPreference) findPreference("mail_plus");
            // The Mail Plus switch is shown only to accounts that may be offered it and do not
            // already have it. EU domains get a different title.
            mailPlusPref.setVisible(prefs.needToShowMailPlusDialog(account)&&!prefs.isMailPlusAccount(account));
            if(prefs.isEuDomain(account)){
                mailPlusPref.setTitle(getContext().getString(R.string.switch_to_premium_acc));}

            mailPlusPref.setOnPreferenceClickListener(preference1 -> {

                // The subscription sheet is shown only when the remote "mailPlusShowValue" flag is
                // true. Otherwise a "Not available" dialog appears. The click is always reported
                // as handled.
                if(prefs.needToShowMailPlusDialog(account)){
                FirebaseConfig.Companion.get("mailPlusShowValue",
                        res -> {
                            if(res){
                                new SubscriptionFragment(serviceBuilderFactory, account, prefs.isEuDomain(account),
                                        () -> {
                                            // After the subscription sheet finishes, the switch
                                            // turns on and disabled only if the account has become
                                            // Mail Plus.
                                            mailPlusPref.setChecked(!prefs.isMailPlusAccount(account));
                                            mailPlusPref.setEnabled(!prefs.isMailPlusAccount(account));
                                            return null;
                                        })
                                        .show(getChildFragmentManager(), "");
                            }else{
                                new AlertDialog.Builder(getContext())
                                        .setMessage("Not available")
                                        .setNeutralButton(R.string.ok, (dialog, which) -> {
                                            // Do nothing
                                        }).show();
                            }
                            return null;
                        },
                        error -> {
                            FirebaseRemoteConfigValue value = ((FirebaseRemoteConfigValue)error);
                            value.asString();
                            return null;
                        }
                );
            }
                                                            return true;
                                                            }
            );

            //ATTACHMENT PATH
            ListPreference attPathPref = (ListPreference) findPreference("attachment_path_selection");
            final CharSequence[] entryValues1 = attPathPref.getEntryValues();
            final CharSequence[] entries = attPathPref.getEntries();

            // If there is no external memory then remove "external storage" option from the preferences list
            if (!hasExternalMemory()) {
                // Without removable or non-emulated storage only the first option is kept, so
                // external storage cannot be chosen. This relies on the first entry being the
                // internal option.
                attPathPref.setEntries(new CharSequence[]
                        {entries[0]});
                attPathPref.setEntryValues(new CharSequence[]{entryValues1[0]});
            }
            attPathPref.setOnPreferenceChangeListener((preference1, newValue) -> {
                // The stored value is a choice such as "external". getPath turns it into a
                // directory, which is saved and shown as the summary.
                String path = getPath(newValue.toString());

                prefs.setSaveAttachmentPath(path);
                preference1.setSummary(getDisplayPath(path));
                return true;
            });
            // updatePrefSummary skips this list, so its summary is set here from the saved path.
            attPathPref.setSummary(getDisplayPath(prefs.getSaveAttachmentPath()));


        }

        /**
         * When AndroidUtils.isPost10() is false, drops the last theme option from both arrays. For
         * example, three options become two. A saved light theme is then selected as index 0.
         */
        private void isSystemThemePermittedForPhone() {
            ListPreference lstThemePref = (ListPreference) findPreference(Prefs.KEY_THEME);
            if (!AndroidUtils.isPost10() ){
                CharSequence[] entryValues = lstThemePref.getEntryValues();
                CharSequence[] entries = lstThemePref.getEntries();
                lstThemePref.setEntryValues(Arrays.copyOf(entryValues, entryValues.length - 1));
                lstThemePref.setEntries(Arrays.copyOf(entries, entries.length - 1));

                if(prefs.getThemeMode().equals(Prefs.THEME_LIGHT)){
                    lstThemePref.setValueIndex(0);
                }
            }
        }

        /**
         * Left empty on purpose. The XML is added in onCreate after injection, and loading it here
         * too would add the preferences twice.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        /**
         * Time preferences get a picker dialog; all other preference types use the library's
         * dialog.
         */
        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // time preferences get their own picker dialog
            if (preference instanceof TimePickerPreference) {
                TimePreferenceDialogFragmentCompat timeDialog = TimePreferenceDialogFragmentCompat
                        .newInstance(preference.getKey());
                // The target fragment lets the dialog find the preference by key. isAdded prevents
                // showing it from a detached fragment.
                timeDialog.setTargetFragment(this, 0);
                if (isAdded()) {
                    timeDialog.show(getParentFragmentManager(),
                            "android.support.v7.preference.PreferenceFragment.DIALOG");
                }
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }

        /**
         * Called by the activity after a ringtone pick. It stores the tone and shows the tone's
         * title as the summary.
         */
        private void saveNotificationTone(Uri tone) {
            this.prefs.setNotificationTone(tone);
            findPreference(Prefs.KEY_NOTIFICATION_TONE).setSummary(
                    RingtoneManager.getRingtone(getContext(), tone).getTitle(getContext()));

        }

        /**
         * Called by the activity after a folder is chosen; the summaries are then refreshed.
         */
        private void setAttachmentSavePath(String p) {
            this.prefs.setSaveAttachmentPath(p);
            updateAll();
        }

        /**
         * Walks only the screen's top-level children. Categories recurse in initSummary.
         */
        private void updateAll() {
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                initSummary(getPreferenceScreen().getPreference(i));
            }
        }

        /**
         * Descends into every category, however deeply nested, and updates each leaf preference's
         * summary.
         */
        private void initSummary(Preference p) {
            if (p instanceof PreferenceCategory) {
                PreferenceCategory pCat = (PreferenceCategory) p;
                for (int i = 0; i < pCat.getPreferenceCount(); i++) {
                    initSummary(pCat.getPreference(i));
                }
            } else {
                updatePrefSummary(p);

            }
        }

        private void updatePrefSummary(Preference p) {
            // List preferences show their selected entry label. The attachment path list is
            // skipped because its summary is the resolved directory, not the option label.
            if (p instanceof ListPreference && !p.getKey().equals("attachment_path_selection")) {
                ListPreference listPref = (ListPreference) p;
                p.setSummary(listPref.getEntry());
            }
            if (p instanceof EditTextPreference) {
                EditTextPreference editTextPref = (EditTextPreference) p;
                // The preference keyed "editKey" never shows its text; every other text preference
                // shows its current value.
                if (p.getKey().equalsIgnoreCase("editKey")) {
                    p.setSummary("I am not going to display a password!");
                } else {
                    p.setSummary(editTextPref.getText());
                }
            }
            //Notification tone
            if (p != null && p.getKey().equals(Prefs.KEY_NOTIFICATION_TONE)) {
                String key = p.getKey();
                String stone = myPrefs.getString(key, null);
                if (stone == null) {
                    p.setSummary(getContext().getString(R.string.default_tone));
                } else if (stone.trim().equals("")) {
                    p.setSummary(getContext().getString(R.string.none));
                } else {
                    p.setSummary(getToneTitle(stone));
                }
            }
        }

        /**
         * Falls back to the default-tone label when the URI does not resolve to a ringtone.
         */
        private String getToneTitle(String suri) {

            Uri uri = Uri.parse(suri);
            Ringtone ringTone = RingtoneManager.getRingtone(getContext(), uri);
            if (ringTone != null) {
                String r = ringTone.getTitle(getContext());
                return r;
            }
            return getContext().getString(R.string.default_tone);
        }

        /**
         * Returns right away; the outcome arrives asynchronously through Prefs.setPushState. It
         * returns false only when enabling push while Play Services is unavailable. Disabling
         * never needs Play Services.
         */
        private boolean setPushState(final boolean enable) {
            if (enable) {
                // Enabling clears the stored flags in "needToShowPushSnackBar", so those prompts
                // can be shown again later.
                getContext()
                        .getSharedPreferences("needToShowPushSnackBar", Context.MODE_PRIVATE)
                        .edit()
                        .clear()
                        .commit();
            }
            if (MainActivity.checkPlayServices(getActivity(), prefs) || !enable) {
                // A valid access token is needed before either call to the push service.
                authenticationHelper.getAccessToken(account, new Handler())
                        .subscribe(token -> {
                            // Collects the names of every account of this app's type on the
                            // device, not just the current one, for the registration record.
                            List<String> accountNames = new LinkedList<>();
                            AccountManager accountManager = AccountManager.get(getContext());
                            for (Account acc : accountManager.getAccountsByType(appConf.getAccountType())) {
                                accountNames.add(acc.name);
                            }
                            // Only the device id of this record is used below, to unregister.
                            GCMRegister gcmRegister = AndroidUtils.getGCMRegister(prefs.getRegId(), getContext(), accountNames);
                            if (enable) {
                                notificationRegistrantFactory.create(account)
                                        .registerAsync(new NotificationRegistrant.RegistrationListener() {
                                            @Override
                                            public void onRegistration(String regid) {
                                                // Push is marked enabled only after registration
                                                // succeeds. On error it is reset to off and a toast
                                                // shows why.
                                                prefs.setPushState(enable);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e(TAG, "Failure to register push", e);
                                                Toast.makeText(getApplicationContext(), "Failed to register push notifications, error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                prefs.setPushState(false);
                                            }
                                        });
                            } else {

                                // Unregisters this device on an IO thread. The stored registration
                                // id and push flag are cleared on the main thread after the server
                                // confirms.
                                PushApiService service = serviceBuilderFactory
                                        .create(appConf.getMapiEndpoint(), Optional.of(account))
                                        .build(PushApiService.class);
                                service.unregisterByDeviceId(gcmRegister.deviceId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(v -> {
                                            prefs.removeRegId();
                                            prefs.setPushState(false);
                                        }, e -> Log.e("PreferencesActivity.onUnregistered", e.getMessage(), e));
                            }
                        }, e -> {
                            Log.e(TAG, "Could not fetch account", e);
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        });
                return enable;

            } else {
                Log.e(TAG, "MainActivity.checkPlayServices is FALSE");
                return false;
            }
        }


        /**
         * Offers an immediate restart or "later". Restart ends the process with System.exit(0), so
         * any unsaved state in other screens is lost.
         */
        private void askRestart() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.restart_app);
            builder.setMessage(R.string.please_restart);
            builder.setPositiveButton(R.string.restart, (dialog, which) -> {
                // The settings chosen before this point are already written to SharedPreferences,
                // so ending the process keeps them.
                System.exit(0);
            });
            builder.setNegativeButton(R.string.later, (dialog, id) -> {
            });

            builder.show();
        }

        private Context getApplicationContext() {
            return getContext().getApplicationContext();
        }

        /**
         * Returns the hosting activity, so it is null while the fragment is detached. Every helper
         * that calls getContext relies on this.
         */
        @Override
        public Context getContext() {
            return getActivity();
        }

        public static PrefsFragment newInstance() {
            return new PrefsFragment();
        }

        /**
         * Shortens a path for display. For example, "/storage/emulated/0/Download" becomes
         * "Download", and "/storage/sdcard1/Android/data/pkg/files" becomes
         * "/Android/data/pkg/files".
         */
        private String trimStoragePath(String path) {
            //If path ends with Environment.DIRECTORY_DOWNLOADS, then just display "Downloads"
            if (path.endsWith(Environment.DIRECTORY_DOWNLOADS)) {
                return Environment.DIRECTORY_DOWNLOADS;
            }
            //Trim path from previous "/data/" part of the path to "Android" keyword
            if (path.contains("Android")) {
                String[] parts = path.split("/Android");
                // String.split drops trailing empty parts, so a path ending in "/Android", or
                // containing "Android" without a slash before it, is returned unchanged.
                if (parts.length < 2) {
                    return path;
                }
                path = "/Android" + parts[1];

            }
            return path;
        }

        /**
         * Environment.isExternalStorageRemovable throws for a path not on shared storage; any
         * exception counts as not removable.
         */
        private boolean isExternalStorageRemovable(File file) {

            try {
                return Environment.isExternalStorageRemovable(file);
            } catch (Exception e) {
                return false;
            }
        }

        //Show the current selected path
        private String getDisplayPath(String path) {
            // The label says external when the path is removable or is not under an "emulated"
            // volume; otherwise it says internal. For example, "/storage/emulated/0/Download"
            // shows the internal label plus ": Download".
            File fp = new File(path);
            String s = "";
            if (isExternalStorageRemovable(fp)) {
                s = getContext().getString(R.string.attachment_path_external);
            } else if (!fp.toString().contains("emulated")) {
                s = getContext().getString(R.string.attachment_path_external);
            }

            if (s.equals("")) {
                s = getContext().getString(R.string.attachment_path_internal);
            }

            String trimmedStoragePath = trimStoragePath(path);
            return s + ": " + trimmedStoragePath;
        }

        /**
         * getExternalFilesDirs returns one entry per storage volume, with null for volumes that
         * are not available. One entry means only primary storage. Otherwise any non-null volume
         * that is removable or not emulated counts as external.
         */
        private boolean hasExternalMemory() {

            File[] storages = ContextCompat.getExternalFilesDirs(getContext(), null);
            Log.d(TAG, "EXTERNAL DIRS: " + Arrays.toString(storages));

            if (storages.length < 2) {
                return false;
            }

            for (File s : storages) {

                if (s == null) {
                    continue;
                } else {
                    if (isExternalStorageRemovable(s)) {
                        return true;
                    } else {
                        if (!s.toString().contains("emulated")) {
                            return true;
                        }
                    }
                }

            }
            return false;
        }

        /**
         * Turns an attachment path choice into a directory. Every value other than "external" maps
         * to the public Downloads directory, as does "external" when primary storage is not
         * mounted and SECONDARY_STORAGE is unset.
         */
        private String getPath(String path) {

            String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
            Log.e(TAG, "USER SELECTED EXTERNAL STORAGE: " + path + " = " + "external");
            Log.e(TAG, "USER SELECTED EXTERNAL STORAGE: " + path.equals("external"));
            Log.e(TAG, "ANDROID VERSION: " + Build.VERSION.SDK_INT);
            Log.e(TAG, "EXTERNAL STORAGE STATE: " + Environment.getExternalStorageState());
            Log.e(TAG, "EXTERNAL DIRS: " + Arrays.toString(getContext().getExternalFilesDirs(null)));
            Log.e(TAG, "Environment.getExternalStorageDirectory: " + Environment.getExternalStorageDirectory().getAbsolutePath());

            // On KitKat and later with mounted primary storage, "external" resolves to an
            // app-specific files directory.
            if (path.equals("external")
                    && AndroidUtils.isPostKitKat()
                    && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.e(TAG, "Attachment save path resolved to getExternalPathPostKitKat");
                return getExternalPathPostKitKat();
            } else if (path.equals("external") && secondaryStoragePath != null) {
                Log.e(TAG, "Attachment save path resolved to SECONDARY_STORAGE");
                if (AndroidUtils.isPostKitKat()) {
                    return getExternalPathPostKitKat();
                } else {
                    return getExternalPath();
                }
            } else {
                Log.e(TAG, "Attachment save path resolved to DIRECTORY_DOWNLOADS");
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            }
        }

        /**
         * Takes the last app files directory, which belongs to the last storage volume. For
         * example, [internal, SD card] yields the SD card directory; a single entry yields primary
         * storage.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        private String getExternalPathPostKitKat() {
            File[] extDirs = getContext().getExternalFilesDirs(null);
            Log.e(TAG, "External dirs: " + Arrays.toString(extDirs));
            if (extDirs.length > 1) {
                return extDirs[extDirs.length - 1].toString();
            } else {
                return extDirs[0].toString();
            }
        }

        /**
         * Builds the app's data directory under the SECONDARY_STORAGE root, which getPath uses
         * only before KitKat.
         */
        private String getExternalPath() {
            return System.getenv("SECONDARY_STORAGE") + "/Android/data/" + getContext().getPackageName();
        }
    }
}
