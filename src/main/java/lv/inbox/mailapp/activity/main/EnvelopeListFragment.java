/*
 * Shows one account's envelopes for one folder in a RecyclerView, with an ads banner adapter
 * placed ahead of a cursor-backed envelope adapter in a ConcatAdapter. The arguments in fragArgs
 * (account, folder, filter flag, search query and row ids from a push) decide which cursor
 * loadData builds. A content-URI observer re-runs that query and swaps the result into the
 * adapter, while sync requests report their progress back through loadingObservable and the sync
 * broadcast. List actions (delete, move, mark read or important, label) change local rows and
 * queue a matching op-log entry, then request a sync to the server. Deletions first set rows to
 * state 4 behind an undo snackbar and are committed only when that snackbar is dismissed.
 */
package lv.inbox.mailapp.activity.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.compose.runtime.Composable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.jakewharton.rxbinding.view.RxView;

import dagger.hilt.android.AndroidEntryPoint;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.message.MessageActivity;
import lv.inbox.mailapp.activity.message.MessageUtils;
import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;
import lv.inbox.mailapp.activity.outbox.OutboxActivity;
import lv.inbox.mailapp.activity.settings.PreferencesActivity;
import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.databinding.FragmentMessageListBinding;
import lv.inbox.mailapp.notification.NotificationCounter;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.Folder;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.LoadingState;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.rx.RxBroadcast;
import lv.inbox.rx.RxObservableCursor;
import lv.inbox.v2.compose.data.ComposeAction;
import lv.inbox.v2.compose.ui.ComposeActivity;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.FolderViewModel;
import lv.inbox.v2.folders.MoveToDialogFragment;
import lv.inbox.v2.folders.MoveToDialogFragmentBuilder;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabel;
import lv.inbox.v2.labels.data.UserLabelJavaObservable;
import lv.inbox.v2.labels.data.UserLabelViewModel;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;
import lv.inbox.v2.labels.ui.LabelsPreferencesActivity;
import lv.inbox.v2.promotion.PromotionListRepository;
import lv.inbox.v2.subscription.SubscriptionFragment;
import lv.inbox.v2.util.FirebaseConfig;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * A list fragment representing a list of Messages.
 */
@AndroidEntryPoint
public class EnvelopeListFragment extends Hilt_EnvelopeListFragment implements MoveToDialogFragment.FolderChooserDialogListener, LifecycleObserver {

    private static final String TAG = EnvelopeListFragment.class.getName();
    public static final int THREE_MINUTES = 3;
    private static final String FIRST_VISIBLE_ITEM = "FIRST_VISIBLE_ITEM";
    public static final String FROM_MAIN_ACTIVITY = "FROM_MAIN_ACTIVITY";
    public final static String FILTER_FLAG_KEY = "FILTER_KEY";
    public final static String FILTER_QUERY = "FILTER_QUERY";
    /**
     * Derived from the hash of the class name, so it is fixed for a given class name but may be
     * any int, negative values included.
     */
    public static final int MESSAGE_LIST_LOADER_ID = EnvelopeListFragment.class.getName().hashCode();
    /**
     * Intent extra keys prefixed with the class name; startUpstreamActivity writes the clicked
     * envelope's row id and list position under them.
     */
    public static final String ENVELOPE_ROWID = EnvelopeListFragment.class.getName() + ".ENVELOPE_ROWID";
    public static String MESSAGE_ENVELOPE = "MESSAGE_ENVELOPE";
    /**
     * Menu group id given to every label item that setSubMenu adds; onActionItemClicked tells
     * label items apart from the fixed actions by this group and then treats the item id as the
     * label id.
     */
    public static final int USER_LABEL_GROUP = 332211;
    public static final String ENVELOPE_POSITION = EnvelopeListFragment.class.getName() + ".ENVELOPE_POSITION";
    /**
     * Static, so shared by every instance of this fragment. A foreground return with
     * BACKGROUND_TIMES 0 and a loaded banner sets BANNER_ON_VIEW true and the count to 1, and the
     * next resume clears the flag and skips the banner. A later foreground finds the count at 1
     * and changes nothing, so that resume resets the count to 0 and reloads. The banner is
     * therefore re-requested on every other return from background.
     */
    public static boolean BANNER_ON_VIEW = false;
    public static int BACKGROUND_TIMES = 0;

    /**
     * Assigned only in googleRateApp and read in showFeedbackDialog, which runs from that method's
     * fetch callback, so it is set whenever it is read.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;

    public static final String FEEDBACK_DIALOG_SHOW_VALUE = "feedbackDialogShowValue";

    private boolean isLoading = false;

    /**
     * Drives both the swipe-to-refresh spinner and the empty-list text. The text only switches
     * between the loading and no-messages strings here; its visibility is set by the adapter
     * observer registered in onCreateView. Every value pushed into loadingObservable or
     * LoadingState ends up here.
     */
    private void setLoading(boolean isLoading) {
        Log.d(TAG, "Set LOADING to " + isLoading);
        if (messageListBinding.swipeToRefresh != null)
            messageListBinding.swipeToRefresh.setRefreshing(isLoading);
        this.isLoading = isLoading;
        if (isLoading) {
            messageListBinding.emptyText.setText(R.string.loading);
        } else {
            messageListBinding.emptyText.setText(R.string.no_messages_found);
        }
    }

    /**
     * Cursor subscription from loadData; each loadData call unsubscribes the previous one before
     * replacing it, and onPause unsubscribes it.
     */
    private Subscription messageListSubscription;

    /**
     * Holds the last debug sync toast so a new message can cancel it rather than queue behind it.
     */
    private Toast currentToast;

    /**
     * Adapter to display messageListBinding.messageList.
     */
    private EnvelopeCursorRecyclerViewAdapter cursorAdapter;
    /**
     * Combines the ads banner adapter and the envelope adapter into the list's single adapter;
     * onCreateView sets their order.
     */
    private ConcatAdapter concatAdapter;
    /**
     * Internal arguments builder.
     */
    private FragmentArgs fragArgs;

    /**
     * Shared by the endless scroll listener and selectAll, which reads the visible position range
     * from it.
     */
    private LinearLayoutManager lm;
    /**
     * Non-null only while the multi-select action mode is shown. The item click handler checks it
     * to choose between opening a message and toggling its selection, and onDestroyActionMode sets
     * it back to null.
     */
    private ActionMode mActionMode;
    /**
     * Inflated in onCreateView; every method that touches views through it expects that to have
     * run.
     */
    private FragmentMessageListBinding messageListBinding;


    @Inject protected AppConf appConf;
    @Inject protected AvatarProvider avatarProvider;
    @Inject protected Prefs prefs;
    @Inject protected ServiceBuilder.Factory serviceBuilderFactory;
    @Inject protected ServiceBuilder.AdsFactory serviceBuilderAdsFactory;
    @Inject protected RXEnvelopeDataSource.Factory rxenvelopeFactory;
    @Inject protected RXOpLogDataSource.Factory oplogFactory;
    @Inject protected EnvelopeDataSource.Factory envelopeFactory;
    @Inject protected AccountManager accountManager;
    @Inject protected MailSyncRequester syncRequester;
    @Inject protected AuthenticationHelper authenticationHelper;
    @Inject protected FolderViewModel.JFactory folderViewModel;
    @Inject protected FolderActionDispatch.Factory folderActions;
    @Inject protected PromotionListRepository promotionListRepository;
    @Inject protected UserLabelsRepositoryImpl userLabelsRepository;
    @Inject protected UserLabelApiRepositoryImpl userLabelApiRepository;
    @Inject RXOutboxDataSource outboxDataSource;

    /**
     * The deletion snackbar shown last. Dismissing it commits the deletion through its callback,
     * which is why onPause, onAction and a new deletion all dismiss it first.
     */
    private Snackbar mySnackbar;
    /**
     * The dismissal callback of mySnackbar that performs the real delete. Undo removes it from the
     * snackbar before dismissing, so an undone deletion is not committed.
     */
    private BaseTransientBottomBar.BaseCallback<Snackbar> snackCallback;
    /**
     * Parent passed to onCreateView, used as the anchor view for every snackbar this fragment
     * shows.
     */
    ViewGroup container;
    public static final String INTERNAL_EMAIL = "INTERNAL_EMAIL";
    public static final String NEED_TO_SHOW_PUSH_SNACKBAR = "needToShowPushSnackBar";
    /**
     * Preference file and key names. The value under ADS_TIME_PREF is passed to
     * smallTimePeriodFromLastShow as a period in seconds, and ADS_CURRENT_TIME holds the
     * epoch-millisecond time that period is measured from.
     */
    public static final String ADS_TIME_PREF = "ADS_TIME_PREF";
    public static final String ADS_CURRENT_TIME = "ADS_CURRENT_TIME";
    /**
     * Used as a count of days through Duration.ofDays, so both the new-install check and the gap
     * between rate prompts are 60 days.
     */
    public static final int TWO_MONTHS = 60;
    /**
     * Days that must pass between checks before the push-disabled snackbar shows again; see
     * needToShowPushSnackBar.
     */
    public static final int PUSH_SNACBAR_DAYS = 14;

