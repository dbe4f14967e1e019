/*
 * Runs the main mailbox screen: when a cached account exists it builds the layout, the envelope
 * list, the bottom navigation between mail and news, and the folder drawer, otherwise it launches
 * onboarding and reacts to its result. The envelope list is rebuilt from the shared args builder
 * whenever the bottom bar selects mail, so folder and label choices only store new args and then
 * reselect that item. The drawer combines folder LiveData from FolderViewModel with user labels
 * collected from a Kotlin flow, and its callbacks start account switching, logout, settings,
 * label, avatar and subscription flows. Startup and resume also run checks for language, push
 * registration, sync, storage quota, app version, in-app updates and a remote-config news badge.
 */
package lv.inbox.mailapp.activity.main;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.compose.runtime.Composable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.github.dmstocking.optional.java.util.Optional;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

import dagger.hilt.android.AndroidEntryPoint;

import de.cketti.library.changelog.NewChangeLog;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.android.avatar.LetterTileProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.outbox.OutboxActivity;
import lv.inbox.mailapp.activity.settings.PreferencesActivity;
import lv.inbox.mailapp.notification.NotificationCounter;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.Folder;
import lv.inbox.mailapp.rest.model.GCMRegister;
import lv.inbox.mailapp.rest.model.MailboxInfo;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.Oauth2ApiService;
import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;
import lv.inbox.mailapp.util.log.Logger;
import lv.inbox.mailapp.versioncheck.VersionConstraint;
import lv.inbox.mailapp.versioncheck.VersionService;
import lv.inbox.mailapp.view.BadgedDrawerArrowDrawable;
import lv.inbox.rx.RxBroadcast;
import lv.inbox.v2.feedback.ui.FeedbackActivity;
import lv.inbox.v2.filepicker.ui.FilePickerDialogActivity;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.FolderListFragmentBuilder;
import lv.inbox.v2.folders.FolderRecyclerViewAdapter;
import lv.inbox.v2.folders.FolderViewModel;
import lv.inbox.v2.folders.MoveToDialogFragment;
import lv.inbox.v2.folders.settings.FolderSettingsActivity;
import lv.inbox.v2.labels.JavaFlow;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabel;
import lv.inbox.v2.labels.data.UserLabelViewModel;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;
import lv.inbox.v2.labels.ui.LabelsPreferencesActivity;
import lv.inbox.v2.main.FolderDrawer;
import lv.inbox.v2.news.NewsFragment;
import lv.inbox.v2.onboarding.OnboardingScreenActivity;
import lv.inbox.v2.overquota.OverQuotaDialogActivity;
import lv.inbox.v2.subscription.SubscriptionActivity;
import lv.inbox.v2.subscription.SubscriptionFragment;
import lv.inbox.v2.util.FirebaseConfig;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity implements
        MoveToDialogFragment.FolderChooserDialogListener,
        FolderListFragment.FolderSelectedListener, ActivityCompat.OnRequestPermissionsResultCallback, FolderRecyclerViewAdapter.SelectedFolderProvider, FolderListFragment.LabelSelectedListener {

    /**
     * Log tag built from the fully qualified class name, shared by Log, Timber and the injected
     * logger calls below.
     */
    private static final String    TAG                             = MainActivity.class.getName();

    /**
     * Public string keys shared with other screens as intent extras or shared-preference names;
     * several also serve as both the preference file name and the key inside it, such as
     * ON_LOG_IN_CLICK, UPDATE_SHOW_TIME and NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE.
     */
    public static final String FOLDER_LIST_NOTIFICATION_DIALOG = "folder_list_notification_dialog";

    public static final String ON_LOG_IN_CLICK = "on_log_in_click";
    public static final String ON_BACK_CLICK = "on_back_click";
    public static final String ON_SIGN_UP_CLICK = "on_sign_up_click";
    public static final String ON_CLOSE = "on_close";
    public static final String CONFIRM = "confirm";
    public static final String OVER_QUOTA = "over_quota";

    public static final String DARK_MODE = "dark_mode";
    public static final String NEWS_BADGE_VALUE = "newsBadgeValue";
    public static final String NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE = "newsBadgeTimePeriodMinutesValue";

    public static final String UPDATE_SHOW_TIME = "update_show_time";

    public static final String MESSAGE_TEXT = "message_text";
    public static final String NEGATIVE_BUTTON_TEXT = "negative_button_text";
    public static final String POSITIVE_BUTTON_TEXT = "positive_button_text";
    public static final String ICON = "icon";
    public static final String AVATAR_IMAGE_URL = "avatar_image_url";
    public static final String MESSAGE_TITLE = "message_title";

    /**
     * Folder list fragment placed in the drawer by initFolderList; once it is set, that method
     * returns early, so only one fragment is ever added this way.
     */
    private     Fragment                       flistFrag;
    /**
     * Current envelope list fragment; first built in initListFragment, then replaced each time the
     * bottom bar selects mail. onAction and selectedFolder delegate to whichever instance is
     * stored here.
     */
    private     EnvelopeListFragment           envelopeListFrag;

    @Inject
    protected AvatarProvider avatarProvider;
    @Inject
    protected AuthenticationHelper authenticationHelper;
    @Inject
    protected LetterTileProvider letterTileProvider;
    @Inject
    protected AppConf appConf;
    @Inject
    protected Prefs prefs;
    @Inject
    protected SyncPermissions permissions;
    @Inject
    protected UserPrefs.Factory userPrefsFactory;
    @Inject
    protected ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    protected AccountManager accountManager;
    @Inject
    protected MailSyncRequester syncRequester;
    @Inject
    protected NotificationRegistrant.Factory notificationRegistrationFactory;
    @Inject
    protected VersionService versionService;
    @Inject
    protected Logger logger;
    @Inject
    protected OkHttpClient okHttpClientBuilder;

    @Inject
    protected UserLabelsRepositoryImpl userLabelsRepository;
    @Inject
    protected UserLabelApiRepositoryImpl userLabelApiRepository;


    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private DrawerArrowDrawable arrowDrawable;
    private BadgedDrawerArrowDrawable badgedArrowDrawable;
    private Account currentAccount;
    private FolderDrawer folderDrawer;

    /**
     * Handles onboarding started from the drawer's add-account action. Like every launcher here,
     * it is registered in a field initializer because registerForActivityResult must be called
     * before the activity reaches STARTED. Result codes other than RESULT_OK leave the activity as
     * it is.
     */
    ActivityResultLauncher<Intent> onboardingScreensResultAddAdditionalAccountLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // Choosing back in onboarding cancels this activity's own result and
                        // closes it, rather than adding an account.
                        if (intent.getBooleanExtra(ON_BACK_CLICK, false)) {
                            setResult(RESULT_CANCELED, new Intent());
                            finish();
                        } else {
                            // Stores whether the user chose log in rather than sign up, in a
                            // private preference file whose name and key are both ON_LOG_IN_CLICK,
                            // so the account-adding flow can read it later.
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences(ON_LOG_IN_CLICK, Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean(ON_LOG_IN_CLICK, intent.getBooleanExtra(ON_LOG_IN_CLICK, false)).apply();
                            // Starts the system add-account flow for the app's account type with
                            // this activity as the host, so the authenticator's UI is launched
                            // from here; the Handler makes the callback run on the main thread.
                            AccountManager.get(getContext())
                                    .addAccount(appConf.getAccountType(), null, null, null, MainActivity.this, accountManagerFuture -> {
                                                        // Runs whether the add succeeded, failed or was
                                                        // cancelled, because the future is not inspected;
                                                        // onAfterAddAccount then restarts the screen for the
                                                        // active user.
                                                        onAfterAddAccount();
                                                    },
                                            new Handler()
                                    );
                        }
                    }
                }
            });

    /**
     * Handles onboarding launched from onCreate when no cached account exists; it is the only path
     * out of the account-less state besides finishing.
     */
    ActivityResultLauncher<Intent> onboardingScreensResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        if (intent.getBooleanExtra(ON_BACK_CLICK, false)) {
                            setResult(RESULT_CANCELED, new Intent());
                            finish();
                        } else {
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences(ON_LOG_IN_CLICK, Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean(ON_LOG_IN_CLICK, intent.getBooleanExtra(ON_LOG_IN_CLICK, false)).apply();
                            // Asks the authentication helper for an account and reloads
                            // MainActivity on success, so onCreate runs again and now finds a
                            // cached account.
                            subscriptions.add(authenticationHelper.getAccount(this).subscribe(it -> {
                                reloadActivity(new Intent(this, MainActivity.class));
                            }, e -> {
                                // A cancelled account request closes the screen; any other error
                                // is logged, shown as a toast when it has a message, and still
                                // reloads the activity.
                                if (e instanceof OperationCanceledException) {
                                    finish();
                                } else {
                                    Log.e(TAG, "Got error while fetching account", e);
                                    if (e.getMessage() != null) {
                                        Toast.makeText(getContext(), "EFrror: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    reloadActivity(new Intent(this, MainActivity.class));
                                }
                            }));
                        }
                    }
                }
            });

    private MaterialDrawerSliderView slider;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int MY_REQUEST_CODE = 17326;

    /**
     * Notification permission request used by askNotificationPermission; the callback does
     * nothing, so a denial changes no state here.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
    });

    /**
     * Used on devices below API 33 for the avatar action: once the user answers the camera
     * permission request, the library image picker opens in single, folder mode with a camera
     * option, and its result comes back through onActivityResult via ImagePicker.shouldHandle.
     */
    private final ActivityResultLauncher<String> requestCameraPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                ImagePicker.create(this)
                        .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                        .folderMode(true) // folder mode
                        .single() // single mode
                        .showCamera(true) // show camera
                        .start();
            });

    /**
     * Maps an entry of language_array_values to the code used by the account's "language" user
     * data where the two differ, for example app value "et" is matched against account value "ee".
     */
    Map<String, String> changedLanguageValueToWeb = Map.of("et","ee", "bn","bd", "pa","pk");

    /**
     * Order matters here: the locale is applied before any view is inflated, first-run cleanup
     * runs before the cached account is read, initLayout must run before any findViewById because
     * it sets the content view, and args from initListFragment must exist before the bottom bar
     * selects mail. Without a cached account nothing is inflated and onboarding is launched
     * instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushes the user's preferred language configuration into this activity's resources so
        // strings loaded afterwards use it; the wrapper is built twice, once for the configuration
        // and once for the display metrics.
        getResources().updateConfiguration(
                LanguageContextWrapper.create(this, LanguageContextWrapper.getUserPreferLanguage(getContext())).getResources().getConfiguration(),
                LanguageContextWrapper.create(this, LanguageContextWrapper.getUserPreferLanguage(getContext())).getResources().getDisplayMetrics());
        LanguageContextWrapper.create(getContext(), LanguageContextWrapper.getUserPreferLanguage(getContext()));
        deleteAllAccountOnFirstRun();
        Account account = authenticationHelper.getCachedAccount();
        if (account != null) {
            Log.d(TAG, "Account RECEIVED: " + account + ", initing UI");
            // The custom factory lets FolderViewModel receive the account; ViewModelProvider only
            // calls create when no instance is stored for this activity, so a configuration change
            // reuses the existing model and its account.
            folderViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new FolderViewModel(MainActivity.this.getApplication(), account);
                }
            }).get(FolderViewModel.class);
            // Sync is turned on for the account before the UI reads data, using the app's content
            // authority.
            MailSyncAdapter.enableSyncOnce(account, appConf.getContentAuthority(), this);
            initLayout(account);
            initListFragment(account);
            bottomNavigationView = findViewById(R.id.bottomNavigationView);
            setNewsBadge();
            newsToShow();
            // The listener must be set before setSelectedItemId below, because selecting the mail
            // item is what builds and shows the first envelope list from args. Selecting mail
            // always creates a fresh EnvelopeListFragment from the current args.
            bottomNavigationView.setOnItemSelectedListener(item -> {
                if (item.getItemId() == R.id.mail) {
                    envelopeListFrag = EnvelopeListFragment.newInstance(args);
                    getSupportFragmentManager().beginTransaction().replace(R.id.message_list_frame, envelopeListFrag).commit();
                    return true;
                } else {
                    // Opening news hides its badge and records the current time, which
                    // setNewsBadge compares against the remote period to decide when the badge
                    // appears again.
                    if (item.getItemId() == R.id.news) {
                        bottomNavigationView.getOrCreateBadge(R.id.news).setVisible(false);
                        getContext().getSharedPreferences(NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE, Context.MODE_PRIVATE)
                                .edit()
                                .putLong(NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE, System.currentTimeMillis()).apply();
                        getSupportFragmentManager().beginTransaction().replace(R.id.message_list_frame, new NewsFragment()).commit();
                    }
                }

                return true;
            });
            bottomNavigationView.setSelectedItemId(R.id.mail);
            // initDrawer needs folderViewModel and envelopeListFrag, both set above; it also
            // restores the drawer slider from savedInstanceState.
            initDrawer(account, savedInstanceState);
            registerGCM(account);
            checkGCM();
            checkIsCalendarPermissionAsked(account);
            NewChangeLog log = new NewChangeLog(this);
            // The changelog dialog is built every time but shown only on a first run with a
            // non-empty log; its dismiss listener chains into languageChangeDialog, so the
            // language prompt and the notification permission request only happen after a shown
            // changelog is dismissed.
            AlertDialog dialog = log.getFullLogDialog(prefs.getThemeMode());
            // Back on key release dismisses the changelog and marks it skipped, and returning true
            // stops the key from also reaching the activity.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    dialog.dismiss();
                    log.skipLogDialog();
                    return true;
                } else {
                    return false;
                }
            });
            dialog.setOnDismissListener(dialog2 -> languageChangeDialog(account));

            if (log.isFirstRun() && !log.getChangeLog(false)
                    .isEmpty()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    logger.e(TAG, "Failed to show changelog", e);
                }
            }

            // Fetches mailbox info with a fresh access token on the IO scheduler and checks the
            // storage quota on the main thread; failures are only logged.
            try {
                subscriptions.add(authenticationHelper.getAccessTokenSync(authenticationHelper.getCachedAccount())
                        .flatMap(token -> serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(authenticationHelper.getCachedAccount()))
                                .build(MailApiService.class)
                                .mailboxInfo(authenticationHelper.getCachedAccount().name)
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mailboxInfo -> {
                            MailboxInfo.Quota quota = mailboxInfo.getQuota();
                            // Percentage uses long integer division, so 949 used of 1000 gives 94
                            // and no dialog, while 950 of 1000 gives 95 and opens the over-quota
                            // dialog.
                            if (((quota.getUsed() * 100L) / quota.getTotal()) >= STORAGE_PERCENT) {
                                showOverQuotaDialog(quota);
                            }
                        }, throwable -> Log.e(TAG, "Failed to load message", throwable)));
            } catch (Exception e) {
                logger.e(TAG, "Failed to load mailboxInfo", e);
            }

        } else {
            Intent intent = new Intent(getApplicationContext(), OnboardingScreenActivity.class);
            onboardingScreensResultLauncher.launch(intent);
        }

    }

    /**
     * Reads the per-account "show_news" preference, keyed as "show_news" followed by the account
     * name, defaulting to true; a null account name also yields true. showNews negates this
     * result.
     */
    private boolean userNewsPreferencesIsToShow() {
        if (authenticationHelper.getCachedAccount().name == null) {
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("show_news" + authenticationHelper.getCachedAccount().name, true);
    }

    /**
     * Offers to switch the app language to the one stored in the account's "language" user data.
     * It returns without a prompt only when that language equals the system locale and the user
     * has set no preferred language; otherwise a snackbar shows the matched language name, and its
     * OK action stores the new language and restarts MainActivity.
     */
    private void languageChangeDialog(Account account) {
        AccountManager accountManager = AccountManager.get(getContext());
        String language = accountManager.getUserData(account, "language");
        // The notification permission request is made on every call, before the early return, so
        // it happens even when no language prompt is shown.
        askNotificationPermission();
        if (LanguageContextWrapper.systemLocal(getContext().getResources().getConfiguration()).getLanguage()
                .equals(language) && LanguageContextWrapper.getUserPreferLanguage(getContext()).isEmpty()) {
            return;
        }

        // getLanguageValue returns a single-entry map of app language value to display name; only
        // its first entry is read here, for both the snackbar text and the key passed to
        // LanguageContextWrapper.create.
        Map<String, String> v = getLanguageValue(language);
        Snackbar.make(drawerLayout, getResources().getString(R.string.change_language_to) + " " + v.entrySet().iterator().next().getValue(), 7000).setAction(R.string.ok, (view) -> {
            LanguageContextWrapper.create(getBaseContext(), v.entrySet().iterator().next().getKey());
            this.finish();
            startActivity(new Intent(this, MainActivity.class));
        }).show();
    }

    /**
     * Only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission, and only when it
     * is not yet granted.
     */
    private void askNotificationPermission() {
        if (AndroidUtils.isPost33()) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Walks language_array_values and language_array_name in parallel, so the two arrays must keep
     * the same order and length. Each value is first mapped through changedLanguageValueToWeb,
     * then compared with the key; with key "ee" the entry "et" matches and the result is {"et":
     * its display name}.
     */
    private Map<String, String> getLanguageValue(String languageKey) {
        String[] languageArrayValues =  getResources().getStringArray(R.array.language_array_values);
        String[] languageArrayName =  getResources().getStringArray(R.array.language_array_name);
        for (int i = 0; i< languageArrayValues.length ; i++) {
            String safeStringValue = languageArrayValues[i];
            if (changedLanguageValueToWeb.containsKey(languageArrayValues[i])) {
                safeStringValue = changedLanguageValueToWeb.get(languageArrayValues[i]);
            }
            // Optional guards a null returned by the map lookup; a null languageKey never equals
            // any key, so it falls through to the fallback.
            String key = Optional.ofNullable(safeStringValue).orElse("");
            if (key.equals(languageKey)) {
                return Collections.singletonMap(languageArrayValues[i], languageArrayName[i]);
            }
        }
        // No match yields a single entry with empty key and empty name, so callers can still read
        // the first entry without a check.
        return Collections.singletonMap("", "");
    }

    /**
     * Forwards to the current envelope list fragment; called when the drawer opens and before a
     * folder or label change replaces the list.
     */
    public void onAction() {
        envelopeListFrag.onAction();
    }

    /**
     * Runs only when no sync is active for the account: requests one with the SYNC_KEY extra, then
     * waits up to 10 seconds for the first SYNC_PONG broadcast in this package's category.
     * Receiving the pong does nothing; only a timeout opens the "sync not enabled" dialog, and
     * other errors are ignored.
     */
    private void checkSync(Account account) {
        if (!ContentResolver.isSyncActive(account, appConf.getContentAuthority())) {
            Bundle extras = new Bundle();
            extras.putInt("SYNC_KEY", 4096);
            MailSyncAdapter.requestSync(account, appConf.getContentAuthority(), extras, getContext());

            IntentFilter filter = new IntentFilter();
            filter.addAction(MailSyncAdapter.SYNC_PONG);
            filter.addCategory(getContext().getPackageName());

            // first() takes only one pong and completes, so the broadcast subscription ends after
            // one reply or the timeout.
            subscriptions.add(RxBroadcast.fromBroadcast(getContext(), filter)
                    .first()
                    .timeout(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((intent) -> {
                    }, e -> {
                        if (!(e instanceof TimeoutException)) {
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        int msg = R.string.sync_not_working;
                        if (AndroidUtils.isXiaomi()) {
                            msg = R.string.re_add_to_autostart;
                        } else {
                            builder.setNeutralButton(R.string.write_feedback, (dialog, which) -> {
                                Intent feedback = new Intent(getContext(), FeedbackActivity.class);
                                feedback.putExtra(DARK_MODE, prefs.getThemeMode().equals(Prefs.THEME_DARK));
                                feedback.putExtra("ACCOUNT", account);
                                startActivity(feedback);
                            });
                        }
                        // On the branch that sets the autostart message, OK opens the autostart
                        // permission screen through AutoStartPermissionHelper; on the other branch
                        // OK finishes this activity, and that branch also offers a feedback button
                        // carrying the theme and account.
                        builder.setMessage(msg).setTitle(R.string.sync_not_enabled).setPositiveButton(R.string.ok, (dialog, which) -> {
                            if (AndroidUtils.isXiaomi()) {
                                AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
                            } else
                                finish();
                            dialog.dismiss();
                        }).show();
                    }));
        }
    }

    /**
     * Returns at once when push is enabled. Otherwise, when the device has neither mobile service
     * available but has a network, push is switched off and a dialog points the user to the
     * preferences screen; without a network nothing is changed.
     */
    private void checkGCM() {
        if (prefs.isPushEnabled()) {
            return; // Nothing to check
        }

        if (!AndroidUtils.isGooglePlayHuaweiMobileServicesAvailable(this) && isNetworkAvailable()) {
            prefs.setPushState(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            DialogInterface.OnClickListener listener = (dialog, which) -> {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    startActivity(new Intent(this, PreferencesActivity.class));
                }
            };
            builder.setMessage(R.string.notifications_are_disabled_coz_of_play_services)
                    .setPositiveButton(R.string.settings, listener).setNegativeButton(R.string.cancel, listener).show();
        }
    }

    /**
     * Registers for push when this account has never registered or the global prefs demand
     * re-registration for its name; the outcome is only logged, and no state is changed here.
     */
    private void registerGCM(Account account) {
        UserPrefs prefs = userPrefsFactory.create(account);

        if (!prefs.isRegisteredWithGCM() || this.prefs.haveToReregisterWithGCM(account.name)) {
            NotificationRegistrant registrant = notificationRegistrationFactory.create(account);
            registrant.registerAsync(new NotificationRegistrant.RegistrationListener() {
                @Override
                public void onRegistration(String regid) {
                    Log.i(TAG, "Successfully registered with regid: " + regid);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "Error retrieving regid", e);
                }
            });
        }
    }

    /**
     * Syncs the drawer toggle's icon with the drawer's open state after restore; the toggle is
     * null when onCreate found no account and skipped initDrawer.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The intent's contents are not read. The reload only happens when the list frame holds an
     * EnvelopeListFragment, so nothing is reloaded while news is shown, and it waits for the
     * authentication helper to supply an account; an error shows its message as a toast.
     */
    private void loadMessageListData(Intent data) {
        Fragment listFragment = getSupportFragmentManager().findFragmentById(R.id.message_list_frame);
        Optional.ofNullable(listFragment instanceof EnvelopeListFragment ? (EnvelopeListFragment) listFragment : null).ifPresent((messageList) -> {
            subscriptions.add(authenticationHelper.getAccount(this).subscribe(account -> {
                messageList.loadData();
            }, e -> Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show()));
        });
    }

    /**
     * A new intent for the running activity reloads the envelope list instead of recreating the
     * screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadMessageListData(intent);
    }

    /**
     * Rechecks network only for the first account of the app's type and skips it when there is
     * none; then refreshes the news badge and bar visibility, reapplies the preferred language and
     * runs the update check, which is throttled to once a day.
     */
    @Override
    public void onResume() {
        super.onResume();
        Account[] accounts = AccountManager.get(this).getAccountsByType(appConf.getAccountType());
        if (accounts.length > 0) {
            checkNetwork(accounts[0]);
        }
        setNewsBadge();
        newsToShow();
        LanguageContextWrapper.create(getContext(), LanguageContextWrapper.getUserPreferLanguage(getContext()));
        runUpdateCheck();
    }

    /**
     * Does nothing before onCreate has found the bottom bar. When showNews is true the bar is
     * hidden and the list frame gets no bottom margin; otherwise the bar is shown and the frame
     * gets a 140 pixel bottom margin.
     */
    private void newsToShow() {
        if (bottomNavigationView == null) {
            return;
        }
        if (showNews()) {
            bottomNavigationView.setVisibility(View.GONE);
            setLayoutMargins(0);
        } else {
            bottomNavigationView.setVisibility(View.VISIBLE);
            setLayoutMargins(140);
        }
    }

    /**
     * Caches the list frame in frameLayout and assumes its parent is a ConstraintLayout, since the
     * layout params are cast to that type.
     */
    private void setLayoutMargins(int margins) {
        frameLayout = findViewById(R.id.message_list_frame);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, margins);
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * True only when userNewsPreferencesIsToShow returns false and prefs reports the cached
     * account as a Mail Plus account.
     */
    private boolean showNews() {
        return !userNewsPreferencesIsToShow() && prefs.isMailPlusAccount(authenticationHelper.getCachedAccount());
    }

    /**
     * Allows the update prompt when no time was ever stored (0) or the stored time is more than
     * one day before now; for example, a time stored 25 hours ago gives true and one stored 3
     * hours ago gives false.
     */
    private boolean needToShowUpdateMessage() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(UPDATE_SHOW_TIME, Context.MODE_PRIVATE);
        long lastShownTime = sharedPreferences.getLong(UPDATE_SHOW_TIME, 0);
        if (lastShownTime == 0) {
            return true;
        }
        if (Instant.ofEpochMilli(lastShownTime).isBefore(Instant.now().minus(Duration.ofDays(1)))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String gemiusId() {
        return "Mailbox";
    }

    /**
     * Returns true whenever AndroidUtils reports either mobile service available, even though
     * resultCode was computed first. Otherwise it shows Google Play's error dialog for the code,
     * where cancelling turns push off, and returns false; on the non-recoverable branch a failure
     * to build or show that dialog is logged.
     */
    public static boolean checkPlayServices(Activity activity, final Prefs prefs) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (AndroidUtils.isGooglePlayHuaweiMobileServicesAvailable(activity)) {
            return true;
        }

        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST);

            dialog.setOnCancelListener((dialog1) -> prefs.setPushState(false));

            dialog.show();
        } else {
            try {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.setOnCancelListener((dialog1) -> prefs.setPushState(false));
                dialog.show();
            } catch (Exception e) {
                Log.e(TAG, "Could not show error dialog for code: " + resultCode, e);
            }

            Log.e(TAG, "This device is not supported.");

        }
        return false;
    }

    private FolderViewModel folderViewModel;
    FrameLayout frameLayout;
    BottomNavigationView bottomNavigationView;
    private boolean hasRecentCache;

    /**
     * With a network, the sync check runs only where AndroidUtils.isXiaomi() holds and the API is
     * 26 or higher, and the version check runs for every device; without a network only an
     * informational dialog appears.
     */
    private void checkNetwork(final Account account) {
        if (isNetworkAvailable()) {
            if (AndroidUtils.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                checkSync(account);
            }
            checkVersion();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            DialogInterface.OnClickListener listener = (dialog, which) -> {
            };
            builder.setTitle(R.string.no_internet_connection).setMessage(R.string.app_usability_will_be_limited)
                    .setPositiveButton(R.string.ok, listener).show();
        }
    }

    /**
     * Uses the active network's NetworkInfo; no active network counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    private boolean isPlus(Account account) {
        return userPrefsFactory.create(account).isPlus();
    }

    /**
     * Passes the app configuration's ads flag to prefs, which gives the final answer; together
     * with isPlus it decides the branch in initLayout.
     */
    private boolean isAdsEnabled() {
        final boolean adsEnabled = appConf.isAdsEnabled();
        return prefs.isAdsEnabled(adsEnabled);
    }

    /**
     * The drawer toggle consumes the home button press to open or close the drawer before the
     * activity's default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any return from the labels screen sets updateLabels, which is passed to the drawer on the
     * next folder list emission; when the result carries mail_plus true, the subscription dialog
     * opens for the returned account.
     */
    ActivityResultLauncher<Intent> labelActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                updateLabels = true;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        boolean userIsPlus = intent.getBooleanExtra("mail_plus", false);
                        if (userIsPlus) {
                            showSubscriptionDialog((Account) intent.getParcelableExtra("ACCOUNT"));
                        }
                    }
                }
            });

    /**
     * Result of FilePickerDialogActivity used on API 33 and above: clears the on-screen flag so
     * the picker can be opened again, then resolves the returned content URI to a file path
     * through the MediaStore DATA column and hands path, account and URI to the drawer. A missing
     * row leaves the avatar unchanged, and the cursor is closed either way.
     */
    ActivityResultLauncher<Intent> imagePicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                isImagePickerOnScreen = false;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        String avatarImageFilePath = intent.getStringExtra(AVATAR_IMAGE_URL);
                        if (avatarImageFilePath != null) {
                            String[] projection = {MediaStore.Images.Media.DATA};
                            Uri userAvatarImage = Uri.parse(avatarImageFilePath);
                            Cursor cursor = getContentResolver().query(userAvatarImage, projection, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(projection[0]);
                                String picturePath = cursor.getString(columnIndex);
                                folderDrawer.onProfileImagePicked(picturePath, authenticationHelper.getCachedAccount(), userAvatarImage);

                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
    );

    FragmentArgs.ArgBuilder args;

    /**
     * Stores args, which the bottom bar listener uses to rebuild the list, and builds the first
     * list fragment from the same account and new row ids. When the launch intent has a
     * NEW_ROW_IDS extra, the ids actually used are the pending ones held in app prefs, not the
     * extra's contents; without the extra they are null.
     */
    private void initListFragment(Account account) {
        try {
            long[] newRowIds = getIntent().getLongArrayExtra("NEW_ROW_IDS") == null ? null : MailAppApplication.getComponent(getContext()).prefs().getPengingRowIds();
            args = FragmentArgs.ArgBuilder.newInstance().setAccount(account).setNewIdsFromPush(newRowIds);
            envelopeListFrag = EnvelopeListFragment.newInstance(FragmentArgs.ArgBuilder.newInstance().setAccount(account).setNewIdsFromPush(newRowIds));

        } catch (IllegalStateException e) {
            Log.e(TAG, "FAILURE TO INIT FRAGMENT", e);
        }
    }

    /**
     * Lazily creates the plain hamburger drawable and then reuses it.
     */
    private DrawerArrowDrawable getArrowDrawable() {
        if (arrowDrawable == null) {
            arrowDrawable = new DrawerArrowDrawable(this);
        }
        return arrowDrawable;
    }

    /**
     * Lazily creates the badged drawable used when there are recent items; its first creation also
     * creates a new plain drawable.
     */
    private BadgedDrawerArrowDrawable getBadgedArrowDrawable() {
        if (badgedArrowDrawable == null) {
            badgedArrowDrawable = new BadgedDrawerArrowDrawable(this);
            arrowDrawable = new DrawerArrowDrawable(this);
        }
        return badgedArrowDrawable;
    }

    /**
     * Picks the badged icon when recent items exist, otherwise the plain one; called on each
     * hasRecent change and on drawer open and close.
     */
    private void drawArrow(boolean hasRecentSet) {
        if (!hasRecentSet) {
            drawerToggle.setDrawerArrowDrawable(getArrowDrawable());
        } else {
            drawerToggle.setDrawerArrowDrawable(getBadgedArrowDrawable());
        }
    }

    /**
     * Adds the folder list fragment to the drawer once; commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private void initFolderList(Account account) {
        if (flistFrag != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        flistFrag = FolderListFragmentBuilder.newFolderListFragment(account);
        fm.beginTransaction().replace(R.id.drawer_folder_list, flistFrag).commitAllowingStateLoss();
    }

    /**
     * Wires the drawer: toggle, shadow, label model, slider restore, swipe-to-refresh folder sync,
     * and a FolderDrawer fed by callbacks for folder, label, account, logout, settings, avatar and
     * subscription actions. Folder and label data reach the drawer through the LiveData observers
     * at the end, which are tied to this activity's lifecycle.
     */
    private void initDrawer(final Account account, Bundle savedInstanceState) {
        drawerLayout = (DrawerLayout) findViewById(R.id.root);
        drawerLayout.setDrawerShadow(getThemedDrawable(R.attr.drawerShadow), Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                com.mikepenz.materialdrawer.R.string.material_drawer_open,
                com.mikepenz.materialdrawer.R.string.material_drawer_close);
        // Caches hasRecent so the drawer listener can redraw the matching icon when the drawer
        // opens or closes.
        folderViewModel.getHasRecent().observe(this, hasRecent -> {
            hasRecentCache = hasRecent;
            drawArrow(hasRecentCache);
        });

        // As with the folder model, the factory supplies the label repositories, and the stored
        // model is reused after configuration changes.
        userLabelViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserLabelViewModel(userLabelsRepository, userLabelApiRepository);
            }
        }).get(UserLabelViewModel.class);

        slider = (MaterialDrawerSliderView) drawerLayout.findViewById(R.id.slider);

        slider.setSavedInstance(savedInstanceState);

        RecyclerView rv = (RecyclerView) drawerLayout.findViewById(R.id.material_drawer_recycler_view);
        rv.setItemAnimator(new DefaultItemAnimator());

        // Pull-to-refresh in the drawer requests a forced folder list sync; the spinner follows
        // the model's loading state and is also cleared when labels arrive for a new folder list.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) slider.findViewById(R.id.material_drawer_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            syncRequester.requestFolderListSync(account, appConf.getContentAuthority(), true, getContext());
        });

        folderViewModel.isLoading().observe(this, loading -> {
            Timber.tag(TAG).d("Is folders loading: " + loading);
            swipeRefreshLayout.setRefreshing(loading);
        });
        // Opening the drawer redraws the icon, notifies the envelope list, and requests a folder
        // list sync each time.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawArrow(hasRecentCache);
                onAction();
                syncRequester.requestFolderListSync(account, appConf.getContentAuthority(), true, getContext());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawArrow(hasRecentCache);
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Starts loading labels from the server on a background thread; the labels reach the
        // drawer later through the label flow wrapped by the no-argument getUserLabels.
        getUserLabels(account);
        // FolderDrawer gets the currently selected folder from the envelope list fragment, so
        // envelopeListFrag must already exist; the accounts passed in are all accounts of the
        // app's type, used for the profile list.
        folderDrawer = new FolderDrawer(
                savedInstanceState,
                AccountManager.get(this),
                prefs,
                letterTileProvider,
                drawerLayout,
                slider,
                this,
                account,
                selectedFolder(),
                AccountManager.get(this).getAccountsByType(appConf.getAccountType()),
                (View view, lv.inbox.v2.folders.data.Folder folder, Boolean unseen) -> {
                    Timber.tag(TAG).d("On folder: " + folder);
                    // The special outbox folder, matched ignoring case, opens OutboxActivity for
                    // this account instead of changing the list; returning false from these
                    // handlers leaves the click to the drawer's own handling.
                    if (folder.getFullname().equalsIgnoreCase("SPECIAL/outbox")) {
                        Intent intent = new Intent(this, OutboxActivity.class);
                        intent.putExtra(Prefs.ACTIVE_USER, account.name);
                        startActivity(intent);
                    } else {
                        onFolderSelected(folder.getFullname(), account, unseen);
                    }
                    return false;
                },
                (View view, lv.inbox.v2.folders.data.Folder folder) -> {
                    Timber.tag(TAG).d("On folder long clicked: " + folder);
                    return false;
                },
                () -> {
                    Timber.tag(TAG).d("ON ADD ACCOUNT");
                    Intent registerScreenDialogActivity = new Intent(getApplicationContext(), OnboardingScreenActivity.class);
                    onboardingScreensResultAddAdditionalAccountLauncher.launch(registerScreenDialogActivity);
                    return true;
                },
                () -> {
                    showLabelPreferences(account);
                    return true;
                },
                (labelName, labelId) -> {
                    onLabelSelected(labelName, account, labelId);
                    return true;
                },
                (account1) -> {
                    // Switching profile stores the chosen account as active and restarts
                    // MainActivity in a fresh task at INBOX, so every account-bound object above
                    // is rebuilt for it.
                    Timber.tag(TAG).d("Selected profile: " + account1);
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), "INBOX");
                    intent.putExtra(Prefs.ACTIVE_USER, account1.name);
                    prefs.setActiveUser(account1.name);
                    startActivity(intent);
                    return true;
                }, (athis) -> {
                    askLogout(athis);
                    return true;
                },
                (athis) -> {
                    startActivity(FolderSettingsActivity.Companion.newIntent(this, athis));
                    return true;
                },
                (settingsAccount) -> {
                    Intent intent = new Intent(this, PreferencesActivity.class);
                    intent.putExtra(Prefs.ACTIVE_USER, account.name);
                    startActivity(intent);
                    return true;
                },
                (profileAccount, drawer) -> {

                    // From API 33 the app's own picker activity is used; earlier versions first
                    // ask for the camera permission, whose callback starts the library picker.
                    if (AndroidUtils.isPost33()) {
                        showProfileAvatarPicker();
                    } else {
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                    }
                    return true;
                },
                () -> {
                    showSubscriptionDialog(account);
                    return true;
                }
        );
        // Recents from the model update the drawer's counters as they change.
        folderViewModel.getAllRecents().observe(this, folderRecentsMap -> folderDrawer.onRecents(folderRecentsMap));
        // Each folder change collects the current labels and rebuilds the drawer from both.
        // updateLabels tells the drawer whether labels changed.
        // Each new folder list replaces the previous label subscription.
        folderViewModel.getFolders().observe(this, folders -> labelsSubscription.set(getUserLabels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(labels -> {
                            Timber.tag(TAG).d("Loaded folders: " + folders.toString());
                            folderDrawer.onFolderList(folders, labels, updateLabels);
                            swipeRefreshLayout.setRefreshing(false);
                        },
                        error -> Log.e(TAG, "Got error while fetching labels", error))));

    }

    /**
     * Holds the label subscription for the latest folder list; setting a new one unsubscribes the
     * previous, and onDestroy ends the last.
     */
    private final SerialSubscription labelsSubscription = new SerialSubscription();

    /**
     * Called by the move-to-folder dialog; passes the chosen folder and selected envelope ids to
     * the fragment in the list frame, or does nothing when the frame is empty.
     */
    @Override
    public void onFolderSelected(Folder folder, long[] selectedSet) {
        EnvelopeListFragment messagesFragment = (EnvelopeListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.message_list_frame);
        if (messagesFragment != null) {
            messagesFragment.onFolderSelected(folder, selectedSet);
        }
    }

    /**
     * Builds fresh args for the label's folder name and account, with the filter flag looked up in
     * Envelope.flagmaps under "LABEL" plus the id, e.g. id 3 uses "LABEL3". Selecting mail then
     * rebuilds the list through the bottom bar listener.
     */
    @Override
    public void onLabelSelected(@NonNull String name, @Nullable Account account, int flag) {
        onAction();
        args = FragmentArgs.ArgBuilder.newInstance().setFolder(name).setAccount(account);
        args.setFilterFlag(Envelope.flagmaps.get("LABEL" + flag));
        bottomNavigationView.setSelectedItemId(R.id.mail);
    }

    /**
     * Replaces args with the folder and account; the unseen filter sets filter flag 1 and closes
     * the drawer. Reselecting the mail item then rebuilds the envelope list from these args.
     */
    @Override
    public void onFolderSelected(String folder, Account account, boolean filterUnseen) {
        onAction();
        args = FragmentArgs.ArgBuilder.newInstance().setFolder(folder).setAccount(account);
        if (filterUnseen) {
            args.setFilterFlag(1);
            drawerLayout.closeDrawer(GravityCompat.START, true);
        }
        bottomNavigationView.setSelectedItemId(R.id.mail);

    }

    /**
     * Opens the labels screen with theme, account, Mail Plus state and the EU domain check; the
     * result comes back through labelActivity.
     */
    @Composable
    private void showLabelPreferences(Account account) {
        Intent intent = new Intent(this, LabelsPreferencesActivity.class);
        intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intent.putExtra("ACCOUNT", account);
        intent.putExtra("mail_plus", prefs.isMailPlusAccount(account));
        intent.putExtra("domain_name", prefs.isEuDomain(account));
        labelActivity.launch(intent);
    }

    /**
     * Passed to FolderDrawer.onFolderList on each folder emission; labelActivity sets it when
     * returning from the labels screen.
     */
    boolean updateLabels = false;

    /**
     * Each call creates a new single-thread executor to run the server load off the main thread.
     */
    private void getUserLabels(Account account){
        Executors.newSingleThreadExecutor().execute(() -> {
            userLabelViewModel.loadLabelsFromServer(account);
        });
    }

    /**
     * Wraps the label flow as an Observable. Each collected list is emitted; completion is never
     * signalled. Unsubscribing cancels the collection.
     */
    private Observable<List<UserLabel>> getUserLabels() {
        // The scope has an empty coroutine context, so the job returned by collectInJava is the
        // handle used to stop collection.
        kotlin.coroutines.CoroutineContext context = EmptyCoroutineContext.INSTANCE;
        CoroutineScope scope = () -> context;
        return Observable.create((emitter) -> {
            Job job = JavaFlow.collectInJava(
                        scope,
                        userLabelViewModel.getAllLabels(),
                        (liveList) -> {
                            emitter.onNext(liveList);
                            return Unit.INSTANCE;
                        }
                );
            emitter.add(Subscriptions.create(() -> job.cancel(null)));
        });
    }

    private UserLabelViewModel userLabelViewModel;

    /**
     * Asks for permissions only once per account: the account is remembered in currentAccount so
     * the permission result can be resolved for it, and the asked flag is set only when a result
     * arrives.
     */
    private void checkIsCalendarPermissionAsked(Account account) {
        if (!userPrefsFactory.create(account).isCalendarPermissionAsked()) {
            currentAccount = account;
            permissions.ask(2, this);
        }
    }

    /**
     * Set while FilePickerDialogActivity is showing so repeated taps on the avatar do not stack
     * picker screens; cleared in the imagePicker result.
     */
    boolean isImagePickerOnScreen;

    @Composable
    private void showProfileAvatarPicker() {
        if (!isImagePickerOnScreen) {
            isImagePickerOnScreen = true;
            Intent intent = new Intent(this, FilePickerDialogActivity.class);
            intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
            imagePicker.launch(intent);
        }
    }

    /**
     * Handles the library image picker started by requestCameraPermissionLauncher; the first
     * picked image, if any, becomes the profile image of the cached account. Results the library
     * does not claim pass to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            Timber.tag(TAG).d("ImagePicker.shouldHandle " + image);
            if (image != null) {
                folderDrawer.onProfileImagePicked(image.getPath(), authenticationHelper.getCachedAccount(), image.getUri());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves permission results only when checkIsCalendarPermissionAsked set currentAccount;
     * after any result the request is marked as asked for that account so it is not repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] receivedPermissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, receivedPermissions, grantResults);
        if (currentAccount == null) {
            return;
        }
        permissions.resolve(requestCode, currentAccount, receivedPermissions, grantResults);
        userPrefsFactory.create(currentAccount).setCalendarPermissionAsked(true);
    }

    /**
     * Delegates to the current envelope list fragment.
     */
    @Override
    public String selectedFolder() {
        return envelopeListFrag.selectedFolder();
    }

    /**
     * Confirms logout for one account. The cached auth token is read before the dialog so it can
     * still be revoked after the account is removed.
     */
    private void askLogout(final Account account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String authToken = accountManager.peekAuthToken(account, appConf.getAccountType());

        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (which == AlertDialog.BUTTON_POSITIVE) {
                AccountManager accountManager = AccountManager.get(getContext());
                // On yes: clears notifications, resets the counter, and collects the names of all
                // app accounts for the push unregistration request.
                clearAllNotifications();
                new NotificationCounter(getContext()).reset();
                List<String> accountsName = new LinkedList<>();
                for (Account tmpAccount : AccountManager.get(getContext()).getAccountsByType(appConf.getAccountType())) {
                    accountsName.add(tmpAccount.name);
                }

                // Counts accounts of every type on the device, not only the app's type; only with
                // exactly one account is the device unregistered from push, after which the stored
                // reg id is removed and push turned off.
                if (AccountManager.get(this).getAccounts().length == 1) {
                    GCMRegister info = AndroidUtils.getGCMRegister(prefs.getRegId(), getContext(), accountsName);
                    serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account))
                            .build(PushApiService.class)
                            .unregisterByDeviceId(info.deviceId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(it -> {
                                prefs.removeRegId();
                                prefs.setPushState(false);
                            }, e -> Log.e(TAG + ".onUnregistered", e.getMessage(), e));
                }
                // Token revocation runs asynchronously and the account is removed without waiting
                // for it.
                deleteToken(authToken, account);

                Timber.tag(TAG).d("Removing account: " + account);
                // After removal the active user is cleared and MainActivity restarts in a fresh
                // task at INBOX; onCreate then finds another cached account or launches
                // onboarding.
                accountManager.removeAccount(account, this, (future) -> {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), "INBOX");
                    prefs.removeActiveUser();
                    startActivity(intent);
                }, null);
            }
        };

        builder.setMessage(R.string.sure_to_logout_current_account).setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, listener).show();
    }

    /**
     * Cancels all notifications only on the API levels accepted by isPostM and only when at least
     * one is active.
     */
    private void clearAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (AndroidUtils.isPostM() && notificationManager.getActiveNotifications().length >= 1) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Sends a token deletion request to the login endpoint with the given token as a Bearer header
     * and no account; the response or failure is only logged.
     */
    private void deleteToken(String authToken, Account account) {
        serviceBuilderFactory.create(appConf.getLoginEndPoint(), Optional.empty())
                .addHeader("Authorization", "Bearer " + authToken)
                .build(Oauth2ApiService.class)
                .deleteToken().enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Timber.tag(TAG).d("Token deleted");
                        } else {
                            Timber.tag(TAG).d("Deleting token response code: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Timber.tag(TAG).e("Deleting token failure ", t.getMessage());
                    }
                });
    }

    /**
     * Restarts MainActivity in a fresh task at INBOX for the user that prefs holds as active.
     */
    public void onAfterAddAccount() {
        // Activity is already finished here
        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), "INBOX");
        intent.putExtra(Prefs.ACTIVE_USER, prefs.getActiveUser());
        startActivity(intent);
    }

    /**
     * Skipped in release builds. Otherwise, on the first run recorded in the app's shared prefs,
     * the flag is cleared before removal so the cleanup happens once, and every account of the
     * app's type is removed without waiting for a result.
     */
    private void deleteAllAccountOnFirstRun() {
        if (AndroidUtils.isReleaseBuild()) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(Prefs.SHARED_PREFS, MODE_PRIVATE);
        if (sharedPreferences.getBoolean("first_run", true)) {
            Timber.tag(TAG).i("Removing all account on first run");
            sharedPreferences.edit().putBoolean("first_run", false).apply();
            AccountManager accountManager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
            Account[] accounts = accountManager.getAccountsByType(appConf.getAccountType());
            for (Account account : accounts) {
                Timber.tag(TAG).d("deleteAllAccountOnFirstRun Removing account: " + account);
                accountManager.removeAccount(account, null, null);
            }
        }
    }

    /**
     * Does nothing before the bottom bar exists. When the remote "newsBadgeValue" flag is true,
     * the badge is shown if news was never opened or last opened more than the remote period ago;
     * for example, with a period of 60 minutes and a visit 90 minutes ago the badge appears. A
     * false flag hides it.
     */
    public void setNewsBadge() {
        if (bottomNavigationView == null) {
            return;
        }
        FirebaseConfig.Companion.get(NEWS_BADGE_VALUE,
                isEnabled -> null,
                newsBadgeValue -> {
                    if (((FirebaseRemoteConfigValue) newsBadgeValue).asBoolean()) {
                        FirebaseConfig.Companion.get(NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE,
                                isPeriodEnabled -> null,
                                newsBadgeTimePeriodMinutesValue -> {
                                    SharedPreferences newsBadgeTimePeriodMinutesValueSharedPref = getContext().getSharedPreferences(NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE, Context.MODE_PRIVATE);

                                    long periodMinutes = ((FirebaseRemoteConfigValue) newsBadgeTimePeriodMinutesValue).asLong();
                                    long lastShownTime = newsBadgeTimePeriodMinutesValueSharedPref.getLong(NEWS_BADGE_TIME_PERIOD_MINUTES_VALUE, 0);

                                    if (Instant.ofEpochMilli(lastShownTime).isBefore(Instant.now().minus(Duration.ofMinutes(periodMinutes)))
                                            || lastShownTime == 0) {
                                        BadgeDrawable badgeDrawable = bottomNavigationView.getOrCreateBadge(R.id.news);
                                        badgeDrawable.setVisible(true);
                                        badgeDrawable.setBackgroundColor(getResources().getColor(R.color.inbox_company_red));
                                        badgeDrawable.setVerticalOffset(10);
                                        badgeDrawable.setHorizontalOffset(10);
                                    }
                                    return null;
                                });
                    } else {
                        bottomNavigationView.getOrCreateBadge(R.id.news).setVisible(false);
                    }
                    return null;
                });
    }

    /**
     * Reads the remote "mailPlusShowValue" flag: true shows SubscriptionFragment, whose completion
     * callback refreshes the drawer's Mail Plus header; false shows a plain "Not available"
     * dialog.
     */
    @Composable
    public void showSubscriptionDialog(Account account) {
        FirebaseConfig.Companion.get("mailPlusShowValue",
                mailPlusValue -> {
                    if (mailPlusValue) {
                        SubscriptionFragment subscriptionFragment = new SubscriptionFragment(serviceBuilderFactory, account, prefs.isEuDomain(account), () -> {
                            folderDrawer.updateMailPlusHeader();
                            return null;
                        });
                        subscriptionFragment.show(getSupportFragmentManager(), "");
                    } else {
                        Dialog mailPlusDialog = new AlertDialog.Builder(getContext())
                                .setMessage("Not available")
                                .setNeutralButton(R.string.ok, (dialog1, which) -> {
                                })
                                .show();
                    }
                    return null;
                },
                value -> {
                    String s = ((FirebaseRemoteConfigValue) value).asString();
                    return null;
                });
    }

    /**
     * When the over-quota screen returns CONFIRM as true, the subscription screen opens next.
     */
    ActivityResultLauncher<Intent> overQuotaDialogActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        boolean mailPlus = intent.getBooleanExtra(CONFIRM, false);
                        if (mailPlus) {
                            showSubscriptionDialogActivity();
                        }
                    }
                }
            });

    /**
     * Opens the over-quota screen with the quota, theme, Mail Plus state and EU domain check for
     * the cached account; called from onCreate once usage reaches STORAGE_PERCENT.
     */
    @Composable
    public void showOverQuotaDialog(MailboxInfo.Quota quata) {
        Intent intent = new Intent(getContext(), OverQuotaDialogActivity.class);
        intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intent.putExtra(OVER_QUOTA, quata);
        intent.putExtra("mail_plus", prefs.isMailPlusAccount(authenticationHelper.getCachedAccount()));
        intent.putExtra("domain_name", prefs.isEuDomain(authenticationHelper.getCachedAccount()));
        overQuotaDialogActivity.launch(intent);
    }

    /**
     * A confirmed subscription refreshes the drawer's Mail Plus header.
     */
    ActivityResultLauncher<Intent> showSubscriptionDialogActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        boolean subscribed = intent.getBooleanExtra(CONFIRM, false);
                        if (subscribed) {
                            folderDrawer.updateMailPlusHeader();
                        }
                    }
                }
            });

    /**
     * Opens the subscription screen for the cached account, with the same theme and account flags
     * as the over-quota screen.
     */
    @Composable
    public void showSubscriptionDialogActivity() {
        Intent intent = new Intent(getContext(), SubscriptionActivity.class);
        intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intent.putExtra("ACCOUNT", authenticationHelper.getCachedAccount());
        intent.putExtra("mail_plus", prefs.isMailPlusAccount(authenticationHelper.getCachedAccount()));
        intent.putExtra("domain_name", prefs.isEuDomain(authenticationHelper.getCachedAccount()));
        showSubscriptionDialogActivity.launch(intent);
    }

    /**
     * Takes the first version constraint on an IO thread; a valid one does nothing, an invalid one
     * shows a non-cancelable dialog whose upgrade button opens the store listing. Errors are only
     * logged.
     */
    private void checkVersion() {
        subscriptions.add(versionService
                .constraints()
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((VersionConstraint constraint) -> {
                    if (constraint.isValid()) {
                        return;
                    }
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.version_outdated)
                            .setTitle(R.string.version_outdated_title)
                            .setPositiveButton(R.string.upgrade, (dialog, which) -> {
                                String appPackageName = this.getPackageName();
                                // Tries the store app's market URI first and falls back to the web
                                // listing when no activity can handle it.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            })
                            .setCancelable(false)
                            .show();
                }, e -> Log.e(TAG, "Error CheckVersion()", e)));
    }

    /**
     * When a flexible update finishes downloading, a restart snackbar is shown; the listener is
     * unregistered in onDestroy.
     */
    InstallStateUpdatedListener updateListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUser();
        }
    };

    private AppUpdateManager appUpdateManager;

    /**
     * Creates the update manager, registers the download listener, and asks for update info. A
     * flexible update that is available starts the update flow; a developer-triggered update
     * already in progress goes straight to the restart prompt.
     */
    private void checkUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(getContext());
        appUpdateManager.registerListener(updateListener);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
            Log.d(TAG, "packageName :" + result.packageName()
                    + ", availableVersionCode :" + result.availableVersionCode()
                    + ", updateAvailability :" + result.updateAvailability()
                    + ", installStatus :" + result.installStatus());

            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                requestUpdate(result);
            } else if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                notifyUser();
            }
        });
    }

    /**
     * Checks right after the flow starts whether the update has already been downloaded, since
     * that may happen before the listener sees it.
     */
    private void resume() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        result -> {
                            if (result.installStatus() == InstallStatus.DOWNLOADED) {
                                notifyUser();
                            }
                        });
    }

    /**
     * Starts the flexible update flow with this activity and MY_REQUEST_CODE; a failure to send
     * the intent is printed and no update happens.
     */
    private void requestUpdate(AppUpdateInfo result) {
        try {
            appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, this, MY_REQUEST_CODE);
            resume();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops update callbacks and the label subscription so neither reaches this activity after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(updateListener);
        }
        labelsSubscription.unsubscribe();
    }

    /**
     * Indefinite snackbar whose action completes the installed update; appUpdateManager is null
     * only if checkUpdate never ran.
     */
    private void notifyUser(){
        Snackbar snackbar = Snackbar.make(drawerLayout, R.string.restart_for_update, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }

    /**
     * Runs only with Google Play services available and when the last prompt was over a day ago.
     * The time is recorded before the check, so the call from initLayout and the call from
     * onResume during the same startup trigger at most one check.
     */
    private void runUpdateCheck() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS
                && needToShowUpdateMessage()) {
            getContext().getSharedPreferences(UPDATE_SHOW_TIME, Context.MODE_PRIVATE).edit()
                    .putLong(UPDATE_SHOW_TIME, System.currentTimeMillis()).apply();
            checkUpdate();
        }
    }

    private void initAdlib(int firstActivityLayoutId, int firstActivityAdsPortalId, int adsTypeId) {}
    /**
     * Chooses between initAdlib and setContentView with the message list layout depending on the
     * ads setting and the account's plus status, then enables the home-as-up icon when an action
     * bar exists.
     */
    private void initLayout(Account account) {
        int mainActivityLayoutId = R.layout.message_list_layout;
        runUpdateCheck();
        if (isAdsEnabled() && !isPlus(account)) {
            initAdlib(mainActivityLayoutId, appConf.getAdsPortalId(), 1);
        } else {
            setContentView(mainActivityLayoutId);
        }
        Optional.ofNullable(getSupportActionBar()).ifPresent(actionBar -> {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        });
    }

    /**
     * Usage threshold, in percent of total quota, at or above which onCreate opens the over-quota
     * dialog.
     */
    private static final int STORAGE_PERCENT = 95;
    public static final int THREE_MONTHS = 90;
}
