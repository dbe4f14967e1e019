/*
 * Runs mail synchronisation for one account when a sync request arrives, choosing which tasks to
 * run from a bit mask in the request's extras bundle. onPerformSync builds two MailApiService
 * clients (one with its cache disabled) into fields that every task method reads, then runs the
 * selected tasks in a fixed order: queued local operations go to the server, then envelopes,
 * folders, folder state, searches, outbox delivery and finally profile data. Progress is broadcast
 * as SYNC_STATE intents, ending with an empty, not-syncing status and a launcher badge update.
 * Failures go through handleException, which records them in SyncResult stats and invalidates auth
 * tokens. Several paths re-request the same sync, counting attempts under RETRY_KEY up to five.
 */
package lv.inbox.mailapp.sync;

import android.accounts.Account;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.outbox.MessageDeliveryProcessor;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.OpLogDataSource;
import lv.inbox.mailapp.dal.oplog.OpLogHelper;
import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.notification.NotificationBroadcastReceiver;
import lv.inbox.mailapp.rest.AuthorizationException;
import lv.inbox.mailapp.rest.ResourceForbiddenException;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.Folder;
import lv.inbox.mailapp.rest.model.FolderDelta;
import lv.inbox.mailapp.rest.model.FolderState;
import lv.inbox.mailapp.rest.model.Message;
import lv.inbox.mailapp.rest.model.MessageList;
import lv.inbox.mailapp.rest.model.MessagesMove;
import lv.inbox.mailapp.rest.model.MsgUIDSet;
import lv.inbox.mailapp.rest.model.MultipleMessageUpdate;
import lv.inbox.mailapp.rest.model.PurgeBatch;
import lv.inbox.mailapp.rest.model.RestResource;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.log.Logger;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.data.FolderRepository;
import lv.inbox.v2.folders.data.FolderSync;
import lv.inbox.v2.labels.data.LabelAdvancedSearch;
import lv.inbox.v2.rest.UserAuthentication;
import lv.inbox.v2.sync.MailSyncWorker;
import lv.inbox.v2.sync.userdata.UserDataSyncer;
import lv.inbox.v2.util.FirebaseConfig;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Response;

import timber.log.Timber;