    /**
     * Every value pushed here reaches setLoading through the subscription made in onCreate. It is
     * also handed to MailSyncRequester so sync requests can report progress, and it must exist
     * before loadData or any sync request runs.
     */
    private PublishSubject<Boolean> loadingObservable;
    private LoadingState loadingState;
    private LoadingState.LoadingStateChangeListener loadingStateChangeListener;

    /**
     * Handles the sync adapter's SYNC_STATE broadcasts, which are subscribed in onCreate on API 26
     * and above. The loading flag is pushed before the account check, so a sync for any account
     * drives the spinner, while the title is refreshed only when the broadcast names this
     * fragment's account.
     */
    private final Action1<Intent> onSyncAction = intent -> {
        String accntSyncd = intent.getStringExtra(MailSyncAdapter.SYNC_ACCOUNT);
        String msgbody = intent.getStringExtra(MailSyncAdapter.SYNC_MESSAGE);
        boolean isSyncing = intent.getBooleanExtra(MailSyncAdapter.SYNC_IS_SYNCING, false);
        Log.d(TAG, "Got BroadCast: " + msgbody + ", for account: " + accntSyncd);
        // Debug mode shows each sync step as a toast; an empty or missing message clears the
        // current toast instead.
        if (prefs.isDebugEnabled())
            showCurrentSyncAction(msgbody);
        loadingObservable.onNext(isSyncing);
        // A missing message becomes an empty string so updateTitle gets a non-null value.
        if (msgbody == null)
            msgbody = "";
        // FragmentArgs.newInstance(this) reads the arguments again on each call; the account is
        // matched by name.
        if (FragmentArgs.newInstance(this).getAccount() != null
                && accntSyncd.equals(FragmentArgs.newInstance(this).getAccount().name)) {
            updateTitle(msgbody, FragmentArgs.newInstance(this).getAccount());
        }
    };

