/*
 * Shows a swipeable pager of mail messages for one account and feeds it from the local envelope
 * store. handleIntent copies the launch extras (position, row id, folder, filter flag and query,
 * account, optional row-id list) into fields. loaderLoad then uses those fields to choose a
 * single-envelope, row-id-list or folder/filter query, and on the main thread hands the resulting
 * cursor to both the list adapter and the pager adapter and selects a page. onCreate builds the
 * adapters and progress widgets before the first loaderLoad, and onNewIntent repeats the intent
 * handling and query. Moving messages records each move in the operation log, deletes the local
 * copies, requests a sync and closes the screen.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.github.dmstocking.optional.java.util.Optional;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.EnvelopeCursorAdapter;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.OpLogDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.notification.NotificationCounter;
import lv.inbox.mailapp.rest.model.EnvelopeKey;
import lv.inbox.mailapp.rest.model.Folder;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;
import lv.inbox.v2.banner.FullBannerViewModel;
import lv.inbox.v2.banner.FullScreenBannerDialogActivity;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.FolderRecyclerViewAdapter;
import lv.inbox.v2.folders.MoveToDialogFragment;
import lv.inbox.v2.rest.AdsBannerService;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

@AndroidEntryPoint
public class MessageActivity extends Hilt_MessageActivity implements MoveToDialogFragment.FolderChooserDialogListener, FolderRecyclerViewAdapter.SelectedFolderProvider {
    private static final String TAG = MessageActivity.class.getName();
    /**
     * Row id of a message opened directly, or -1 when the intent had none. Together with a
     * negative position, a non-negative value selects the single-envelope query.
     */
    protected long cursorEnvelopeRowId;
    /**
     * Page to select after loading, or -1 when the intent carried no position.
     */
    private int cursorPosition;
    private String cursorFolderName;
    /**
     * Filter flag from the intent. Values of 64 or more make the folder query drop the folder
     * name.
     */
    private int cursorFlag;
    private String cursorQuery;
    /**
     * Explicit row ids to show. It starts empty, so the row-id branch of loaderLoad is skipped
     * unless the intent supplies ids.
     */
    private long[] showRowIds = new long[]{};
    private Account account;
    private MessagePagerAdapter messagePagerAdapter;

    private EnvelopeCursorAdapter cursorAdapter;
    private ViewPager viewPager;
    /**
     * Page restored from saved state. The first cursor load uses it and then resets it to 0, so
     * later loads use cursorPosition.
     */
    private int visibleItem = 0;
    private static final String VISIBLE_ITEM = "VISIBLE_ITEM";
    private FullScreenLoadingProgress loadingProgress;
    private MessageFragment.FullScreenLoadingProgressWithBytesLoaded loading;
    /**
     * One background thread runs the delayed mark-as-read tasks, one at a time.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    @Inject
    protected EnvelopeDataSource.Factory envelopeDatasource;
    @Inject
    protected RXEnvelopeDataSource.Factory rxenvelopeDatasource;
    /**
     * Set from the intent's INTERNAL_EMAIL extra; when true, onCreate skips the full-screen banner
     * request.
     */
    private boolean internalEmail;

    @Inject
    protected AdsBannerService adsBannerService;

    @Inject
    protected ServiceBuilder.AdsFactory serviceBuilderAdsFactory;

    @Inject
    protected AvatarProvider avatarProvider;

    public static final String FULL_SCREEN_BANNER = "FULL_SCREEN_BANNER";

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager stays null until onCreate finds the view, so the page is saved only once the
        // pager exists.
        if (viewPager != null) {
            outState.putInt(VISIBLE_ITEM, viewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume deletes the summary notification, cancels every notification this app has
        // posted and resets the counter. It then re-reads the current intent so the fields match
        // it, but it does not reload the cursor.
        final NotificationCounter counter = new NotificationCounter(getApplicationContext());
        final NotificationManager noteManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        MessageUtils.deleteSummeryNotification(noteManager);
        noteManager.cancelAll();
        counter.reset();
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    public String gemiusId() {
        return "Message View";
    }

    private void showFullScreenBannerDialog() {
        // Skipped when prefs reports isMailPlusAccount or isEuDomain for the account.
        if (!prefs.isMailPlusAccount(account) && !prefs.isEuDomain(account)) {
            // The factory lets the provider build the view model with the injected ads services
            // and prefs. The provider keeps the instance tied to this activity, so a repeat call
            // gets the same one.
            FullBannerViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new FullBannerViewModel(serviceBuilderAdsFactory, adsBannerService, prefs);
                }
            }).get(FullBannerViewModel.class);

            // Age and gender are sent only when the account's "is_location_accepted" user data
            // parses as true (a missing value parses as false); otherwise both are sent as "null".
            // Missing values fall back to "0" for age, "en" for language and "null" for the rest.
            final boolean isLocationAccepted = Boolean.parseBoolean(AccountManager.get(getContext()).getUserData(account, "is_location_accepted"));
            final String ageStr = isLocationAccepted ? Optional.ofNullable(AccountManager.get(getContext()).getUserData(account, "age")).orElse("0") : "null";
            final String genderStr = isLocationAccepted ? Optional.ofNullable(AccountManager.get(getContext()).getUserData(account, "gender")).orElse("null") : "null";
            final String language = Optional.ofNullable(AccountManager.get(getContext()).getUserData(account, "language")).orElse("en");
            final String id = Optional.ofNullable(AccountManager.get(getContext()).getUserData(account, "id")).orElse("null");

            final String domainId = Optional.ofNullable(AccountManager.get(getContext()).getUserData(account, "domain_id")).orElse("null");
            viewModel.getFullScreenBanner(account, "app_mquota", language, ageStr, genderStr, id, domainId, "1");

            // The observer opens the full-screen banner activity, passing the banner and the
            // account, only when the banner has a non-empty url; it ignores every other result.
            viewModel.getFullBanner().observe(this, banner -> {
                if (banner.app_mquota != null && banner.app_mquota.url != null && !banner.app_mquota.url.isEmpty()) {
                    Log.d("FULLADS", "Full screen banner: " + banner.app_mquota.url);
                    Intent intent = new Intent(this, FullScreenBannerDialogActivity.class);
                    intent.putExtra(FULL_SCREEN_BANNER, banner.app_mquota);
                    intent.putExtra("ACCOUNT", account);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_pager);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDefaultDisplayHomeAsUpEnabled(true);
        // The intent is handled before the adapters are built because the pager adapter needs the
        // account and the cursor adapter needs the folder name taken from it.
        handleIntent(getIntent());
        loading = new MessageFragment.FullScreenLoadingProgressWithBytesLoaded(this);
        if (!internalEmail) {
            showFullScreenBannerDialog();
        }
        messagePagerAdapter = new MessagePagerAdapter(this, getSupportFragmentManager(),
                appConf,
                account,
                originalContext
        );
        cursorAdapter =
                new EnvelopeCursorAdapter(R.layout.message_list_item_compact, cursorFolderName, getApplicationContext(), null, false, appConf, avatarProvider, prefs);

        viewPager = (ViewPager) findViewById(R.id.pager);

        // Title changes from the pager adapter are posted to the pager's view queue, so setTitle
        // runs later on the main thread rather than inside the adapter's callback.
        messagePagerAdapter.setTitleUpdateListener(new MessagePagerAdapter.TitleUpdateListener() {
            @Override
            public void onTitleUpdate(final CharSequence title) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageActivity.this.setTitle(title);
                    }
                });
            }
        });

        // A restored page overrides the intent's position, but only on the first load.
        if (savedInstanceState != null) {
            visibleItem = savedInstanceState.getInt(VISIBLE_ITEM, 0);
        }

        // This progress widget also drives the activity title: it shows the loading string while
        // visible and clears the title when hidden.
        loadingProgress = new FullScreenLoadingProgress(this) {
            @Override
            public void show() {
                MessageActivity.this.setTitle(R.string.loading);
                super.show();
            }

            @Override
            public void hide() {
                MessageActivity.this.setTitle("");
                super.hide();
            }
        };

        // The query runs last because its result handler uses viewPager, both adapters and
        // loadingProgress, which must all exist by then.
        loaderLoad(EnvelopeListFragment.MESSAGE_LIST_LOADER_ID, cursorFlag, cursorQuery);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        // setIntent makes the new intent the one that onResume re-reads; without it, onResume
        // would restore the fields from the previous launch.
        setIntent(intent);
        handleIntent(intent);
        loaderLoad(EnvelopeListFragment.MESSAGE_LIST_LOADER_ID, cursorFlag, cursorQuery);
    }

    private void handleIntent(final Intent intent) {
        Log.d(TAG, "Intent: " + intent.getExtras());

        internalEmail = intent.getBooleanExtra("INTERNAL_EMAIL", false);

        // A default of -1 marks a missing position or row id.
        cursorPosition = intent.getIntExtra(EnvelopeListFragment.ENVELOPE_POSITION, -1);
        cursorEnvelopeRowId = intent.getLongExtra(EnvelopeListFragment.ENVELOPE_ROWID, -1);

        cursorFolderName = intent.getStringExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME());
        cursorFlag = intent.getIntExtra("FILTER_KEY", 0);
        cursorQuery = intent.getStringExtra("FILTER_QUERY");
        // The account is built from the active user name in the intent and the account type from
        // appConf.
        account = new Account(intent.getStringExtra(Prefs.ACTIVE_USER), appConf.getAccountType());
        // With a row-id list, the screen shows just those messages; without one,
        // reloadMainWhenUserChanges is called for the account.
        if (intent.getLongArrayExtra("NEW_ROW_IDS") != null) {
            showRowIds = intent.getLongArrayExtra("NEW_ROW_IDS");
        } else {
            reloadMainWhenUserChanges(account);
        }
    }

    public void loaderLoad(final int loaderId, final int cursorFlag, final String cursorQuery) {
        Log.d(TAG, "CALLING loaderLoad, loaderid: " + loaderId + ", flag: " + cursorFlag);

        final Bundle args = new Bundle();
        args.putLong(EnvelopeListFragment.ENVELOPE_ROWID, cursorEnvelopeRowId);
        args.putString(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), cursorFolderName);
        args.putInt("FILTER_KEY", cursorFlag);
        args.putString("FILTER_QUERY", cursorQuery);
        args.putString(Prefs.ACTIVE_USER, account.name);
        args.putLongArray("NEW_ROW_IDS", showRowIds);

        // The data source is scoped to this account's name.
        RXEnvelopeDataSource envelopeDataSource = rxenvelopeDatasource.create(account.name);


        // The query is chosen in order: a direct single message (negative position, non-negative
        // row id), then an explicit row-id list, otherwise folder, flag and query. For example,
        // position -1 with row id 42 gives the single-envelope cursor for row 42, and the message
        // is marked read one second later.
        Func0<Observable<Cursor>> loaderOrProvider = () -> {

            if (cursorPosition < 0 && cursorEnvelopeRowId >= 0) {
                // Single message opened directly: mark it as read after a short delay
                executor.execute(() -> {
                    try {
                        // If the sleep is interrupted, the catch block ends the task without
                        // marking the message read.
                        Thread.sleep(1000);
                        MessageUtils.markAsRead(new long[]{cursorEnvelopeRowId}, getContext(), account, appConf);
                    } catch (InterruptedException e) {
                    }
                });
                return envelopeDataSource.getSingleEnvelopeCursor(cursorEnvelopeRowId);
            } else if (showRowIds != null && showRowIds.length > 0) {
                // MessageActivity.this.cursorFlag reads the field set by handleIntent. The
                // cursorFlag parameter only reaches the log line above.
                return envelopeDataSource.getCursorForRowIds(showRowIds, MessageActivity.this.cursorFlag);
            } else {
                Log.d(TAG, "Getting cursor loader by folder: " + cursorFolderName + ", user: " + account.name + ", cursorFlag: "
                        + MessageActivity.this.cursorFlag + ", cursorQuery: " + MessageActivity.this.cursorQuery);
                // A flag of 64 or more passes null instead of the folder name. For example, flag
                // 64 with folder INBOX sends null, while flag 0 sends INBOX.
                return envelopeDataSource
                        .getCursorForEnvelopesByFolderFlagAndQuery(
                                (MessageActivity.this.cursorFlag >= 64 ? null : cursorFolderName),
                                MessageActivity.this.cursorFlag,
                                MessageActivity.this.cursorQuery);
            }
        };

        // The query runs on the io scheduler and results arrive on the main thread because the
        // handler touches views; the subscription is kept in subscriptions.
        subscriptions.add(
                loaderOrProvider.call().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cursor -> {
                            // Both adapters share the same cursor. Setting the pager adapter on
                            // the ViewPager again makes it rebuild its pages from that cursor.
                            cursorAdapter.swapCursor(cursor);
                            messagePagerAdapter.setCursor(cursor);
                            viewPager.setAdapter(messagePagerAdapter);
                            // A restored page wins once and is then cleared; a value of 0 counts
                            // as none. For example, visibleItem 3 selects page 3 on this load and
                            // cursorPosition on the next.
                            if (visibleItem > 0) {
                                viewPager.setCurrentItem(visibleItem);
                                messagePagerAdapter.setCurrentItem(visibleItem);
                                visibleItem = 0;
                            } else {
                                viewPager.setCurrentItem(cursorPosition);
                                messagePagerAdapter.setCurrentItem(cursorPosition);
                            }
                            loadingProgress.hide();
                        }, e -> {
                            // Errors are only logged; the progress widget is left as it was.
                            Log.e(TAG, "Error loaderLoad()", e);
                        })
        );
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Log.d(TAG, "CURRENT FOLDER: " + cursorFolderName);
        // The menu is chosen by exact folder name. Spam, queue and trash each get their own menu,
        // and any other name or null gets the standard menu. In trash, the move item is retitled.
        if (null != cursorFolderName && cursorFolderName.equals("INBOX/spam")) {
            getMenuInflater().inflate(R.menu.message_view_menu_spam, menu);
        } else if (null != cursorFolderName && cursorFolderName.equals("INBOX/queue")) {
            getMenuInflater().inflate(R.menu.message_queue_menu, menu);
        } else if (null != cursorFolderName && cursorFolderName.equals("INBOX/trash")) {
            getMenuInflater().inflate(R.menu.trash_view_menu, menu);
            MenuItem item = menu.findItem(R.id.message_view_action_move);
            item.setTitle(R.string.move);
        } else {
            getMenuInflater().inflate(R.menu.message_view_menu, menu);
        }
        return true;
    }

    public void setAsRead(final long rowid) {
        MessageUtils.markAsRead(new long[]{rowid}, getContext(), account, appConf);
    }

    /**
     * Unlike the four-argument overload below, this one takes the folder from an envelope key, the
     * authority from appConf, and sends SYNC_KEY 160 instead of 162.
     */
    public static void requestSyncToServer(final EnvelopeKey envelope, final Account account, final AppConf appConf, final Context context) {
        final Bundle extras = new Bundle();
        extras.putString("FOLDER_KEY", envelope.getFolder());
        extras.putInt("SYNC_KEY", 160);
        MailSyncAdapter.requestSync(account, appConf.getContentAuthority(), extras, context);
    }

    @Override
    public void onFolderSelected(@NonNull final Folder folder, final long[] checkedEnvelopes) {
        moveMessagesTo(checkedEnvelopes, folder);
    }

    public void moveMessagesTo(final long[] rowIdList, final Folder folder) {
        // Progress stays visible until the stream completes or fails.
        loading.show();

        Account account = this.account;
        // These data sources are built directly from the context and account, not through the
        // injected factories.
        RXEnvelopeDataSource envelopeDataSource =
                new RXEnvelopeDataSource(new EnvelopeDataSource(getContext(), this.account.name));

        RXOpLogDataSource opLogDataSource =
                new RXOpLogDataSource(new OpLogDataSource(getContext(), this.account, appConf));

        MessageActivity messageActivity = this;

        // For each row id, the envelope is loaded and then the op-log move and the local delete
        // are concatenated, so the delete starts only after the move completes. The per-message
        // chains are merged, so different messages interleave.
        subscriptions.add(
                envelopeDataSource.getMsgUidsByRowIds(rowIdList)
                        .flatMap(msgUids -> {
                            final List<Observable<?>> obs = new LinkedList<>();

                            for (long rowId : rowIdList) {
                                obs.add(
                                        envelopeDataSource.getEnvelopeByRowId(rowId)
                                                .flatMap(
                                                        envelope -> {
                                                            // Each envelope is moved from its own stored folder,
                                                            // so one call can move rows that sit in different
                                                            // folders.
                                                            final long[] ids = new long[]{envelope.getMsguid()};
                                                            return Observable.concat(
                                                                    opLogDataSource.moveMessage(envelope.getFolder(),
                                                                            folder.getFullname(),
                                                                            ids
                                                                    ),
                                                                    envelopeDataSource.deleteByMsgUids(envelope.getFolder(), ids)
                                                            );
                                                        }
                                                )
                                );
                            }
                            return Observable.merge(obs);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignore -> {
                                    requestSyncToServer(account, folder.getFullname(), appConf.getContentAuthority(), getContext());
                                    finish();
                                },
                                e -> {
                                    // On failure, the error is shown as a toast and progress is
                                    // hidden; normal completion also hides progress through
                                    // loading::hide.
                                    messageActivity.showExceptionToast(e);
                                    loading.hide();
                                },
                                loading::hide
                        )
        );
    }

    @Override
    @Nullable
    public String selectedFolder() {
        // Null when the intent carried no folder name.
        return cursorFolderName;
    }

    /**
     * Used after a move: requests a sync of the target folder with SYNC_KEY 162 under the given
     * authority.
     */
    public static void requestSyncToServer(final Account account, final String folder, final String authority, final Context context) {
        final Bundle extras = new Bundle();
        extras.putString("FOLDER_KEY", folder);
        extras.putInt("SYNC_KEY", 162);
        MailSyncAdapter.requestSync(account, authority, extras, context);
    }

}