public class MailSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String KEY_SYNC_ENABLED = "sync_enabled";

    /**
     * Boolean extra; when true, syncProfile runs the Mail Plus variant of the profile sync instead
     * of the regular one.
     */
    public static final String SYNC_MAIL_PLUS = "SYNC_MAIL_PLUS";
    private static final String TAG = MailSyncAdapter.class.getName();

    /**
     * Bundle extra keys. RETRY_KEY counts re-requested attempts after auth failures. FOLDER_KEY
     * names the folder, and most tasks fall back to INBOX when it is absent. SYNC_KEY carries the
     * task bit mask.
     */
    public static final String RETRY_KEY = "retry";
    public static final String FOLDER_KEY = "FOLDER_KEY";
    public static final String FORCE_SYNC_FOLDER_LIST = "FORCE_SYNC_FOLDER_LIST";
    public static final String SYNC_KEY = "SYNC_KEY";
    public static final String QUERY_KEY = "QUERY_KEY";
    public static final String MSGUID_KEY = "MSGUID_KEY";
    /**
     * Task bits combined into the SYNC_KEY mask; each one gates a single branch in onPerformSync.
     */
    public static final int SYNC_ENVELOPES = 0x2;
    public static final int SYNC_ONE_MESSAGE = 0x4;
    public static final int SYNC_FOLDERS = 0x8;
    public static final int SYNC_LOAD_MORE = 0x40;
    public static final int SYNC_SEARCH_ON_SERVER = 0x100;
    public static final int SYNC_FULL_RESYNC = 0x200;
    public static final int SYNC_TO_SERVER = 0x20;
    public static final int SYNC_FOLDER_STATE = 0x80;
    public static final int SYNC_DELIVER_MESSAGES = 0x400;
    public static final int SYNC_PING = 0x1000;
    /**
     * Broadcast action and extra names, prefixed with the class name so they do not collide with
     * other apps' actions.
     */
    public static final String SYNC_PONG = MailSyncAdapter.class.getName() + ".SYNC_PONG";

    public static final String SYNC_STATE = MailSyncAdapter.class.getName() + ".SYNC_STATE";
    public static final String SYNC_MESSAGE = MailSyncAdapter.class.getName() + ".SYNC_MESSAGE";
    public static final String SYNC_ACCOUNT = MailSyncAdapter.class.getName() + ".SYNC_ACCOUNT";
    public static final String SYNC_IS_SYNCING = MailSyncAdapter.class.getName() + ".SYNC_IS_SYNCING";
    /**
     * Written in decimal: 8192 equals 0x2000, so it is its own bit next to the hex flags.
     */
    public static final int SYNC_PROFILE = 8192;
    /**
     * Typed as String so the putExtra call in notifyNewMsguids resolves to the String overload and
     * stores a null string under FILTER_QUERY.
     */
    private static final String NULL_QUERY = (String) null;

    /**
     * Default mask when the bundle has no SYNC_KEY: 0x2 | 0x8 | 0x20 | 0x400 | 0x2000 = 0x242A.
     * Searches, load-more, folder state and full resync each have to be requested explicitly.
     */
    public static final int SYNC_ALL = (SYNC_ENVELOPES | SYNC_FOLDERS | SYNC_TO_SERVER | SYNC_DELIVER_MESSAGES | SYNC_PROFILE);
    public static final int SYNC_ADVANCED_SEARCH = 0x4000;
    /**
     * Filled by MailAppApplication's component in the constructors, so these are ready before
     * onPerformSync runs.
     */
    @Inject
    AppConf appConf;
    @Inject
    ContentResolver contentResolver;
    @Inject
    AccountManager accountManager;
    @Inject
    Prefs prefs;
    @Inject
    Logger logger;
    @Inject
    ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    MailerApiService.Factory mailerApiServiceFactory;
    @Inject
    FolderSync folderSync;
    @Inject
    protected UserDataSyncer.Factory userDataSyncerFactory;
    @Inject
    protected lv.inbox.v2.rest.ServiceBuilder.Factory serviceBuilderFactoryV2;
    @Inject
    FolderRepository folderRepository;

    private Timber.Tree log = Timber.tag(TAG);
    /**
     * Rebuilt at the start of every onPerformSync for the syncing account. The task methods rely
     * on them, so they must not be called before that assignment.
     */
    private MailApiService service, noCacheService;
    private Message message;
    /**
     * Set to true when a quick sync fetched new messages. syncFolders then passes it as the
     * refresh flag of the folders request.
     */
    boolean differentUidvalidity = false;
    /**
     * Batch size for fillEmptyMsgSet: 50 on pre-ICS devices, 100 otherwise.
     */
    private int howManyFetch = AndroidUtils.isPreICS() ? 50 : 100;
    public static final String MESSAGE_UID_SYNC_LIMIT = "messageUidSyncLimit";
    /**
     * Used when no limit has been stored through setMessageSyncLimit.
     */
    public static final int MESSAGE_UID_SYNC_LIMIT_DEFAULT = 1000;

    public MailSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // Injection happens here, so every injected field is ready once construction finishes.
        MailAppApplication.getComponent(context).inject(this);
    }

    public MailSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        MailAppApplication.getComponent(context).inject(this);

    }

    public static void enableSyncOnce(final Account account, String authority, Context context) {

    }


    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Skips the sync when no account of this type with this name is registered any more, for
        // example after the user removed it.
        if (!accountExists(account)) {
            return;
        }
        logger.setKey("account", account.name);
        logger.d(TAG, "onPerformSync: " + account.name + ", bundle: " + bundle);

        // Both clients are bound to the account through Optional.of(account). The second one has
        // its cache disabled and is used where a fresh folder state is needed.
        service = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(MailApiService.class);
        noCacheService = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).disableCache().build(MailApiService.class);

        int opts;
        // A push-triggered sync ignores SYNC_KEY and only syncs envelopes. Because the profile bit
        // is then unset and from_push is true, no profile sync of either kind runs.
        if (bundle.getBoolean("from_push", false)) {
            opts = SYNC_ENVELOPES;
        } else {
            opts = bundle.getInt(SYNC_KEY, SYNC_ALL);
        }

        if ((opts & SYNC_PING) == SYNC_PING) {
            sendPong();
        }

        // Runs before the envelope sync, so queued local moves, deletes, flags and purges reach
        // the server before the delta is fetched.
        if ((opts & SYNC_TO_SERVER) == SYNC_TO_SERVER) {
            syncToServer(account, bundle, authority, provider, syncResult);

        }


        if ((opts & SYNC_ENVELOPES) == SYNC_ENVELOPES) {
            syncEnvelopes(account, bundle, authority, provider, syncResult);
        }

        if ((opts & SYNC_ONE_MESSAGE) == SYNC_ONE_MESSAGE) {
            syncOneMessage(account, bundle, authority, provider, syncResult);
        }

        if ((opts & SYNC_FOLDERS) == SYNC_FOLDERS) {
            syncFolders(account, bundle, authority, provider, syncResult);
        }

        if ((opts & SYNC_LOAD_MORE) == SYNC_LOAD_MORE) {
            syncLoadMore(account, bundle, authority, provider, syncResult);
        }

        if ((opts & SYNC_FOLDER_STATE) == SYNC_FOLDER_STATE) {
            syncFolderState(account, bundle, authority, provider, syncResult);
        }
        if ((opts & SYNC_SEARCH_ON_SERVER) == SYNC_SEARCH_ON_SERVER) {
            syncSearchOnServer(account, bundle, authority, provider, syncResult);
        }

        if ((opts & SYNC_FULL_RESYNC) == SYNC_FULL_RESYNC) {
            syncFullResync(account, bundle, authority, provider, syncResult);
        }

        // syncDeliverMessages also calls syncFolders after processing the outbox. With SYNC_ALL
        // the folder list is therefore requested twice in one run.
        if ((opts & SYNC_DELIVER_MESSAGES) == SYNC_DELIVER_MESSAGES) {
            syncDeliverMessages(account, bundle, authority, provider, syncResult);
        }

        if ((opts & SYNC_ADVANCED_SEARCH) == SYNC_ADVANCED_SEARCH) {
            syncAdvancedSearchOnServer(account, bundle, syncResult);
        }

        // With the profile bit set, a local profile sync runs. Without it, any sync not started by
        // push pulls profile data from the server instead.
        if ((opts & SYNC_PROFILE) == SYNC_PROFILE) {
            syncProfile(account, bundle);
        } else {
            if (!bundle.getBoolean("from_push", false)) {
                syncProfileFromRemote(account, bundle, authority, provider, syncResult);
            }
        }

        logger.d(TAG, "Sync End");
        logger.flush();
        // The empty status with is_syncing false tells listeners the run has finished, whatever
        // the tasks did.
        sendStatus(account, "", false);
        try {
            // Badge errors are caught here so they cannot escape onPerformSync after the sync work
            // is already done.
            updateBadge(account);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to update badge", t);
        }
    }

    private void syncProfile(Account account, Bundle bundle) {
        String accessToken = null;

        try {
            // notifyAuthFailure is false, and any failure is swallowed and leaves the token null.
            // In that case the profile sync is skipped without touching SyncResult.
            accessToken = AccountManager.get(getContext()).blockingGetAuthToken(account, appConf.getAccountType(), false);
        } catch (Throwable t) {}
        if (accessToken != null) {
            UserDataSyncer syncer = userDataSyncerFactory.create(new UserAuthentication(account, accessToken));
            try {
                if (bundle.getBoolean(SYNC_MAIL_PLUS, false)) {
                    syncer.performMailPlusSync();
                } else {
                    syncer.performSync();
                }
            } catch (Exception e) {
                log.e("Profile sync failed", e);
            }
        }
    }

    private void syncProfileFromRemote(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        String accessToken = null;

        try {
            // Same token lookup as syncProfile. A null token skips the sync, and syncer errors are
            // only logged.
            accessToken = AccountManager.get(getContext()).blockingGetAuthToken(account, appConf.getAccountType(), false);
        } catch (Throwable t) {}
        if (accessToken != null) {
            UserDataSyncer syncer = userDataSyncerFactory.create(new UserAuthentication(account, accessToken));
            try {
                syncer.performSyncFromServer();
            } catch (Exception e) {
                log.e("syncProfileFromRemote sync failed", e);
            }
        }

    }

    private void sendPong() {
        Intent intent = new Intent();
        intent.setAction(SYNC_PONG);
        // The package name is added as a category, so only receivers filtering on this app's
        // category match the ping reply.
        intent.addCategory(getContext().getPackageName());
        logger.d(TAG, "PING BROADCAST, sending, app: " + getContext().getPackageName() + ", hashcode: " + intent.hashCode());
        getContext().sendBroadcast(intent);

    }

    private void syncDeliverMessages(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "SYNC syncDeliverMessages");
        MessageDeliveryProcessor ma = new MessageDeliveryProcessor(getContext(), mailerApiServiceFactory);
        try {
            // Only an AuthorizationException is handled here. Any other exception from queue
            // processing propagates out of onPerformSync.
            ma.startQueueProcessing();
            syncFolders(account, bundle, authority, provider, syncResult);
        } catch (AuthorizationException e) {
            String accessToken = null;
            try {
                // The token is fetched only so handleException can invalidate it. If fetching
                // fails, the token stays null and nothing is invalidated.
                accessToken = getAccessToken(account);
            } catch (AuthenticatorException | OperationCanceledException | IOException | AuthorizationException e1) {
                logger.e(TAG, "Error while retrieving token", e);
            }
            handleException(accessToken, e, syncResult, account);
            // Retries with a fresh bundle that holds only this task and the count. The first
            // failure requests attempt 1, and attempt 5 failing gives 6, which stops the retries.
            int retries = bundle.getInt(RETRY_KEY, 0) + 1;
            if (retries <= 5) {
                Bundle bundle1 = new Bundle();
                bundle1.putInt(SYNC_KEY, SYNC_DELIVER_MESSAGES);
                bundle1.putInt(RETRY_KEY, retries);
                requestSync(account, appConf.getContentAuthority(), bundle1, getContext());
            }
        }
    }


    private void syncFullResync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncFullResync: " + account.name);

        String folder = bundle.getString(FOLDER_KEY, "INBOX");
        sendStatus(account, getString(R.string.synhronizing) + ": " + Folder.getTranslationIdByFolder(folder, getContext()), true);
        EnvelopeDataSource dataSource = new EnvelopeDataSource(getContext(), account.name);
        // The old state is removed first, so if anything below fails the folder has no state and
        // the next syncEnvelopes starts another full resync.
        dataSource.removeState(folder);
        String accessToken = null;
        try {
            accessToken = getAccessToken(account);
            logger.d(TAG, "Doing full sync");
            logger.d(TAG, "saveMsgUIDSet REST");

            final String currentToken = accessToken;
            // Downloads the folder's full msguid list, stores it, then fills envelopes for the
            // first batch of msguids that have no data. The server state is saved last, so a
            // folder only gets a state once the msguid list and first batch are stored.
            service.uidsByFolder(account.name, folder)
                    .toBlocking().subscribe((msgUidSet) -> {
                logger.d(TAG, "saveMsgUIDSet SQLITE SAVE");
                dataSource.saveMsgUIDSet(folder, msgUidSet);
                logger.d(TAG, "saveMsgUIDSet SQLITE SAVE DONE");
                logger.d(TAG, "saveMsgUIDSet fillEmptyMsgSet, state: " + dataSource.getState(folder));
                fillEmptyMsgSet(folder, dataSource, account, currentToken);
                logger.d(TAG, "saveMsgUIDSet fillEmptyMsgSet END");
                dataSource.saveState(folder, msgUidSet.getState());
            });

        } catch (AuthorizationException e) {
            handleException(accessToken, e, syncResult, account);
            int retries = bundle.getInt(RETRY_KEY, 0) + 1;
            // The original bundle is reused with the incremented count, so the retry keeps its
            // SYNC_KEY and FOLDER_KEY. requestSync also adds the expedited and manual flags to it.
            bundle.putInt(RETRY_KEY, retries);


            if (retries <= 5) {
                logger.d(TAG, "Retrying sync try: " + retries);
                requestSync(account, appConf.getContentAuthority(), bundle, getContext());
            }
        } catch (AuthenticatorException e) {
            logger.e(TAG, e.getMessage(), e);
            handleException(accessToken, e, syncResult, account);
            int retries = bundle.getInt(RETRY_KEY, 0) + 1;
            bundle.putInt(RETRY_KEY, retries);


            if (retries <= 5) {
                logger.d(TAG, "Retrying sync try: " + retries);
                requestSync(account, appConf.getContentAuthority(), bundle, getContext());
            }
        } catch (Exception e) {
            logger.e(TAG, e.getMessage(), e);
            handleException(accessToken, e, syncResult, account);
        }

    }


    private void syncSearchOnServer(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncSearchOnServer: " + account.name);
        sendStatus(account, getString(R.string.searching), true);
        // No INBOX fallback here; the folder comes straight from the bundle.
        String folder = bundle.getString(FOLDER_KEY);
        RestResource.Query searchQuery = RestResource.Query.buildSearchQuery(bundle.getString(QUERY_KEY), folder);

        String searchQueryJson = new Gson().toJson(searchQuery);

        EnvelopeDataSource dataSource = new EnvelopeDataSource(getContext(), account.name);
        try {
            // The query is serialised with Gson, URL-encoded as UTF-8, and sent with a page size
            // of 100. The encode call can throw a checked exception, which the outer catch
            // handles.
            service.searchFolder(account.name, folder, 100, URLEncoder.encode(searchQueryJson, "UTF-8")).toBlocking().subscribe(envelopeList -> {
                // Stores the server's next-page link under a key built from account, folder and
                // query JSON, so the same search can continue later.
                saveSearchUri(account, folder, searchQueryJson, envelopeList.next);
                logger.d(TAG, "syncSearchOnServer saving fetched envelopes: " + envelopeList.getMessages().length);
                dataSource.saveEnvelopes(envelopeList.getMessages());
                logger.d(TAG, "syncSearchOnServer saving fetched envelopes DONE");
            }, (error) -> {
                logger.e(TAG, "Rest call failed", error);
                // Clears the account's stored search links and rethrows so the outer catch records
                // the failure. The outer catch calls removeUri again.
                removeUri(account);
                throw new RuntimeException(error);
            });
        } catch (Exception e) {
            removeUri(account);
            logger.e(TAG, e.getMessage(), e);
            // A null token is passed, so a search failure never invalidates the auth token.
            handleException(null, e, syncResult, account);
        }
    }

    private void syncAdvancedSearchOnServer(final Account account, Bundle bundle, SyncResult syncResult) {
        logger.d(TAG, "syncSearchOnServer: " + account.name);
        sendStatus(account, getString(R.string.searching), true);
        String query = bundle.getString(QUERY_KEY);


        EnvelopeDataSource dataSource = new EnvelopeDataSource(getContext(), account.name);
        try {
            // The raw query string is wrapped in LabelAdvancedSearch, and no next-page link is
            // stored, unlike the plain search.
            service.advancedSearch(account.name, new LabelAdvancedSearch(query)).toBlocking().subscribe(envelopeList -> {
                dataSource.saveEnvelopes(envelopeList.getMessages());
                logger.d(TAG, "syncAdvancedSearchOnServer saving fetched envelopes DONE");
            }, (error) -> {
                logger.e(TAG, "Rest call failed", error);
                removeUri(account);
                throw new RuntimeException(error);
            });
        } catch (Exception e) {
            removeUri(account);
            logger.e(TAG, e.getMessage(), e);
            handleException(null, e, syncResult, account);
        }
    }

    private void removeUri(Account account) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(account.name, Context.MODE_PRIVATE);
        // Clears every entry in the preference file named after the account, not only one search.
        // commit writes synchronously before the error is rethrown.
        sharedPreferences.edit().clear().commit();
    }

    private void saveSearchUri(Account account, String folder, String searchQueryJson, String uri) {
        // Key layout: "<account>.<folder>.<query JSON>", matching getSearchUri, so both address
        // the same entry.
        String key = account.name + "." + folder + "." + searchQueryJson;
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(account.name, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, uri).apply();
    }

    private String getSearchUri(RestResource restResource, Account account, String folder, String searchQueryJson) {
        String key = account.name + "." + folder + "." + searchQueryJson;
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(account.name, Context.MODE_PRIVATE);
        // Returns the stored next-page link when there is one. Otherwise it builds the first-page
        // URL with buildVanillaSearchUrl and stores that for later calls.
        String next = sharedPreferences.getString(key, null);
        if (next != null) {
            return next;
        }

        next = buildVanillaSearchUrl(restResource, folder, searchQueryJson);
        sharedPreferences.edit().putString(key, next).apply();
        return next;
    }

    private String buildVanillaSearchUrl(RestResource restResource, String folder, String searchQueryJson) {
        // With a null query, no search query is set and the plain folder resource with page size
        // 100 is returned.
        if (searchQueryJson != null) {
            restResource.setSearchQuery(RestResource.Query.buildSearchQuery(searchQueryJson, folder));
        }
        return restResource.getFolderResource(folder, 100);
    }


    private void syncFolderState(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncFolderState: " + account.name);
        sendStatus(account, getString(R.string.sync_folder_state), true);
        String folder = bundle.getString(FOLDER_KEY);
        if (folder == null) {
            folder = "INBOX";
        }
        try {


            // Uses the cache-disabled client so the folder state reflects the server. Errors
            // reported through onError are only logged and are not counted in SyncResult.
            noCacheService.folderInfo(account.name, folder).toBlocking().subscribe(folderState -> {

                        folderSync.onSingleFolderUpdatedBlocking(account, folderState);
                    }
                    , (throwable) -> {
                        logger.e(TAG, "Error while calling folderInfo", throwable);
                    });
        } catch (Exception e) {
            logger.e(TAG, "Failed to fetch folder state", e);
            handleException(null, e, syncResult, account);
        }

    }

    private void syncFolders(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncFolders: " + account.name);
        sendStatus(account, getString(R.string.sync_folders), true);
        OutboxDataSource outboxDataSource = new OutboxDataSource(getContext());

        boolean upload = bundle.getBoolean("upload");
        try {
            // Asks the server to refresh the folder list when new messages were fetched this run,
            // when FORCE_SYNC_FOLDER_LIST is set, or when the bundle has upload set.
            service.folders(account.name, differentUidvalidity || bundle.getBoolean(FORCE_SYNC_FOLDER_LIST, false) || upload)
                    .toBlocking().subscribe(folders -> {
                List<Folder> list = new ArrayList<>();
                Collections.addAll(list, folders);
                // Inserts a synthetic outbox folder, carrying the outbox size for this account, at
                // position 5. With 8 server folders it becomes the 6th of 9 entries. With 5 or
                // fewer, no outbox entry is added.
                if (list.size() > 5) {
                    list.add(5, Folder.getOutBox(outboxDataSource.size(account)));
                }
                folderSync.onFolderListUpdatedBlocking(getContext(), account, list);

            }, (throwable) -> {
                logger.e(TAG, "Failed to sync folders", throwable);
                handleException(null, throwable, syncResult, account);
            });
        } catch (Exception e) {
            logger.e(TAG, "Observable failed in syncFolders", e);
            handleException(null, e, syncResult, account);
        }

    }

    private void syncToServer(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncToServer: " + account.name + ", bundle: " + bundle);
        sendStatus(account, getString(R.string.sync_to_server), true);
        String accessToken = null;

        try {
            // The token is fetched before the operation log is opened. If that fails, no action is
            // tried and the outer catch records the failure.
            accessToken = getAccessToken(account);
            OpLogDataSource db = new OpLogDataSource(getContext(), account, appConf);
            OpLogHelper.Action[] actions = db.getUnappliedActions();
            logger.d(TAG, "Found unapplied actions: " + actions.length);
            // Each action is applied on its own. Success removes it from the log; failure marks it
            // through failAction and moves on, so one bad action does not block the rest.
            for (OpLogHelper.Action action : actions) {
                try {
                    applyActionToServer(action, account);
                    db.removeAction(action.id);

                } catch (Exception e) {
                    logger.e(TAG, "Failed to syncToServer", e);
                    db.failAction(action);
                    // The token is passed so that an auth failure on any action invalidates it.
                    handleException(accessToken, e, syncResult, account);
                }
            }

        } catch (Exception e) {

            logger.e(TAG, "Failed to syncToServer observable creation", e);
            handleException(accessToken, e, syncResult, account);
        }

    }


    private void applyActionToServer(OpLogHelper.Action action, Account account) throws Exception {
        // Action codes: 1 move, 2 delete, 3 flag change, 4 purge. Any exception thrown here
        // reaches syncToServer, which keeps the action through failAction.
        switch (action.actionCode) {
            case 1: {
                OpLogHelper.MoveAction moveAction = OpLogHelper.moveActionFromString(action.action);
                // The msguids are copied element by element into a Long[], which is what
                // MessagesMove takes.
                Long[] messageIds = new Long[moveAction.msguids.length];
                for (int i = 0; i < moveAction.msguids.length; i++) {
                    messageIds[i] = moveAction.msguids[i];
                }
                MessagesMove messagesMove = new MessagesMove(messageIds, moveAction.toFolder);
                // A failed move is logged and rethrown from the subscription, so the caller marks
                // the action as failed and keeps it.
                service.moveMessages(account.name, moveAction.fromFolder, messagesMove)
                        .toBlocking().subscribe((msg) -> {
                }, (error) -> {
                    logger.e(TAG, "failed to move message", error);
                    throw new RuntimeException(error);
                });

                //Trigger Folder where messages were moved
                MailSyncRequester rq = new MailSyncRequester();
                // After the move, a sync of the destination folder is requested so the moved
                // messages show up there.
                rq.requestFolderSync(account, appConf.getContentAuthority(), moveAction.toFolder, false, getContext());
                break;
            }


            case 2: {
                OpLogHelper.DeleteAction deleteAction = OpLogHelper.deleteActionFromString(action.action);
                // The msguids are sent as one JSON array string. The account named in the action
                // is used, not the syncing account.
                String msguids = new Gson().toJson(deleteAction.msguids);
                service.deleteMessages(deleteAction.account, deleteAction.folder, msguids)
                        .toBlocking()
                        .subscribe();
                break;
            }
            case 4: {
                OpLogHelper.PurgeAction purgeAction = OpLogHelper.purgeActionFromString(action.action);
                // The purge covers every msguid stored locally for the folder, not a list kept in
                // the action.
                long[] msguids = new EnvelopeDataSource(getContext(), account.name).getAllMaguidsInFolder(purgeAction.folder);
                PurgeBatch purgeBatch = new PurgeBatch(purgeAction.folder, msguids);
                RXEnvelopeDataSource rxds = new RXEnvelopeDataSource(new EnvelopeDataSource(getContext(), account.name));
                // Local rows of the folder are deleted only after the server purge emits, through
                // flatMap, so a failed purge leaves the local data in place.
                service.purgeMessages(new PurgeBatch[]{purgeBatch})
                        .flatMap((success) -> rxds.deleteMessageByFolder(purgeAction.folder))
                        .toBlocking()
                        .subscribe();
                break;
            }

            case 3: {
                OpLogHelper.FlagAction flagAction = OpLogHelper.flagActionFromString(action.action);
                Long[] msgids = new Long[flagAction.msguids.length];
                for (int i = 0; i < flagAction.msguids.length; i++) {
                    msgids[i] = flagAction.msguids[i];
                }

                // The flag bit is mapped to its name through Envelope.flagbitsToString.
                // flagAction.set chooses between setting and clearing the flag on all listed
                // messages.
                MultipleMessageUpdate msgUpdate = MultipleMessageUpdate.Builder.create(
                        msgids,
                        Envelope.flagbitsToString.get(flagAction.flag),
                        flagAction.set
                );
                service.updateMessageFlags(flagAction.account, flagAction.folder, msgUpdate).toBlocking().subscribe();
                break;
            }
            default:
                // An unknown code only logs and returns normally, so syncToServer removes that
                // action from the log.
                logger.e(TAG, "Unknown actionid passed: " + action.actionCode);
                break;
        }

    }


    private void syncOneMessage(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        sendStatus(account, getString(R.string.fetching_message), true);
        logger.d(TAG, "syncOneMessage: " + account.name);
    }


    private void syncLoadMore(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncLoadMore: " + account.name);
        String folder = bundle.getString(FOLDER_KEY);
        if (folder == null) {
            folder = "INBOX";
        }

        sendStatus(account, getString(R.string.load_more_from_server), true);
        EnvelopeDataSource dataSource = new EnvelopeDataSource(getContext(), account.name);
        String accessToken = null;
        try {
            // The token is fetched first, so an auth failure is caught and passed to
            // handleException before any envelopes are requested.
            accessToken = getAccessToken(account);
            // Loads the next howManyFetch envelopes for msguids that are known locally but have no
            // envelope data yet.
            fillEmptyMsgSet(folder, dataSource, account, accessToken);


        } catch (Exception e) {
            logger.e(TAG, "Failed syncLoadMore", e);
            handleException(accessToken, e, syncResult, account);

        }


    }

    private void syncEnvelopes(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {
        logger.d(TAG, "syncEnvelopes: " + account.name);
        String folder = bundle.getString(FOLDER_KEY);
        if (folder == null) {
            folder = "INBOX";
        }

        sendStatus(account, getString(R.string.synhronizing) + ": " + Folder.getTranslationIdByFolder(folder, getContext()), true);
        EnvelopeDataSource dataSource = new EnvelopeDataSource(getContext(), account.name);
        String accessToken = null;


        try {
            accessToken = getAccessToken(account);
            logger.d(TAG, "DOING SYNC");
            // A folder with no local rows or no saved state cannot be delta-synced, so a full
            // resync runs with the same bundle and this method returns.
            if (dataSource.isEmpty(folder) || dataSource.getState(folder) == null) {
                logger.d(TAG, "XXX STATE DOING FULL SYNC");
                syncFullResync(account, bundle, authority, provider, syncResult);
                return;
            }
            logger.d(TAG, "XXX STATE Doing quick sync");

            FolderState state = dataSource.getState(folder);
            // Quick sync: sends the stored highestmodseq and uidvalidity and receives vanished
            // msguids, flag changes and the new state.
            retrofit2.Response<FolderDelta> delta = service.blockingQsync(account.name, folder, state.highestmodseq, state.uidvalidity).execute();

            if (delta.isSuccessful()) {
                FolderDelta syncDelta = delta.body();
                // A matching uidvalidity means local msguids are still valid, so the delta is
                // applied. A mismatch falls through to a full resync.
                if (syncDelta.getState().uidvalidity == dataSource.getState(folder).uidvalidity) {
                    int removed = dataSource.deleteByMsgUids(folder, syncDelta.getVanishedMsguids());
                    logger.d(TAG, "Deleted " + removed + " rows by changes recieved from server");
                    int changed = dataSource.applyFlagChanges(folder, syncDelta.getFlagChanges());
                    logger.d(TAG, "Applyied flags:  " + changed + " rows by changes recieved from server");
                    MsgUIDSet limitMsgUidset = dataSource.getNewMsgUidSet(folder, syncDelta);
                    logger.d(TAG, "Added msguids:  " + limitMsgUidset.getMsguids().length + " changes recieved from server");

                    // The remote limit is checked only when Google Play services are available. It
                    // writes into the same preference that getMessageSyncLimit reads.
                    int google_available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
                    if (google_available == ConnectionResult.SUCCESS) {
                        msgUidLimitFirebaseConfig();
                    }
                    // The limit is applied with >=. With the default 1000, a delta of 1000 or 1500
                    // new msguids goes through lastLimit, while 999 is fetched unchanged.
                    if (limitMsgUidset.getMsguids().length >= getMessageSyncLimit()) {
                        limitMsgUidset.lastLimit(getMessageSyncLimit());
                        limitMsgUidset.getMsguids();
                        logger.d(TAG, "Added msguids: 2 " + limitMsgUidset.getMsguids().length + " changes recieved from server");
                    }

                    // With no new msguids, the vanished and flag changes above stay applied but
                    // the stored state is left unchanged.
                    if (limitMsgUidset.getMsguids().length > 0) {
                        differentUidvalidity = true;
                        Response<MessageList> messagesDelta = service.blockingMessagesByMsgUIDs(account.name, folder, limitMsgUidset).execute();
                        if (messagesDelta.isSuccessful()) {
                            MessageList ml = messagesDelta.body();
                            // The state is saved after the msguids and envelopes. If fetching the
                            // messages fails, the old highestmodseq remains and the next quick
                            // sync asks for the same changes again.
                            dataSource.saveMsgUIDSet(folder, limitMsgUidset);
                            dataSource.saveEnvelopes(ml.getMessages());
                            dataSource.saveState(folder, syncDelta.getState());
                            // For push-triggered syncs only, the folder's state is refreshed and
                            // one notification broadcast is sent per new envelope. This runs after
                            // saveEnvelopes, so row id lookups find the new rows.
                            if (bundle.getBoolean("from_push", false)) {
                                Bundle newBundle = new Bundle();
                                newBundle.putString(FOLDER_KEY, folder);
                                syncFolderState(account, newBundle, authority, provider, syncResult);
                                notifyNewMsguids(ml.getMessages(), folder, account);
                            }
                        } else {
                            logger.e(TAG, "blockingMessagesByMsgUIDs responded with error: " + messagesDelta.errorBody().string());
                        }
                    }
                } else {
                    syncFullResync(account, bundle, authority, provider, syncResult);
                }
            } else {
                // Reading the error body can throw an IOException, which the generic catch below
                // records.
                logger.e(TAG, "blockingQsync responded with error: " + delta.errorBody().string());

            }

        } catch (AuthorizationException e) {
            handleException(accessToken, e, syncResult, account);
            int retries = bundle.getInt(RETRY_KEY, 0) + 1;
            // The incoming bundle is mutated and re-requested, keeping its task mask and folder,
            // for at most 5 retries.
            bundle.putInt(RETRY_KEY, retries);

            if (retries <= 5) {
                logger.d(TAG, "Retrying sync try: " + retries);
                requestSync(account, appConf.getContentAuthority(), bundle, getContext());
            }
        } catch (AuthenticatorException e) {
            logger.e(TAG, "Auth failed to syncEnvelopes", e);
            handleException(accessToken, e, syncResult, account);
            int retries = bundle.getInt(RETRY_KEY, 0) + 1;
            bundle.putInt(RETRY_KEY, retries);

            if (retries <= 5) {
                logger.d(TAG, "Retrying sync try: " + retries);

                requestSync(account, appConf.getContentAuthority(), bundle, getContext());
            }
        } catch (Exception e) {
            logger.e(TAG, "Failed to syncEnvelopes", e);
            handleException(accessToken, e, syncResult, account);

        }

    }

    public void setMessageSyncLimit(int limit) {
        // Stored in its own preference file, named like the key, so it is shared by all accounts.
        SharedPreferences prefs = getContext().getSharedPreferences(MESSAGE_UID_SYNC_LIMIT, Context.MODE_PRIVATE);
        prefs.edit().putInt(MESSAGE_UID_SYNC_LIMIT, limit).apply();
    }

    public int getMessageSyncLimit() {
        SharedPreferences prefs = getContext().getSharedPreferences(MESSAGE_UID_SYNC_LIMIT, Context.MODE_PRIVATE);
        return prefs.getInt(MESSAGE_UID_SYNC_LIMIT, MESSAGE_UID_SYNC_LIMIT_DEFAULT);
    }

    private void msgUidLimitFirebaseConfig() {
        FirebaseConfig.Companion.get(MESSAGE_UID_SYNC_LIMIT, aBoolean -> null, firebaseRemoteConfigValue -> {
            String messageUidSyncLimit = ((FirebaseRemoteConfigValue) firebaseRemoteConfigValue).asString();
            // An empty remote value leaves the stored limit unchanged. A non-numeric value fails
            // in parseInt and is only logged.
            if (!messageUidSyncLimit.isEmpty()) {
                try {
                    setMessageSyncLimit(Integer.parseInt(messageUidSyncLimit));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            // The callbacks are Kotlin functions, so they return null as their Unit result.
            return null;
        });
    }

    private void fillEmptyMsgSet(String folder, final EnvelopeDataSource dataSource, Account account, String accessToken) {
        fillEmptyMsgSet(folder, dataSource, account, accessToken, howManyFetch);
    }

    private void fillEmptyMsgSet(String folder, final EnvelopeDataSource dataSource, Account account, String accessToken, int howMuchLoad) {
        logger.d(TAG, "saveMsgUIDSet dataSource.getEmptyMsgUids");
        // Asks for at most howMuchLoad msguids in the folder that have no stored envelope yet.
        long[] toFetch = dataSource.getEmptyMsgUids(folder, howMuchLoad);

        logger.d(TAG, "saveMsgUIDSet dataSource.getEmptyMsgUids END");
        // The request carries only msguids; the folder state is null.
        MsgUIDSet timeout = new MsgUIDSet(toFetch, (FolderState) null);


        service.messagesByMsgUIDs(account.name, folder, timeout).toBlocking().subscribe(messagesRet -> {

            dataSource.saveEnvelopes(messagesRet.getMessages());

        }, t -> {
            // Retry with half the batch size until it gets too small
            if (howMuchLoad < 10) {
                throw new RuntimeException("While messagesByMsgUIDs", t);
            } else {
                fillEmptyMsgSet(folder, dataSource, account, accessToken, howMuchLoad / 2);

            }
        });
    }

    private void handleException(String accessToken, Throwable e, SyncResult syncResult, Account account) {

        logger.d(TAG, "Handling sync exception: " + e.toString());
        // OperationCanceledException is counted as a parse exception, like any unmatched type.
        if (e instanceof OperationCanceledException) {
            syncResult.stats.numParseExceptions++;
        } else if (e instanceof IOException) {
            syncResult.stats.numIoExceptions++;
        } else if (e instanceof AuthenticatorException || e instanceof AuthorizationException) {
            syncResult.stats.numAuthExceptions++;
            if (accessToken != null) {
                // Invalidating the cached token makes the next blockingGetAuthToken fetch a new
                // one. Without a token there is nothing to invalidate.
                accountManager.invalidateAuthToken(appConf.getAccountType(), accessToken);
            }
        } else if (e instanceof ResourceForbiddenException) {
            logger.d(TAG, "invalidateAuthToken " + appConf.getAccountType() + ", clearing password for " + account.name);
            // A forbidden response invalidates the token and clears the stored password, so the
            // account has to be signed in again. No SyncResult counter is incremented for this
            // case.
            accountManager.invalidateAuthToken(appConf.getAccountType(), accessToken);
            accountManager.clearPassword(account);

        } else {
            syncResult.stats.numParseExceptions++;
        }
    }

    public void sendStatus(Account account, String status, boolean is_syncing) {
        Intent intent = new Intent();
        intent.setAction(SYNC_STATE);
        // Sent with the package name as category, like the ping reply. The status text, account
        // name and syncing flag go in the extras.
        intent.addCategory(getContext().getPackageName());
        intent.putExtra(SYNC_MESSAGE, status);
        intent.putExtra(SYNC_ACCOUNT, account.name);
        intent.putExtra(SYNC_IS_SYNCING, is_syncing);

        logger.d(TAG, "BROADCAST, sending, app: " + getContext().getPackageName() + ", hashcode: " + intent.hashCode() + ", account: " + account.name);
        getContext().sendBroadcast(intent);
    }

    private void notifyNewMsguids(Envelope[] messages, String folder, Account account) {
        EnvelopeDataSource dataSource = new EnvelopeDataSource(getContext(), account.name);
        logger.d(TAG, "Notify Recieved: " + messages.length + ", new messaGES");
        for (Envelope envelope : messages) {

            // An explicit broadcast to NotificationBroadcastReceiver, one per envelope, with a
            // data URI naming the account.
            Intent intent = new Intent(
                    "mailapp.new_mail",
                    Uri.parse("notification://" + account.name),
                    getContext(),
                    NotificationBroadcastReceiver.class);
            // Looks up the local row of the envelope, which syncEnvelopes saved just before
            // calling this method.
            long rowid = dataSource.getRowIdByEnvelope(envelope);
            logger.d(TAG, "ROWID: " + rowid);
            intent.putExtra(EnvelopeListFragment.ENVELOPE_ROWID, rowid);
            intent.putExtra(EnvelopeListFragment.ENVELOPE_POSITION, -1);
            intent.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), envelope.getFolder());
            intent.putExtra("FILTER_QUERY", NULL_QUERY);
            intent.putExtra(Prefs.ACTIVE_USER, account.name);
            intent.putExtra("ACCOUNT", account);
            intent.putExtra("PUSH_MAILBOX", folder);
            // Fetches the full message over the network for every envelope before its broadcast is
            // sent.
            intent.putExtra("MESSAGE", getMessageRefAndContinue(envelope, account));
            intent.putExtra("ENVELOPE", envelope);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().sendBroadcast(intent);


        }

    }

    private Message getMessageRefAndContinue(final Envelope env, final Account account) {

        try {
            // The token is fetched only to check that one can be obtained. If that fails, null is
            // sent as the message.
            getAccessToken(account);
        } catch (Exception e) {
            logger.e(TAG, "Error while retrieving token", e);
            return null;
        }


        MailApiService mailapi = serviceBuilderFactory
                .create(appConf.getMapiEndpoint(), Optional.of(account))
                .build(MailApiService.class);


        logger.d(TAG, "ACTION_CONTINUE_FROM_DRAFT Gettting message " + account.name + ", folder=" + env.getFolder() + ", " + env.getMsguid());
        // Blocks until the first emission. An error from the call propagates out of
        // notifyNewMsguids into syncEnvelopes' catch.
        return mailapi.message(account.name, env.getFolder(), env.getMsguid(), "html", true, false, 128000L).toBlocking().first();

    }

    private String getString(int resid) {
        return getContext().getResources().getString(resid);
    }


    public static void requestSync(Account account, String authority, Bundle bundle, Context context) {
        // Marks the caller's bundle itself as expedited and manual, then hands scheduling to
        // MailSyncWorker.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        MailSyncWorker.requestSync(context, bundle, account);

    }

    private String getAccessToken(Account account) throws AuthenticatorException, OperationCanceledException, IOException, AuthorizationException {
        // notifyAuthFailure is true here. A null token is turned into an AuthorizationException so
        // callers take their auth-failure and retry paths.
        String accessToken = accountManager.blockingGetAuthToken(account, appConf.getAccountType(), true);
        if (accessToken == null) throw new AuthorizationException("access_token is null");
        return accessToken;
    }

    private boolean accountExists(Account account) {
        // An account matches only by name within the same account type.
        Account[] accounts = AccountManager.get(getContext()).getAccountsByType(account.type);
        for (Account candidate : accounts) {
            if (candidate.name.equals(account.name)) {
                return true;
            }
        }
        return false;
    }

    private void updateBadge(Account account) {
        Prefs prefs = new Prefs(getContext(), appConf);
        StringBuilder sb = new StringBuilder();
        sb.append("KEY_BADGE = ").append(prefs.badge());
        // The badge is updated only when the badge preference equals 1 and the synced account is
        // the active user. Otherwise the launcher badge is left as it is.
        if (prefs.badge() != 1) {
            return;
        }
        if (!account.name.equals(prefs.getActiveUser())) {
            return;
        }
        // The badge shows the INBOX unread count. Zero or less removes the badge instead of
        // showing 0.
        int unread = folderRepository.javaUnreadCountFor(account.name, "INBOX");
        if (unread > 0) {
            ShortcutBadger.applyCount(getContext(), unread);
        } else {
            ShortcutBadger.removeCount(getContext());
        }
    }

}