    /**
     * Keeps at most one toast alive. The previous toast is cancelled before a new one is shown, so
     * rapid sync messages replace each other instead of piling up in the toast queue.
     */
    private void showCurrentSyncAction(String msgbody) {
        if (!TextUtils.isEmpty(msgbody)) {
            if (currentToast != null) {
                currentToast.cancel();
                currentToast = null;
            }
            currentToast = Toast.makeText(getContext(), msgbody, Toast.LENGTH_SHORT);
            currentToast.show();
        } else if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    /**
     * Looks up the folder by name asynchronously and sets the activity title from the callback.
     * Title precedence: the push-results view gets the new-messages string, a label filter leaves
     * the title to loadData (which sets the label name), and otherwise the folder's translated
     * name is used.
     */
    private void updateTitle(String msgbody, Account acc) {
        final String folder = fragArgs.getFolder();
        folderViewModel.create(acc).javaFolderByName(folder, folder1 -> {
            Activity activity = getActivity();
            Log.d(TAG, "Got folder: " + folder1 + ", by name: " + folder);
            // No local folder of that name, so both that folder and the folder list are synced,
            // and the title is left unchanged.
            if (folder1 == null) {
                syncRequester.requestFolderSync(acc, folder, getContext(), loadingObservable, appConf.getContentAuthority());
                syncRequester.requestFolderListSync(acc, getContext(), loadingObservable, appConf.getContentAuthority());
                return null;
            }

            // The activity is read when the callback runs; a detached fragment has none, and the
            // title is skipped.
            if (activity == null) {
                return null;
            }

            if (isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
                activity.setTitle(R.string.new_messages);
            } else if (!labelFilterFlagExist()) {
                activity.setTitle(
                    folder1.javaTranslated(
                            activity.getBaseContext()));
            }
            return null;
        });
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the fragment (e.g. upon screen orientation
     * changes).
     */
    public EnvelopeListFragment() {
    }

    /**
     * The order matters. The loading listener is registered again first, because onPause removes
     * it. The banner check follows, then loading is shown and cached rows are loaded. Only after
     * that is a folder sync requested, and its progress flows back through loadingObservable.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On resume the outbox snackbar is repeated only when offline; onCreateView already checks
        // the outbox once when the view is built.
        if (!AndroidUtils.isNetworkAvailable(getContext())){
            outboxCountCheck();
        }
        loadingState.registerListener(loadingStateChangeListener);
        bannerShowAfterBackground();
        loadingState.setLoading(true);
        setLoading(true);

        loadData();
        syncRequester.requestFolderSync(fragArgs.getAccount(), fragArgs.getFolder(), getContext(), loadingObservable, appConf.getContentAuthority());
        // Rows of this folder still in state 4, for example from a deletion whose snackbar had not
        // run out, get the undo snackbar again.
        pollHidden();
    }

    /**
     * Skips the banner reload once after a foreground return with a loaded banner; otherwise it
     * resets the counter and runs the ad check. BANNER_ON_VIEW has a trace of the sequence.
     */
    private void bannerShowAfterBackground() {
        if(BANNER_ON_VIEW){
            BANNER_ON_VIEW = false;
        } else{
            BACKGROUND_TIMES = 0;
            addAdsBannerForSpecificDomain();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The process lifecycle outlives this fragment. Without removing the observer added in
     * onCreate, appInForeground would keep being called on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    /**
     * Leaving the screen commits pending deletions either way. Dismissing a live snackbar fires
     * its delete callback, and without one removeHidden deletes any rows left in state 4. The
     * cursor subscription and the adapter's cursor are released so no updates arrive while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadingState.unregisterListener();
        if (messageListSubscription != null)
            messageListSubscription.unsubscribe();
        cursorAdapter.close();

        if (mySnackbar != null) {
            mySnackbar.dismiss();
        } else {
            removeHidden();
        }
    }

    /**
     * Runs when the whole process comes to the foreground, not when this fragment starts. A banner
     * counts as loaded when the WebView with id ads_content_view inside the list has a non-empty
     * URL.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInForeground() {
        if(messageListBinding != null) {
            WebView bannerWebView  = messageListBinding.messageList.findViewById(R.id.ads_content_view);
            if (bannerWebView != null) {
                try {
                    if(bannerWebView.getUrl() != null && !bannerWebView.getUrl().isEmpty()) {
                        if (BACKGROUND_TIMES == 0) {
                            BANNER_ON_VIEW = true;
                            BACKGROUND_TIMES = 1;
                        }
                    }
                }catch (Exception e){
                    BANNER_ON_VIEW = false;
                    BACKGROUND_TIMES = 0;
                    Log.e(TAG, "banner url null " + e.getMessage());
                }
            }
        }
    }

    /**
     * fragArgs is read first because the broadcast handler, resetRecent and the ads adapter below
     * all depend on it. The loading subject, ads adapter and LoadingState are built here, before
     * onCreateView and onResume use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Log.d(TAG, "onCreate: " + savedInstanceState);

        fragArgs = FragmentArgs.newInstance(this);
        /*
         * When SDK >= 26 get Data delivered by Broadcast
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(MailSyncAdapter.SYNC_STATE);
        // The category limits delivery to sync broadcasts tagged with this app's package name.
        filter.addCategory(getContext().getPackageName());
        // On API 26 and above, sync state arrives by broadcast and onSyncAction keeps the title
        // current. Below that, the title is set once from the folder name with every "INBOX/"
        // removed, so "INBOX/sent" becomes "sent".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            subscriptions.add(RxBroadcast
                    .fromBroadcast(getContext(), filter)
                    .subscribe(onSyncAction, e -> Log.e(TAG, "Error on broadcast", e)));
        } else if (getActivity() != null) {
            final Activity activity = getActivity();
            activity.setTitle(fragArgs.getFolder().replace("INBOX/", ""));
        }

        setHasOptionsMenu(true);

        // Observed with the fragment's lifecycle; each promotions update is handed to the envelope
        // adapter, and the list is redrawn with it.
        promotionListRepository.getAllPromotions().observe(this, promotion -> {
            cursorAdapter.setPromotion(promotion);
            cursorAdapter.onContentChanged();
        });

        loadingObservable = PublishSubject.create();
        subscriptions.add(loadingObservable.subscribe(loading -> {
            Log.d(TAG, "Loading state change recieved: " + loading);
            setLoading(loading);
        }, e -> Log.e(TAG, "Error Loading state", e)));

        // Tells the server to clear the recent marker for this account's folder, falling back to
        // INBOX when no folder is set. The call is fire-and-forget.
        EnvelopeListFragment.resetRecent(fragArgs.getAccount(), serviceBuilderFactory, appConf.getMapiEndpoint(),
                selectedFolder() == null ? "INBOX": fragArgs.getFolder());

        // Same effect as the loadingObservable subscription, but for changes reported through
        // LoadingState.
        loadingStateChangeListener = loading -> {
            Log.d(TAG, "Loading state change recieved: " + loading);
            setLoading(loading);
        };
        // Created here rather than in onCreateView because both onCreateView and the banner check
        // in onResume call into it.
        adsBannerAdapter = new AdsBannerAdapter(getContext(),
                appConf.getAdsBannerEndpoint(),
                appConf.getAdsConsumer(),
                AccountManager.get(getContext()),
                FragmentArgs.newInstance(this).getAccount(),
                false,
                serviceBuilderAdsFactory,
                prefs,
                promotionListRepository,
                serviceBuilderFactory);
        // Registered here and again in each onResume, since onPause unregisters it.
        loadingState = new LoadingState(getContext());
        loadingState.registerListener(loadingStateChangeListener);
    }

    /**
     * Gates the rate-app prompt that follows a successful compose. Nothing happens if the app was
     * installed fewer than 60 days ago, if a prompt was recorded within the last 60 days, or if
     * reading the install time fails. Google Play services take priority; Huawei services are
     * tried only when Play services are unavailable, and with neither nothing is shown.
     */
    private void fetchRemoteShowFeedbackDialogStatus() {
        try {
            if (newInstallAppUser()) return;
            if (smallTimePeriodFromLastShow("REVIEW_MANAGER",
                    TWO_MONTHS)) return;
        }catch (Exception e){
            return;
        }

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
            googleRateApp();
        }else if(HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(getContext()) == 0){
            huaweiRateApp();
        }
    }

    private void huaweiRateApp() {
        try {
            // The result comes back with request code 1001, which onActivityResult uses to record
            // the prompt time. A missing store app is only logged.
            Intent hmsIntent = new Intent("com.huawei.appmarket.intent.action.guidecomment");
            hmsIntent.setPackage("com.huawei.appmarket");
            startActivityForResult(hmsIntent, 1001);
        }catch (Exception exception){
            Log.d(TAG, "initInAppComment: " + exception.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The time is stored whatever the result code is, so the next prompt waits another 60 days
        // even if the user cancelled.
        if(requestCode == 1001){
            SharedPreferences preferences = getContext().getSharedPreferences("REVIEW_MANAGER", Context.MODE_PRIVATE);
            preferences.edit().putLong("REVIEW_MANAGER", System.currentTimeMillis()).apply();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void googleRateApp(){
        // Remote config is loaded with default settings and the bundled XML defaults. The dialog
        // is considered only after fetchAndActivate succeeds, so a failed fetch shows nothing.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        showFeedbackDialog();
                    }
                });
    }

    /**
     * The period is in seconds for the ads preference and in days otherwise.
     */
    private boolean smallTimePeriodFromLastShow(String prefName, long days) {
        // Reads an epoch-millisecond time from the preferences file and key of the same name and
        // tells whether it lies within the given period before now; a stored 0 returns false.
        // Example: for REVIEW_MANAGER with days 60 and a time stored 30 days ago, the result is
        // true and the prompt is skipped. For ADS_CURRENT_TIME with a period of 300 and a time 120
        // seconds ago, it is true and no banner is shown.
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        long longCurrentTime = sharedPreferences.getLong(prefName, 0);
        if (longCurrentTime == 0) {
            return false;
        }
        Instant instant = Instant.ofEpochMilli(longCurrentTime);
        // Only the ads key measures the period in seconds; every other key uses days.
        if (prefName.equals(ADS_CURRENT_TIME)) {
            return instant.isAfter(Instant.now().minus(Duration.ofSeconds(days)));
        }
        return instant.isAfter(Instant.now().minus(Duration.ofDays(days)));
    }

    /**
     * True when the first install time is within the last 60 days. A missing package throws to the
     * caller, which then skips the prompt.
     */
    private boolean newInstallAppUser() throws PackageManager.NameNotFoundException {
        final long firstInstallTime = getAppInstallTime();

        java.time.Instant instant = java.time.Instant.ofEpochMilli(firstInstallTime);
        return instant.isAfter(java.time.Instant.now().minus(Duration.ofDays(TWO_MONTHS)));
    }

    private long getAppInstallTime() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getContext().getPackageManager();
        String packageName = getContext().getApplicationInfo().packageName;
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

        return packageInfo.firstInstallTime;
    }


    private void showFeedbackDialog(){
        // The remote config flag decides whether the rate dialog is shown at all.
        if(firebaseRemoteConfig.getBoolean(FEEDBACK_DIALOG_SHOW_VALUE)) {
            AppRateReview.Companion.showRateApp(getContext(), getActivity());
        }
    }

    private AdsBannerAdapter adsBannerAdapter;

    /**
     * Only ever turns the banner on. It returns without touching the adapter when no ads consumer
     * is configured, when the account's "mail_plus" user data equals "mail_plus", or when a banner
     * was shown within the period stored under ADS_TIME_PREF.
     */
    private void addAdsBannerForSpecificDomain() {
        if(appConf.getAdsConsumer().isEmpty()){
            return;
        }

        if (AccountManager.get(getContext()).getUserData(fragArgs.getAccount(), "mail_plus") != null &&
                AccountManager.get(getContext()).getUserData(fragArgs.getAccount(), "mail_plus").equals("mail_plus")) {
            return;
        }

        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(ADS_TIME_PREF,
                Context.MODE_PRIVATE);

        // A missing pref gives a period of 0 seconds, so any earlier recorded show counts as
        // outside the period and the banner is shown.
        long lastAdsShowTime = sharedPreferences.getLong(ADS_TIME_PREF, 0);

        if (!smallTimePeriodFromLastShow(ADS_CURRENT_TIME, lastAdsShowTime)) {
            adsBannerAdapter.setNeedToShowAds(true);
            adsBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the list in a fixed order: layout manager and scroll listener, the compose button,
     * the envelope adapter and its click callbacks, the concatenated adapter, and then the first
     * load. The one-off outbox, trash and push snackbars come last because they need container to
     * be set.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_list, container, false);

        this.container = container;
        lm = new LinearLayoutManager(getContext());
        messageListBinding.messageList.setLayoutManager(lm);
        setLoading(true);
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
        // The push-results view loads nothing more, since it shows a fixed set of row ids. With a
        // search query the server is searched again and the folder is paged; otherwise only more
        // of the folder is requested.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(lm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                String filterQuery = fragArgs.getFilterQuery();
                if (filterQuery != null) {
                    Log.d(TAG, "LOAD MORE, Search on server: " + filterQuery);
                    syncRequester.requestSearchOnServer(fragArgs.getFilterQuery(), loadingObservable, fragArgs.getAccount(), fragArgs.getFolder(), getContext(), appConf.getContentAuthority());
                    syncRequester.requestLoadMore(fragArgs.getAccount(), fragArgs.getFolder(), getContext(), loadingObservable, appConf.getContentAuthority());
                } else if (!isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
                    Log.d(TAG, "LOAD MORE, loading more");
                    syncRequester.requestLoadMore(fragArgs.getAccount(), fragArgs.getFolder(), getContext(), loadingObservable, appConf.getContentAuthority());
                }
            }
        };
        messageListBinding.messageList.addOnScrollListener(endlessRecyclerViewScrollListener);

        // Opens compose for this account. Launching through composeActivityResultLauncher lets a
        // RESULT_OK return trigger the rate-app checks.
        subscriptions.add(RxView
                .clicks(messageListBinding.fab)
                .subscribe(click -> {
                            Intent intent = new Intent(getActivity(), ComposeActivity.class);
                            intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
                            intent.putExtra("ACCOUNT", fragArgs.getAccount());
                            composeActivityResultLauncher.launch(intent);
                        },
                        e -> Log.e(TAG, "Error RxClicks", e)));

        final int itemLayout = prefs.isListInCompactMode() ? R.layout.message_list_item_compact : R.layout.message_list_item_relative;

        // Returns a UserLabelViewModel whatever class is requested, so this factory is only usable
        // for that view model, which needs the two label repositories.
        ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserLabelViewModel(userLabelsRepository, userLabelApiRepository);
            }
        };

        // Scoped to this fragment's ViewModelStore, so repeated onCreateView calls get the same
        // instance.
        UserLabelViewModel userLabelViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(UserLabelViewModel.class);

        // The callbacks are, in order: item click, checkbox click, long click, swipe-to-delete and
        // read toggle. The first three start with onAction, which dismisses a pending deletion
        // snackbar and so commits that deletion before the new action.
        cursorAdapter = new EnvelopeCursorRecyclerViewAdapter(itemLayout,
                FragmentArgs.newInstance(this).getFolder(),
                getActivity(), null, true, appConf, avatarProvider, prefs,
                (envelope, position, rowId, markReadImage) -> {
                    onAction();
                    Log.d(TAG, "Item clicked: position=" + position + ", id=" + rowId);
                    // In action mode a single click toggles the selection instead of opening the message
                    if (mActionMode == null) {
                        // Drafts reopen in compose instead of the message viewer.
                        if (isDraft()) {
                            openCompose((int) position, rowId, envelope);
                        } else {
                            showMessage((int) position, rowId, envelope);
                        }
                    } else {
                        onListItemCheck(rowId);
                    }
                }, rowId -> {
                    onAction();
                    onListItemCheck(rowId);
        }, (rowId, view) -> {
                    // Starts the action mode before toggling, so onListItemCheck finds mActionMode
                    // set and does not open a second mode.
                    Log.d(TAG, "GOT LONG CLICK: " + rowId);
                    onAction();
                    mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
                    onListItemCheck(rowId); // Enable checkbox when long click on the first item
        }, (rowId, unused) -> {
                    // A swipe shows the undo snackbar directly, without first setting state 4 as
                    // markAsDeleted does; dismissal then deletes the row.
                    showMessagesDeletedSnackbar(new long[]{rowId});
        }, (rowId, isRead, v) -> {
                    // The read toggle passes the new state: true marks the row read, false marks
                    // it unread.
                    if (isRead) {
                        markAsRead(new long[]{rowId}, fragArgs.getAccount());
                    } else {
                        markAsUnRead(new long[]{rowId}, fragArgs.getAccount());
                    }
                },
                rxenvelopeFactory.create(fragArgs.getAccountName()),
                fragArgs,
                userLabelApiRepository,
                userLabelsRepository,
                userLabelViewModel);
        final android.os.Handler handler = new android.os.Handler();
        // Shows the empty text only while the envelope adapter has no rows. Only full data-set
        // change notifications update it.
        cursorAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (cursorAdapter.getItemCount() == 0) {
                    messageListBinding.emptyText.setVisibility(View.VISIBLE);
                } else {
                    messageListBinding.emptyText.setVisibility(View.GONE);
                }
            }
        });

        // SHARED_STABLE_IDS requires both child adapters to report stable ids that do not collide
        // with each other; the banner adapter enables stable ids below.
        ConcatAdapter.Config config = new ConcatAdapter.Config.Builder()
                .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
                .build();

        // Decides whether the banner is shown before the adapters are combined.
        addAdsBannerForSpecificDomain();

        adsBannerAdapter.setHasStableIds(true);
        // The banner adapter comes first, so the banner sits above the envelopes.
        RecyclerView.Adapter[] adapters = {adsBannerAdapter, cursorAdapter};

        concatAdapter = new ConcatAdapter(config, adapters);
        messageListBinding.messageList.setAdapter(concatAdapter);

        loadData();

        outboxCountCheck();

        showTrashDeleteSanckbar();

        pushNotificationSnackBar();

        messageListBinding.swipeToRefresh.setRefreshing(true);
        // Pull-to-refresh only requests a folder sync; the spinner is cleared when that sync
        // reports back through loadingObservable.
        messageListBinding.swipeToRefresh.setOnRefreshListener(() -> syncRequester.requestFolderSync(fragArgs.getAccount(),
                fragArgs.getFolder(),
                getContext(),
                loadingObservable,
                appConf.getContentAuthority()));
        messageListBinding.getRoot().setBackgroundColor(this.getThemedBackground());
        return messageListBinding.getRoot();
    }

    private void pushNotificationSnackBar() {
        Boolean needToShowPushSnackBar = needToShowPushSnackBar();
        if (needToShowPushSnackBar) {
            // Shown for 5 seconds; its action opens preferences for this account so push can be
            // turned on.
            Snackbar.make(container, R.string.push_notifications_disabled, 5000)
                    .setAction(R.string.activate_now, v -> {
                        Intent prefsIntent = new Intent(getContext(), PreferencesActivity.class);
                        prefsIntent.putExtra(Prefs.ACTIVE_USER, fragArgs.getAccount().name);
                        startActivity(prefsIntent);
                    })
                    .show();
        }
    }

    /**
     * A missing push setting counts as enabled, and nothing is shown. When push is disabled, the
     * first check stores the time and shows the snackbar. Each later check overwrites the stored
     * time with now and shows the snackbar only if the previous check was more than 14 days
     * earlier. Example: checks on day 0, 10 and 25 show it on day 0 and day 25 but not on day 10.
     */
    private Boolean needToShowPushSnackBar() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        Boolean alreadyActivated = preferences.getBoolean(Prefs.KEY_PUSH_ENABLED, true);

        if (alreadyActivated)
            return Boolean.FALSE;

        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(NEED_TO_SHOW_PUSH_SNACKBAR,
                Context.MODE_PRIVATE);

        long lastPushMessageShowTime = sharedPreferences.getLong(NEED_TO_SHOW_PUSH_SNACKBAR, 0);

        if (lastPushMessageShowTime == 0) {
            sharedPreferences.edit().putLong(NEED_TO_SHOW_PUSH_SNACKBAR, System.currentTimeMillis()).apply();
            return Boolean.TRUE;
        } else {
            Instant instant = Instant.ofEpochMilli(lastPushMessageShowTime);
            sharedPreferences.edit().putLong(NEED_TO_SHOW_PUSH_SNACKBAR,
                    System.currentTimeMillis()).apply();
            return instant.isBefore(Instant.now().minus(Duration.ofDays(PUSH_SNACBAR_DAYS)));
        }
    }

    /**
     * Applies only to the exact, case-sensitive folder name "INBOX/trash", on accounts for which
     * isMailPlusAccount is false and that either still need the news dialog or are on an EU
     * domain. The snackbar's action opens the subscription dialog.
     */
    private void showTrashDeleteSanckbar() {
        if (fragArgs == null || fragArgs.getAccount() == null) {
            return;
        }
        if (fragArgs.getFolder().equals("INBOX/trash")) {
            if (!prefs.isMailPlusAccount(fragArgs.getAccount())) {
                if (prefs.needToShowNewsDialog(fragArgs.getAccount()) ||
                        prefs.isEuDomain(fragArgs.getAccount())) {
                    Snackbar.make(container, R.string.trash_delete_message_automatically, 8000)
                            .setAction(R.string.disable_delete, v -> {
                                showSubscriptionDialog(fragArgs.getAccount());
                            }).show();
                }
            }
        }
    }

    /**
     * Counts the account's outbox on an IO thread and, when any message is waiting, shows a
     * snackbar linking to the outbox screen.
     */
    private void outboxCountCheck() {
        if (fragArgs == null || fragArgs.getAccount() == null) {
            return;
        }
        subscriptions.add(
                outboxDataSource.getCursorAllBy(fragArgs.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cursor -> {
                    Log.d(TAG, "outbox len: " + cursor.getCount());
                    if (cursor.getCount() > 0) {
                        Snackbar.make(container, R.string.message_in_outbox, 5000)
                                .setAction(R.string.go_to_outbox, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent outboxIntent = new Intent(getActivity(), OutboxActivity.class);
                                        outboxIntent.putExtra(Prefs.ACTIVE_USER, fragArgs.getAccountName());
                                        startActivity(outboxIntent);
                                    }
                                }).show();
                    }
                }, e -> Log.e(TAG, "Error loading outbox", e)));
    }

    /**
     * Commits every row of this folder that is still in state 4; onPause calls it when no snackbar
     * is live. Results are throttled to one per second and dropped under backpressure, and each
     * non-empty result is deleted.
     */
    public void removeHidden() {
        rxenvelopeFactory
                .create(fragArgs.getAccountName())
                .idsForState(fragArgs.getFolder(), 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .throttleLast(1, TimeUnit.SECONDS)
                .subscribe(ret -> {
                    if (ret.length > 0) {
                        doDelete(ret, fragArgs.getAccount());
                    }
                }, e -> Log.e(TAG, "Error CursorAdapter", e));
    }

    /**
     * Runs the same state-4 query as removeHidden, but offers the undo snackbar for the rows it
     * finds instead of deleting them.
     */
    private void pollHidden() {
        rxenvelopeFactory
                .create(fragArgs.getAccountName())
                .idsForState(fragArgs.getFolder(), 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .throttleLast(1, TimeUnit.SECONDS)
                .subscribe(ret -> {
                    if (ret.length > 0) {
                        showMessagesDeletedSnackbar(ret);
                    }
                }, e -> Log.e(TAG, "Error PollHidden", e));
    }

    /**
     * Sets the rows to state 4 first, then shows the undo snackbar. The actual delete runs only
     * when that snackbar is dismissed, and undo sets the rows back to state 2.
     */
    private void markAsDeleted(final long[] deleteIds) {
        rxenvelopeFactory
                .create(fragArgs.getAccountName())
                .setEnvelopeState(deleteIds, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(numDeleted -> showMessagesDeletedSnackbar(deleteIds), e -> Log.e(TAG, "Error MarkDeleted", e));
    }

    /**
     * Only one deletion snackbar is live at a time. Dismissing the previous one fires its callback
     * and commits those ids before the new ones are offered. Undo, through the action or a tap on
     * the snackbar body, removes the callback before dismissing, passes the ids back in push mode
     * and sets the rows to state 2.
     */
    private void showMessagesDeletedSnackbar(long[] ret) {
        Log.d(TAG, "showMessagesDeletedSnackbar: " + Arrays.toString(ret));
        if (mySnackbar != null) {
            mySnackbar.dismiss();
        }
        mySnackbar = Snackbar.make(container, R.string.email_deleted, 4000);
        snackCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                Log.d(TAG, "showMessagesDeletedSnackbar onDismissed: " + Arrays.toString(ret));
                doDelete(ret, fragArgs.getAccount());
                transientBottomBar.removeCallback(this);
                // A newer snackbar may already have replaced snackCallback, so the field is
                // cleared only if it still points to this callback.
                if (snackCallback == this) {
                    snackCallback = null;
                }
            }
        };
        mySnackbar.addCallback(snackCallback);
        // The callback must be removed before dismiss; otherwise the dismissal would run doDelete
        // on the very rows being restored.
        mySnackbar.setAction(R.string.undo, view1 -> {
            if (mySnackbar != null && snackCallback != null) {
                mySnackbar.removeCallback(snackCallback);
            }
            responseFromRevertingEnvelopeState(ret);
            if (mySnackbar != null) {
                mySnackbar.dismiss();
            }
            rxenvelopeFactory
                    .create(fragArgs.getAccountName())
                    .setEnvelopeState(ret, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .forEach(__ -> Timber.tag(TAG).d("Shown: " + ret));
        });
        mySnackbar.getView().setOnClickListener(view -> {
            if (mySnackbar != null && snackCallback != null) {
                mySnackbar.removeCallback(snackCallback);
            }
            responseFromRevertingEnvelopeState(ret);
            rxenvelopeFactory
                    .create(fragArgs.getAccountName())
                    .setEnvelopeState(ret, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .forEach(__ -> Timber.tag(TAG).d("Shown: " + ret));
            if (mySnackbar != null) {
                mySnackbar.dismiss();
            }
        });
        // The snackbar is shown 700 ms later, posted on the list view.
        messageListBinding.messageList.postDelayed(() -> mySnackbar.show(), 700);
    }

    /**
     * In the push-results view the restored ids are handed back to fragArgs through
     * addShowingIdFromPush; in other views only the state reset is needed.
     */
    private void responseFromRevertingEnvelopeState(long[] ret) {
        if (isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
            fragArgs.addShowingIdFromPush(ret);
        }
    }

    /**
     * Clears all notifications and the counter, then replaces the cursor subscription.
     * RxObservableCursor reruns the factory whenever the envelope list URI changes, throttled to
     * one result per second. The push-results view queries the pushed row ids with the filter
     * flag; otherwise the folder is queried with flag and query, and the folder is null for label
     * filters. A null cursor requests a folder sync instead of updating the list.
     */
    public void loadData() {
        ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        NotificationCounter notificationCounter = new NotificationCounter(getContext());
        notificationCounter.reset();
        android.util.Log.e(TAG, "calling loadData");
        final Handler handler = new Handler();
        // An old subscription would keep swapping cursors from the previous filter into the
        // adapter.
        if (messageListSubscription != null) {
            if (!messageListSubscription.isUnsubscribed()) {
                messageListSubscription.unsubscribe();
            }
        }
        loadingState.setLoading(true);
        loadingObservable.onNext(true);
        messageListSubscription = RxObservableCursor.fromCursorFactory(getContext(),
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                handler,
                () -> {
                    if (isShowingRecentFromPush(fragArgs.getNewIdsFromPush()))
                        return
                                envelopeFactory.
                                        create(fragArgs.getAccountName())
                                        .getCursorForRowIds(fragArgs.getNewIdsFromPush(), fragArgs.getFilterFlag());
                    Log.d(TAG, "Getting cursor loader by folder: " + fragArgs.getFolder() + ", for " + fragArgs.getAccountName());
                    // With a label filter the title becomes the label's name. This runs inside the
                    // cursor factory, so every requery fetches the labels again.
                    if (labelFilterFlagExist()) {
                        subscriptions.add(new UserLabelJavaObservable()
                                .getUserLabels(this, userLabelsRepository, userLabelApiRepository)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(userLabels -> userLabels.forEach(userLabel -> {
                                    // The flag's string form must be "LABEL" followed by the label
                                    // id; "LABEL7", for example, gives 7, and any other form
                                    // throws NumberFormatException.
                                    final int labelId = Integer.parseInt(Envelope.flagbitsToString.get(fragArgs.getFilterFlag()).replace("LABEL", ""));

                                    if (userLabel.get_id() == labelId) {
                                        getActivity().setTitle(userLabel.getLabelName());
                                    }
                                }), e -> Log.e(TAG, "Failure to fetch user label", e))
                        );
                    }
                    return
                            envelopeFactory
                                    .create(fragArgs.getAccountName())
                                    .getCursorForEnvelopesByFolderFlagAndQuery(
                                            labelFilterFlagExist() ? null : fragArgs.getFolder()
                                            , fragArgs.getFilterFlag(),
                                            fragArgs.getFilterQuery());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .throttleLast(1, TimeUnit.SECONDS)
                .subscribe(cursor -> {
                    Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    activity.runOnUiThread(() -> {
                        if (cursorAdapter != null && cursor != null) {
                            // Server searches repeat on cursor deliveries until searchTries runs
                            // out. Submitting a query sets it to 3, so the first three deliveries
                            // each request a server search and later ones only swap the cursor.
                            // The label-filter branch below draws on the same counter.
                            if (fragArgs.getFilterQuery() != null) {
                                if (searchTries > 0) {
                                    searchTries--;
                                    syncRequester.requestSearchOnServer(fragArgs.getFilterQuery(), loadingObservable, fragArgs.getAccount(), fragArgs.getFolder(), getContext(), appConf.getContentAuthority());
                                }
                            }

                            if (labelFilterFlagExist()) {
                                if (searchTries > 0) {
                                    syncRequester.requestAdvancedSearch(Envelope.flagbitsToString.get(fragArgs.getFilterFlag()), fragArgs.getAccount(), getContext(), appConf.getContentAuthority());
                                    searchTries--;
                                }
                            }

                            // The loading state is cleared only after the new cursor is in the
                            // adapter.
                            cursorAdapter.swapCursor(cursor);
                            loadingState.setLoading(false);
                            loadingObservable.onNext(false);
                        } else {
                            Log.e(TAG, "requestFolderSync onLoadFinished");
                            syncRequester.requestFolderSync(fragArgs.getAccount(), fragArgs.getFolder(), getContext(),
                                    loadingObservable, appConf.getContentAuthority());
                        }
                    });
                }, e -> Log.e(TAG, "Error loadData()", e));
    }

    /**
     * Filter flags of 64 and above are treated as label filters; the values 1 and 4 set by
     * filterUnread and filterImportant are not.
     */
    private boolean labelFilterFlagExist() {
        return fragArgs.getFilterFlag() >= 64;
    }

    /**
     * Retry budget for server-side searches; it is reset to 3 only when a query is submitted.
     */
    private int searchTries = 3;

    /**
     * Toggles one row by its row id and keeps the action mode in step with the selection count.
     * The mode is started when the first row is selected and finished when the last one is
     * cleared.
     */
    private void onListItemCheck(long position) {
        Log.d(TAG, "Setting checked: " + position);
        // Update envelope's selected visual state
        cursorAdapter.toggleSelection(position);

        boolean hasCheckedMessages = cursorAdapter.getSelectedCount() > 0;
        // If there are checked messages...
        if (hasCheckedMessages && mActionMode == null) {
            // ...create the context ActionMode and use it
            mActionMode = getSupportActivity()
                    .startSupportActionMode(new ActionModeCallback());
        } else {
            if (!hasCheckedMessages && mActionMode != null) {
                // ...if there are no items selected we end action mode
                mActionMode.finish();
            }
        }

        if (mActionMode != null) {
            // ...set action mode title to the number of selected messages
            updateActionModeTitle();
        }
    }

    private void updateActionModeTitle() {
        // With nothing selected the title is left unchanged; the mode is finished in that case
        // anyway.
        if (mActionMode == null) return;

        final int numSelected = cursorAdapter.getSelectedCount();
        if (numSelected > 0) {
            mActionMode.setTitle(getResources().getQuantityString(
                    R.plurals.items_selected, numSelected, numSelected));
        }
    }

    private void openCompose(final int position, final long rowid, Envelope envelope) {
        // Passes the draft's folder, message uid and received time together with the DRAFT compose
        // action.
        Log.d(TAG, "ACCOUNT SETTING MESSAGE WITH USER: " + envelope.getAccount().name);
        Intent composeIntent = new Intent(getActivity(), ComposeActivity.class);
        composeIntent.putExtra("ACCOUNT", fragArgs.getAccount());
        composeIntent.putExtra("folder_name", envelope.getFolder());
        composeIntent.putExtra("msguid", envelope.getMsguid());
        composeIntent.putExtra("RECEIVED_DATE_TIME", envelope.getRecievedDateTimeAsIs());
        composeIntent.putExtra("compose_action", ComposeAction.DRAFT.getAction());

        startActivity(composeIntent);
    }

    private void showMessage(final int position, final long rowid, Envelope envelope) {
        // Opens the message viewer through startUpstreamActivity, marked as coming from the main
        // list.
        Intent intent = new Intent();
        intent.setClass(getContext(), MessageActivity.class);
        intent.putExtra(FROM_MAIN_ACTIVITY, true);
        startUpstreamActivity(position, rowid, intent, envelope.getAccount(), envelope.isInternalEmail());
    }

    private void startUpstreamActivity(final int position, final long rowid, final Intent intent, final Account account, final boolean isInternalEmail) {
        // Passes the list's context (folder, filter flag, query and push ids) along with the row
        // id and position. The active user falls back to this fragment's account when the envelope
        // has none. The activity is launched for a result so that a search request can come back.
        Log.d(TAG, "Clicked in position: " + position);
        if (account != null) {
            intent.putExtra(Prefs.ACTIVE_USER, account.name);
        } else {
            intent.putExtra(Prefs.ACTIVE_USER, fragArgs.getAccountName());
        }
        intent.putExtra(ENVELOPE_ROWID, rowid);
        intent.putExtra(ENVELOPE_POSITION, position);
        intent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), fragArgs.getFolder());
        intent.putExtra(FILTER_FLAG_KEY, fragArgs.getFilterFlag());
        intent.putExtra(FILTER_QUERY, fragArgs.getFilterQuery());
        intent.putExtra(INTERNAL_EMAIL, isInternalEmail);
        intent.putExtra("NEW_ROW_IDS", fragArgs.getNewIdsFromPush());
        messageSearchResultLauncher.launch(intent);
    }

    /**
     * A RESULT_OK carrying a non-empty "search_email" extra expands the search view and submits
     * the trimmed value, which runs onQueryTextSubmit and so makeSearch. searchView must already
     * have been set by onCreateOptionsMenu.
     */
    ActivityResultLauncher<Intent> messageSearchResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Handle the Intent
                    if(data != null && data.getStringExtra("search_email") != null && !data.getStringExtra("search_email").isEmpty()){
                        this.searchView.setIconified(false);
                        this.searchView.setFocusable(true);
                        this.searchView.setQuery(data.getStringExtra("search_email").trim(), true);
                    }
                }
            });
    /**
     * Only a RESULT_OK from compose starts the rate-app checks.
     */
    ActivityResultLauncher<Intent> composeActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {

                    fetchRemoteShowFeedbackDialogStatus();
                }
            });

    SearchView searchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Collapsing the search action clears the query and reloads, and clearing the text alone
        // also clears the query. Submitting resets the server-search budget to 3 before searching
        // with the trimmed text.
        inflater.inflate(R.menu.message_list_main, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        onCloseSearch();
                        loadData();
                        return true;
                    }
                });
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchTries = 3;
                makeSearch(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equals("")) {
                    Log.d(TAG, "onCloseSearch");
                    onCloseSearch();
                }
                return true;
            }
        });
        // The purge action is visible only when the current folder is a waste folder.
        MenuItem purgeItem = menu.findItem(R.id.menu_purge_all);
        purgeItem.setVisible(Folder.isWasteFolder(fragArgs.getFolder()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // In the push-results view the home button leaves that view by clearing all filters
            // instead of navigating up.
            if (isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
                clearFilters();
                return true;
            }

            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.menu_purge_all) {
            askPurgeAll();
            return true;
        } else if (item.getItemId() == R.id.message_list_filter_unread) {
            filterUnread();
            return true;
        } else if (item.getItemId() == R.id.message_list_filter_important) {
            filterImportant();
            return true;
        } else if (item.getItemId() == R.id.message_list_filter_clear) {
            clearFilters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows an alert asking (again) if the user wants to purge all messages in current folder
     */
    private void askPurgeAll() {
        // The purge runs only after the user confirms.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.are_you_sure_to_purge_all_messages_in_folder)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    purgeAll();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        dialogBuilder.show();
    }

    /**
     * Purges all messages in current folder on server
     */
    private void purgeAll() {
        // Queues a purge of the folder in the op log and requests a sync once it is queued. The
        // info dialog is shown right away, without waiting for the purge.
        Log.d(TAG, "PURGING: " + fragArgs.getFolder());
        RXOpLogDataSource oplog = oplogFactory.create(fragArgs.getAccount());
        subscriptions.add(oplog.purgeAll(fragArgs.getFolder())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        v -> {
                            requestSyncToServer();
                        },
                        e -> Log.e(TAG, "failed to insert action", e))
        );

        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.action_will_run_in_background_and_will_take_some_time)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })

                .show();
    }

    /**
     * Leaves the push-results view before filtering, so flag 1 applies to the folder cursor.
     */
    private void filterUnread() {
        fragArgs.setFilterFlag(1);
        fragArgs.unsetNewMsgUids();
        loadData();
    }

    private void filterImportant() {
        // Push ids are kept, so in the push-results view flag 4 narrows the pushed rows.
        fragArgs.setFilterFlag(4);
        loadData();
    }

    /**
     * Currently shown folder, INBOX when no arguments are set.
     */
    public String selectedFolder() {
        // INBOX is returned only when no arguments object exists; a null folder inside the
        // arguments is returned as null.
        if (fragArgs == null)
            return "INBOX";

        return fragArgs.getFolder();
    }

    /**
     * Moves the checked envelopes to the chosen folder, or deletes them when trash is chosen.
     */
    @Override
    public void onFolderSelected(final Folder folder, @NotNull final long[] checkedEnvelopes) {
        // Choosing trash deletes at once through doDelete, with no undo snackbar; any other folder
        // is treated as a move.
        Account account = fragArgs.getAccount();
        if (folder.getFullname().equals("INBOX/trash")) {
            doDelete(checkedEnvelopes, account);
        } else {
            moveMessagesTo(checkedEnvelopes, account, folder);
        }
    }

    /**
     * select all object's which are visible
     */
    private void selectAll() {
        // Selects only the rows currently laid out on screen. Views without a tag are skipped, and
        // any tag present must be a Long row id.
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            final View view = lm.findViewByPosition(i);
            if (view != null && view.getTag() != null) {
                cursorAdapter.selectView((long) view.getTag(), true);
            }

        }
        updateActionModeTitle();
    }

    private void showMoveToDialog(Set<Long> checked) {
        // The id set is copied to an array before the action mode finishes and clears the
        // selection. The folder choice is handled by onFolderSelected, which this fragment
        // implements as its FolderChooserDialogListener.
        long[] envelopeIds = setToLong(checked);
        MoveToDialogFragment chooseFolderDialog = MoveToDialogFragmentBuilder
                .newMoveToDialogFragment(fragArgs.getAccount(), envelopeIds, fragArgs.getFolder());
        chooseFolderDialog.show(getFragmentManager(), "FolderChooser");
    }

    public static void setSubMenu(Context context, SubMenu subMenu, UserLabel label) {
        // mutate keeps the colour filter on this copy instead of every user of the shared
        // drawable. The label colour must be a string Color.parseColor accepts, or it throws. The
        // label id serves as both item id and order, so labels sort by id.
        Drawable circleDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_circle_outline));
        circleDrawable.mutate().setColorFilter(Color.parseColor(label.getLabelColor()), PorterDuff.Mode.MULTIPLY);
        MenuItem labelItem = subMenu.add(USER_LABEL_GROUP,
                label.get_id(),
                label.get_id(),
                label.getLabelName());
        labelItem.setIcon(circleDrawable);
    }

    @Composable
    private void showLabelPreferences(Account account) {
        // Passes the theme, the account and the mail-plus and EU-domain flags; the result is
        // handled by labelActivity.
        Intent labelsIntent = new Intent(getContext(), LabelsPreferencesActivity.class);
        labelsIntent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        labelsIntent.putExtra("ACCOUNT", account);
        labelsIntent.putExtra("mail_plus", prefs.isMailPlusAccount(account));
        labelsIntent.putExtra("domain_name", prefs.isEuDomain(account));

        labelActivity.launch(labelsIntent);
    }

    ActivityResultLauncher<Intent> labelActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // When the label screen returns RESULT_OK with mail_plus set, the subscription
                // dialog is shown for the returned account.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    final Intent data = result.getData();
                    if (data != null && data.getBooleanExtra("mail_plus", false)) {
                        final Account acc = data.getParcelableExtra("ACCOUNT");
                        showSubscriptionDialog(acc);
                    }
                }
            });

    /**
     * Drives the multi-select mode: it sets up the menu when the mode is created, handles every
     * action in one method, and clears up and requests a server sync when the mode is destroyed.
     * Swipe on rows is turned off while the mode is active.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Log.d(TAG, "onCreateActionMode");
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(getContextMenu(), menu);

            // Label items are added asynchronously, so they appear in the submenu once the labels
            // have loaded.
            SubMenu subMenu = menu.findItem(R.id.user_labels).getSubMenu();
            addUsersLabelMenu(subMenu);
            trashMenuAdd(menu);
            cursorAdapter.enableSwipe(false);
            return true;
        }

        private void addUsersLabelMenu(SubMenu subMenu) {
            subscriptions.add(new UserLabelJavaObservable()
                    .getUserLabels(EnvelopeListFragment.this, userLabelsRepository, userLabelApiRepository)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userLabels -> {
                        // Iterable.forEach needs API 24, so older devices use a plain loop
                        // instead.
                        if (AndroidUtils.isPostNougat()) {
                            userLabels.forEach(label -> {
                                setSubMenu(getContext(), subMenu, label);
                            });
                        } else {
                            for (UserLabel label : userLabels) {
                                setSubMenu(getContext(), subMenu, label);
                            }
                        }
                    }));
        }

        private void trashMenuAdd(Menu menu) {
            // In trash the move action is retitled and the mark-as menu is hidden.
            if (fragArgs.getFolder().equalsIgnoreCase("INBOX/trash")) {
                menu.findItem(R.id.message_list_action_move).setTitle(R.string.move);
                menu.findItem(R.id.message_mark_as_menu).setVisible(false);
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            Log.d(TAG, "onActionItemClicked");
            onAction();

            // The ids are read before any mode.finish, because finishing runs onDestroyActionMode,
            // which clears the selection.
            long[] ret = setToLong(cursorAdapter.getSelectedIds());

            // Items in the label group carry the label id as their item id, as set by setSubMenu.
            if (item.getGroupId() == USER_LABEL_GROUP) {
                MessageUtils.markLabel(getContext(), appConf, ret, fragArgs.getAccount(), item.getItemId(), false, false);
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.message_list_action_delete) {
                Log.d(TAG, "Got MARK AS DELETED: ");
                markAsDeleted(ret);
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.message_list_action_select_all) {
                // Select-all keeps the mode open.
                selectAll();
                return true;
            } else if (item.getItemId() == R.id.message_list_action_mark_as_read) {
                long[] read = setToLong(cursorAdapter.getSelectedIds());
                markAsRead(read, fragArgs.getAccount());
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.message_list_action_mark_as_unread) {
                markAsUnRead(ret, fragArgs.getAccount());
                mode.finish();
                return true;

            } else if (item.getItemId() == R.id.message_list_action_move) {
                showMoveToDialog(cursorAdapter.getSelectedIds());
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.message_list_action_mark_as_unimportant) {
                markUnImportant(ret, fragArgs.getAccount());
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.message_list_action_mark_as_important) {
                markImportant(ret, fragArgs.getAccount());
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.user_labels) {
                subscriptions.add(new UserLabelJavaObservable()
                        .getUserLabels(EnvelopeListFragment.this, userLabelsRepository, userLabelApiRepository)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userLabels -> {
                            if (userLabels.isEmpty()) {
                                showLabelPreferences(fragArgs.getAccount());
                            }
                        }));
            }

            // Reached for the labels submenu item and for any unhandled item.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, and a server sync is requested every time, even when no
            // action was taken.
            cursorAdapter.removeSelection();
            cursorAdapter.enableSwipe(true);
            mActionMode = null;
            requestSyncToServer();
        }
    }

    /**
     * Dismissing commits the pending deletion through the snackbar's callback, so every click or
     * action that calls this first commits any deletion still waiting for undo.
     */
    public void onAction() {
        if (mySnackbar != null) {
            mySnackbar.dismiss();
        }
    }

    /**
     * Menu resource inflated by ActionModeCallback.onCreateActionMode.
     */
    public int getContextMenu() {
        return R.menu.message_list_edit_context;
    }

    private void doDelete(final long[] rowIds, final Account acc) {
        // Deletes immediately, with no undo. The server-side delete is queued before the local
        // rows are removed, and a sync is requested only when both complete; errors are only
        // logged. acc must not be null.
        Log.d(TAG, "showMessagesDeletedSnackbar doDelete(" + Arrays.toString(rowIds) + "), account=" + acc.name);
        onAction();
        final RXEnvelopeDataSource env = rxenvelopeFactory.create(acc.name);
        final RXOpLogDataSource oplog = oplogFactory.create(acc);
        env
                .getEnvelopeKeysByRowIds(rowIds)
                .flatMap(envKeys -> Observable.concat(
                        oplog.deleteMessage(envKeys), // schedule for execution on server
                        env.deleteByRowids(rowIds) // delete immediately on client
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(ignored -> {
                }, e -> Log.e(TAG, "Failed to get envelopes by rowids", e), () -> requestSyncToServer());
    }

    private void markAsRead(final long[] rowIds, final @NonNull Account acc) {
        // Local flags change first (bit 1 cleared, bit 2 set), then the op log records flag 2 as
        // set. The sync runs on completion, and a failure is only logged. Bit 1 is the same value
        // filterUnread filters on.
        Log.d(TAG, "MARKING AS UNREAD " + Arrays.toString(rowIds) + ", len=" + rowIds.length);
        onAction();
        final RXEnvelopeDataSource env = rxenvelopeFactory.create(acc.name);
        final RXOpLogDataSource oplog = oplogFactory.create(acc);
        subscriptions.add(env
                .getEnvelopeKeysByRowIds(rowIds)
                .flatMap(envKeys -> {
                    Log.d(TAG, "FOUND ENVELOPES FOR MARKING: " + envKeys.length);
                    return Observable.concat(
                            env.removeFlag(rowIds, 1),
                            env.addFlag(rowIds, 2),
                            oplog.flagMessage(envKeys, 2, true)
                    );
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e1 -> {
                }, e -> Log.e(TAG, "markAsRead: Failed to mark messages", e),
                        this::requestSyncToServer));
    }

    private void markAsUnRead(final long[] rowIds, final Account acc) {
        // The inverse of markAsRead: bit 2 is cleared, bit 1 is set, and flag 2 is recorded in the
        // op log as cleared.
        final RXEnvelopeDataSource env = rxenvelopeFactory.create(acc.name);
        final RXOpLogDataSource oplog = oplogFactory.create(acc);
        subscriptions.add(env
                .getEnvelopeKeysByRowIds(rowIds)
                .flatMap(envKeys -> Observable.concat(
                        env.removeFlag(rowIds, 2),
                        env.addFlag(rowIds, 1),
                        oplog.flagMessage(envKeys, 2, false)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e1 -> {
                }, e -> Log.e(TAG, "markAsUnRead: Failed to mark messages", e),
                        this::requestSyncToServer));
    }

    private void markImportant(final long[] rowIds, final Account acc) {
        // Uses bit 4, the same value filterImportant filters on, locally and in the op log.
        final RXEnvelopeDataSource env = rxenvelopeFactory.create(acc.name);
        final RXOpLogDataSource oplog = oplogFactory.create(acc);
        subscriptions.add(env
                .getEnvelopeKeysByRowIds(rowIds)
                .flatMap(envKeys -> Observable.concat(
                        env.addFlag(rowIds, 4),
                        oplog.flagMessage(envKeys, 4, true)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e1 -> {
                }, e -> Log.e(TAG, "markImportant: Failed to mark messages", e),
                        this::requestSyncToServer));
    }

    private void markUnImportant(final long[] rowIds, final Account acc) {
        // Unlike the other mark methods, this one requests the sync from the item handler, once
        // per emitted item, rather than on completion.
        final RXEnvelopeDataSource env = rxenvelopeFactory.create(acc.name);
        final RXOpLogDataSource oplog = oplogFactory.create(acc);
        subscriptions.add(env
                .getEnvelopeKeysByRowIds(rowIds)
                .flatMap(envKeys -> Observable.concat(
                        env.removeFlag(rowIds, 4),
                        oplog.flagMessage(envKeys, 4, false)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e1 -> {
                    requestSyncToServer();
                }, e -> Log.e(TAG, "markUnImportant: Failed to mark messages", e)));
    }

    private void moveMessagesTo(final long[] rowIds, final Account acc, final Folder folder) {
        // Reads the current folder once, before the asynchronous chain runs.
        String currentFolder = FragmentArgs.newInstance(this).getFolder();
        final RXEnvelopeDataSource env = rxenvelopeFactory.create(acc.name);
        final RXOpLogDataSource oplog = oplogFactory.create(acc);
        Observable<?> observable;
        // In the push-results view the rows may come from different folders, so each envelope is
        // moved from its own folder one uid at a time. Otherwise all uids are moved out of the
        // current folder in one call. Either way the move is queued in the op log before the local
        // rows are deleted.
        if (isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
            observable = env
                    .getEnvelopesByRowIds(rowIds)
                    .flatMap(envelopes -> Observable
                            .from(envelopes)
                            .flatMap(envelope -> {
                                final long[] ids = new long[]{envelope.getMsguid()};
                                return Observable.concat(
                                        oplog.moveMessage(envelope.getFolder(), folder.getFullname(), ids),
                                        env.deleteByMsgUids(envelope.getFolder(), ids));
                            }));
        } else {
            observable = env
                    .getMsgUidsByRowIds(rowIds)
                    .flatMap(msgUids -> {
                        return Observable.concat(
                                oplog.moveMessage(currentFolder, folder.getFullname(), msgUids),
                                env.deleteByMsgUids(FragmentArgs.newInstance(this).getFolder(), msgUids)
                        );
                    });
        }
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                }, e -> Timber.tag(TAG).e("error while message move", e), this::requestSyncToServer));
    }

    private void requestSyncToServer() {
        // Loading is shown before the request so the spinner covers the sync.
        loadingObservable.onNext(true);
        syncRequester.requestSyncToServer(fragArgs.getAccount(), appConf.getContentAuthority(), fragArgs.getFolder(), getContext());
    }

    private void requestSyncToServerLabelChange(String folderName) {
        // Same as requestSyncToServer, but for a named folder instead of the current one.
        loadingObservable.onNext(true);
        syncRequester.requestSyncToServer(fragArgs.getAccount(), appConf.getContentAuthority(), folderName, getContext());
    }

    private void makeSearch(final String query) {
        // Push ids are dropped because the push-results query ignores the search query.
        fragArgs.unsetNewMsgUids();
        fragArgs.setFilterQuery(query);
        loadData();
    }

    private void clearFilters() {
        // Drops push ids, query and flag, returning to the plain folder list.
        fragArgs.unsetNewMsgUids();
        fragArgs.unsetFilterQuery();
        fragArgs.unsetFilterFlag();
        loadData();
    }

    public static boolean isShowingRecentFromPush(long[] flag) {
        Log.d(TAG, "SHOWING FROM PUSH: " + Arrays.toString(flag));
        // Push mode means any non-null, non-empty id array.
        return flag != null && flag.length > 0;
    }

    private void onCloseSearch() {
        // Keeps the filter flag; only the query is removed.
        fragArgs.unsetFilterQuery();
        loadData();
    }

    /**
     * Whether the folder this fragment is currently displaying is the drafts folder.
     */
    private boolean isDraft() {
        // A case-insensitive match, unlike the trash check in showTrashDeleteSanckbar.
        return fragArgs.getFolder().equalsIgnoreCase("INBOX/draft");
    }

    public static long[] setToLong(final Set<Long> set) {
        // The order follows the set's iteration order, and a null element fails on unboxing.
        // Example: {5, 9} gives a two-element array holding both values.
        final long[] array = new long[set.size()];
        int i = 0;
        for (Long value : set) {
            array[i] = value;
            i++;
        }
        return array;
    }

    public static EnvelopeListFragment newInstance(final FragmentArgs.ArgBuilder argBuilder) {
        final EnvelopeListFragment result = new EnvelopeListFragment();
        // FragmentArgs.newInstance(this) later reads these arguments back.
        result.setArguments(argBuilder.build());
        return result;
    }

    public static void resetRecent(Account account, ServiceBuilder.Factory serviceBuilderFactory,
                                   String mApiEndpoint, String folder) {
        // Fire-and-forget: results and errors are both ignored. The mailbox is named by joining
        // the account's name and type with "@".
        serviceBuilderFactory
                .create(mApiEndpoint, Optional.of(account))
                .build(MailApiService.class)
                .clearRecent(account.name + "@" + account.type, folder)
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .forEach(v -> {
                }, e -> {
                });

    }

    @Composable
    public void showSubscriptionDialog(Account account) {

        // Reads the remote flag mailPlusShowValue. True shows the subscription sheet for the
        // account; false shows a plain "Not available" dialog. On fetch failure nothing is shown.
        FirebaseConfig.Companion.get("mailPlusShowValue", mailPlusShowValue -> {
                    if (mailPlusShowValue) {
                        new SubscriptionFragment(serviceBuilderFactory, account, prefs.isEuDomain(account), () -> null)
                                .show(getFragmentManager(), "");
                    } else {
                        new AlertDialog.Builder(getContext())
                                .setMessage("Not available")
                                .setNeutralButton(R.string.ok, (dialog, which) -> {

                                })
                                .show();
                    }

                    return null;
                },
                firebaseRemoteConfigValue -> {
                    // On fetch failure
                    ((FirebaseRemoteConfigValue) firebaseRemoteConfigValue).asString();

                    return null;
                });

    }
}
