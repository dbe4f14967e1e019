/*
 * Shows an account's outbox queue in a RecyclerView and lets the user resend or delete queued
 * messages. Cursor loads from outboxDataSource run on the io scheduler and are handled on the main
 * thread. They start when the view is created, on each resume and whenever the outbox content Uri
 * changes. Loading flags from sync requests, cursor loads, the fab and sync broadcasts are pushed
 * into loadingObservable, whose subscriber drives setLoading. Long-pressing a row opens an action
 * mode for multi-select delete or flush, and a flush is a MailSyncAdapter sync request carrying a
 * SYNC_KEY extra.
 */
package lv.inbox.mailapp.activity.outbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.view.RxView;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;
import javax.mail.inbox.InternetAddress;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.compose.ComposeActivity;
import lv.inbox.mailapp.activity.main.EndlessRecyclerViewScrollListener;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.outbox.service.MessageQueueingTask;
import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.databinding.FragmentMessageListBinding;
import lv.inbox.mailapp.rest.model.ComposeAttachment;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.LoadingState;
import lv.inbox.rx.RxBroadcast;
import lv.inbox.rx.RxContentObserver;
import lv.inbox.v2.folders.data.FolderSync;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Objects.requireNonNull;

@AndroidEntryPoint
public class MessageQueueFragment extends Hilt_MessageQueueFragment {
    /**
     * Intent extra key under which openInCompose passes the queue row id to ComposeActivity.
     */
    public static final String QUEUE_ID = "QUEUE_ID";
    private static final String TAG = MessageQueueFragment.class.getName();
    @Inject
    protected ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    protected EnvelopeDataSource.Factory envelopeFactory;
    @Inject
    protected RXEnvelopeDataSource.Factory rxenvelopeFactory;
    @Inject
    protected RXOpLogDataSource.Factory oplogFactory;
    @Inject
    protected AvatarProvider avatarProvider;
    @Inject
    protected RXOutboxDataSource.Factory rxOutboxFactory;
    @Inject
    protected MailSyncRequester syncRequester;
    @Inject
    FolderSync folderSync;
    @Inject
    RXOutboxDataSource outboxDataSource;
    private int searchTries = 3;
    private BaseTransientBottomBar.BaseCallback<Snackbar> snackCallback;
    private FragmentMessageListBinding messageListBinding;
    private OutboxCursorAdapter cursorAdapter;
    private LinearLayoutManager lm;
    /**
     * Non-null only while the selection action mode is shown; onDestroyActionMode resets it to
     * null, and the tap handler checks it to decide whether a plain tap toggles selection.
     */
    private ActionMode mActionMode;
    /**
     * Mirror of the last value passed to setLoading.
     */
    private boolean isLoading = false;
    private FragmentArgs fragArgs;
    /**
     * Bus for loading flags: sync requests, cursor loads, the fab, the action mode and sync
     * broadcasts push values here, and the subscriber set up in onCreate forwards each one to
     * setLoading.
     */
    private PublishSubject<Boolean> loadingObservable;
    private LoadingState.LoadingStateChangeListener loadingStateChangeListener;
    private LoadingState loadingState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments (account, folder, filter query, push ids) are wrapped once here and read by
        // every later callback in this fragment.
        fragArgs = FragmentArgs.newInstance(this);
        setHasOptionsMenu(true);
        // With the instance retained, onCreate runs once across configuration changes, so its
        // subscriptions and fields persist while onCreateView runs again for each new view.
        setRetainInstance(true); //NOTE: Should we retain ActioModes?

        //setup loading state
        loadingObservable = PublishSubject.create();
        subscriptions.add(
                loadingObservable.subscribe(isLoading -> {
                            Log.d(TAG, "Loading state change recieved: " + isLoading);
                            setLoading(isLoading);
                        },
                        err -> Log.e(TAG, "Error Loading state", err)
                )
        );

        EnvelopeListFragment.resetRecent(
                fragArgs.getAccount(),
                serviceBuilderFactory,
                appConf.getMapiEndpoint(),
                fragArgs.getFolder()
        );

        // Second loading path: LoadingState notifications call setLoading directly instead of
        // going through loadingObservable.
        loadingStateChangeListener = loadingStateForFolder -> {
            Log.d(TAG, "Loading state change recieved: " + loadingStateForFolder);
            setLoading(loadingStateForFolder);
        };
        loadingState = new LoadingState(getContext());
        loadingState.registerListener(loadingStateChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Matches only SYNC_STATE broadcasts whose category is this app's package name.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MailSyncAdapter.SYNC_STATE);
        intentFilter.addCategory(getContext().getPackageName());

        // Every change notification on the outbox Uri re-queries the cursor through initLoader;
        // onBackpressureDrop discards notifications the subscriber has not yet asked for, so
        // bursts of changes do not pile up.
        subscriptions.add(
                RxContentObserver.fromContentUri(
                        getContext(),
                        InboxContentUriResolver.getOutboxUri(appConf),
                        new Handler()
                )
                        .onBackpressureDrop()
                        .subscribe(
                                id -> {
                                    initLoader();
                                },
                                err -> {
                                    Log.e(TAG, "Got error while processing subscription", err);
                                }
                        )
        );
        // The sync broadcast is subscribed only on API 26 and later. The fab is disabled after a
        // flush only on those versions, where this subscription re-enables it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            subscriptions.add(
                    RxBroadcast
                            .fromBroadcast(getContext(), intentFilter)
                            .subscribe(
                                    onSyncAction,
                                    err -> Log.e(TAG, "Error on broadcast", err)
                            )
            );
        }
        // The listener is registered again on each resume and the shared state is marked loading;
        // the flag stays on until initLoader's result clears it.
        loadingState.registerListener(loadingStateChangeListener);
        loadingState.setLoading(true);

        setLoading(true);
        initLoader();
        // Folder sync reports its progress back through loadingObservable.
        syncRequester.requestFolderSync(fragArgs.getAccount(), fragArgs.getFolder(), getContext(), loadingObservable, appConf.getContentAuthority());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        messageListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_list, container, false);

        lm = new LinearLayoutManager(getContext());
        messageListBinding.messageList.setLayoutManager(lm);
        messageListBinding.fab.setImageResource(R.drawable.resend_outbox);

        // Tints the resend icon with the light background colour; SRC_IN keeps the icon's shape
        // and replaces its colour.
        messageListBinding.fab.setColorFilter(getResources().getColor(android.R.color.background_light),
                PorterDuff.Mode.SRC_IN);

        // Shows the refreshing indicator and the loading text until the first cursor result
        // arrives.
        setLoading(true);

        Activity activity = getActivity();
        requireNonNull(activity);
        // Title is the folder name from the arguments; requireNonNull fails fast if the fragment
        // has no activity.
        activity.setTitle(fragArgs.getFolder());

        // Attach the listener to the AdapterView onCreate
        EndlessRecyclerViewScrollListener endlessScroller = new EndlessRecyclerViewScrollListener(lm) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                // Send an API request to retrieve appropriate paginated data
                final String query = fragArgs.getFilterQuery();
                // Three cases: with a filter query the next page comes from a server search;
                // without one, and when not showing recent push ids, a normal load-more is
                // requested; when showing push results nothing is fetched.
                if (query != null) {
                    Log.d(TAG, "LOAD MORE, Search on server: " + query);
                    syncRequester.requestSearchOnServer(fragArgs.getFilterQuery(),
                            loadingObservable,
                            fragArgs.getAccount(),
                            fragArgs.getFolder(),
                            getContext(),
                            appConf.getContentAuthority());
                } else if (!EnvelopeListFragment.isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
                    Log.d(TAG, "LOAD MORE, no recent, just load more");
                    syncRequester.requestLoadMore(fragArgs.getAccount(),
                            fragArgs.getFolder(),
                            getContext(),
                            loadingObservable,
                            appConf.getContentAuthority());

                }
            }
        };
        // Adds the scroll listener to RecyclerView
        messageListBinding.messageList.addOnScrollListener(endlessScroller);

        subscriptions.add(
                RxView.clicks(messageListBinding.fab)
                        .subscribe(
                                aVoid -> {
                                    // On API 26 and later the button stays disabled until a sync
                                    // broadcast arrives in onSyncAction, which stops the queue
                                    // being flushed twice.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        messageListBinding.fab.setEnabled(false);
                                    }
                                    // The loading flag is raised before the flush request; a later
                                    // cursor load or sync broadcast clears it.
                                    loadingObservable.onNext(TRUE);
                                    flushQueue(fragArgs.getAccount(), appConf.getContentAuthority(), getContext());
                                },
                                err -> {
                                    Log.e(TAG, "Error flushQueue", err);
                                }
                        )
        );

        // Row layout follows the compact-list preference.
        int itemLayout = ((prefs.isListInCompactMode()) ? R.layout.message_list_item_compact : R.layout.message_list_item_relative);
        cursorAdapter = new OutboxCursorAdapter(
                itemLayout,
                fragArgs.getFolder(),
                getActivity(),
                null,
                true,
                appConf,
                avatarProvider,
                prefs,
                (position, id, view) -> {
                    Log.d(TAG, "Item clicked: position=" + position + ", id=" + id);
                    // A plain tap only toggles selection while an action mode is active; otherwise
                    // it just logs.
                    if (mActionMode != null) {
                        onListItemCheck(id);
                    }
                },
                (id) -> onListItemCheck(id),
                (id, view) -> {
                    // Opens the action mode first, so onListItemCheck sees mActionMode non-null
                    // and only toggles the row and updates the title.
                    Log.d(TAG, "GOT LONG CLICK: " + id);
                    mActionMode = ((AppCompatActivity) requireNonNull(getActivity())).startSupportActionMode(new ActionModeCallback());
                    onListItemCheck(id);
                },
                rxOutboxFactory.create(fragArgs.getAccountName())
        );

        // Empty-state text is shown whenever a full data change leaves the adapter with zero
        // items; setLoading decides whether that text reads loading or no messages found.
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
        messageListBinding.messageList.setAdapter(cursorAdapter);

        // Initial load; it is started after the adapter is set, so the result has an adapter to
        // receive the cursor.
        initLoader();
        // Pull to refresh requests a folder sync that reports progress through loadingObservable.
        messageListBinding.swipeToRefresh.setOnRefreshListener(() -> syncRequester.requestFolderSync(
                fragArgs.getAccount(),
                fragArgs.getFolder(),
                getContext(),
                loadingObservable,
                appConf.getContentAuthority())
        );

        messageListBinding.getRoot().setBackgroundColor(getThemedBackground());
        return messageListBinding.getRoot();
    }


    /**
     * Starts a fresh outbox cursor query for the account on the io scheduler and handles the
     * result on the main thread; each call adds another subscription. The result replaces the
     * adapter's cursor and clears both loading paths, loadingState and loadingObservable, which
     * end in setLoading(false).
     */
    private void initLoader() {

        subscriptions.add(
                outboxDataSource
                        .getCursorAllBy(fragArgs.getAccount())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                                    Log.d(TAG, "onLoadFinished, cursor len: " + data.getCount());
                                    // Drops results that arrive before onCreateView has built the
                                    // adapter.
                                    if (cursorAdapter == null)
                                        return;

                                    cursorAdapter.changeCursor(data);

                                    loadingState.setLoading(false);

                                    loadingObservable.onNext(FALSE);
                                },
                                err ->
                                        Log.e(TAG, "Error loadData()", err)
                        )
        );
    }

    /**
     * Toggles one row and keeps the action mode in step with the selection count: going from 0 to
     * 1 selected starts it, going from 1 to 0 finishes it, and onDestroyActionMode then clears the
     * selection and nulls mActionMode.
     */
    private void onListItemCheck(long id) {
        Log.d(TAG, "Setting checked: " + id);
        cursorAdapter.toggleSelection(id);
        boolean hasCheckedItems = cursorAdapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null) {
            // there are some selected items, start the actionMode
            mActionMode = getSupportActivity().startSupportActionMode(new ActionModeCallback());
        } else if (!hasCheckedItems && mActionMode != null) {
            // there no selected items, finish the actionMode
            mActionMode.finish();
        }
        updateActionModeTitle();

    }


    private void onCloseSearch() {
        fragArgs.unsetFilterQuery();
        initLoader();
    }

    private void makeSearch(final String query) {
        // Push ids are dropped before the query is set, so the search takes over from any
        // push-based listing.
        fragArgs.unsetNewMsgUids();
        fragArgs.setFilterQuery(query);
        initLoader();
    }

    /**
     * The count is both the plural quantity and the format argument, e.g. 3 selected picks the
     * plural form for 3 and fills in 3; with zero selected the title is left unchanged.
     */
    private void updateActionModeTitle() {
        if (mActionMode != null) {
            final int selectedCount = cursorAdapter.getSelectedCount();
            if (selectedCount > 0) {
                mActionMode.setTitle(
                        getResources()
                                .getQuantityString(R.plurals.items_selected, selectedCount, selectedCount)
                );
            }

        }
    }

    /**
     * Menu callbacks for the multi-select mode; swipe on rows is disabled for as long as the mode
     * is shown and re-enabled when it ends.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Log.d(TAG, "onCreateActionMode");
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.compose_menu_queue, menu);
            cursorAdapter.enableSwipe(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed during prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            Log.d(TAG, "onActionItemClicked");
            // Selected ids are read before mode.finish, because onDestroyActionMode clears the
            // selection.
            final Set<Long> selectedIds = cursorAdapter.getSelectedIds();
            final long[] msgIds = EnvelopeListFragment.setToLong(selectedIds);
            if (item.getItemId() == R.id.message_queue_action_delete) {
                Log.d(TAG, "onActionItemClicked, DELETE");
                deleteMessage(msgIds, fragArgs.getAccount(), getContext(), folderSync);
                mode.finish();
                return true;
            } else if (item.getItemId() == R.id.flush_queue) {
                Log.d(TAG, "onActionItemClicked, FLUSH_QUEUE");
                loadingObservable.onNext(TRUE);
                flushQueue(fragArgs.getAccount(), appConf.getContentAuthority(), getContext());
                mode.finish();
                return true;
            }

            // Unknown items are not consumed, so other handlers can still see them.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears selection and re-enables swipe; nulling mActionMode lets the next selection
            // start a new mode.
            cursorAdapter.removeSelection();
            cursorAdapter.enableSwipe(true);
            mActionMode = null;
        }
    }

    /**
     * Enables/Disables loading State  ( used to enable/disable swipe to refresh)
     */
    private void setLoading(boolean isLoading) {
        Log.d(TAG, "Set LOADING to " + isLoading);

        if (messageListBinding.swipeToRefresh != null) {
            messageListBinding.swipeToRefresh.setRefreshing(isLoading);
        }

        this.isLoading = isLoading;
        // Empty text reads loading while busy and no messages found otherwise; it is visible only
        // when the list is empty.
        if (isLoading) {
            messageListBinding.emptyText.setText(R.string.loading);
        } else {
            messageListBinding.emptyText.setText(R.string.no_messages_found);
        }
    }

    /**
     * Receiver for sync-state broadcasts on API 26 and later: re-enables the fab and forwards the
     * SYNC_IS_SYNCING flag, false when the extra is absent, to loadingObservable.
     */
    private final Action1<Intent> onSyncAction = intent -> {
        String accountName = intent.getStringExtra(MailSyncAdapter.SYNC_ACCOUNT);
        String syncMsg = intent.getStringExtra(MailSyncAdapter.SYNC_MESSAGE);
        boolean isSyncing = intent.getBooleanExtra(MailSyncAdapter.SYNC_IS_SYNCING, false);

        Log.d(TAG, "Got BroadCast: " + syncMsg + ", for account: " + accountName);
        messageListBinding.fab.setEnabled(true);

        loadingObservable.onNext(isSyncing);

        Account account = fragArgs.getAccount();
        if (account != null && accountName.equals(account.name)) {
        }
    };

    /**
     * Encodes each recipient with toEncodedString for the compose intent's address lists.
     */
    private ArrayList<String> toArrayOfString(InternetAddress[] list) {
        ArrayList<String> ret = new ArrayList<>();
        for (InternetAddress addr : list) {
            ret.add(addr.toEncodedString());
        }
        return ret;
    }

    private ArrayList<Uri> toListOfUris(ComposeAttachment[] attachments) {
        ArrayList<Uri> ret = new ArrayList<Uri>();
        for (ComposeAttachment attach : attachments) {
            if (attach.getUri().toString().startsWith("/"))
                ret.add(Uri.parse("file://" + attach.getUri().toString()));
            else
                ret.add(attach.getUri());
        }
        return ret;
    }

    /**
     * Loads a queued message by id off the main thread and opens ComposeActivity with
     * ACTION_SENDTO, prefilled with its recipients, subject, body and attachments, plus the queue
     * id under QUEUE_ID.
     */
    private void openInCompose(long id) {
        outboxDataSource
                .findById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        messageItem -> {
                            Intent in = new Intent(getActivity(), ComposeActivity.class);
                            in.setAction(Intent.ACTION_SENDTO);
                            MessageQueueingTask.MessageData message = messageItem.getPayload();
                            in.putStringArrayListExtra(Intent.EXTRA_EMAIL, toArrayOfString(message.toInetAddress));
                            in.putStringArrayListExtra(Intent.EXTRA_BCC, toArrayOfString(message.bccInetAddress));
                            in.putStringArrayListExtra(Intent.EXTRA_CC, toArrayOfString(message.ccInetAddress));
                            in.putExtra(Intent.EXTRA_SUBJECT, message.subject);
                            in.putExtra(Intent.EXTRA_TEXT, message.message);
                            in.putParcelableArrayListExtra(Intent.EXTRA_STREAM, toListOfUris(message.getAttachments()));
                            in.putExtra(QUEUE_ID, id);
                            startActivity(in);
                        },
                        err ->
                                Log.e(TAG, "Error ocurred while opening outbox item into compose", err)
                );
    }

    /**
     * Asks for confirmation before deleting a single queued message; only Yes deletes, No just
     * closes the dialog.
     */
    private void askDelete(View view, int position, final long id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.delete_selected_message_from_queue);
        alert.setMessage(R.string.sure_to_delete);
        alert.setPositiveButton(R.string.yes, (dialog, whichButton) -> {
            deleteMessage(new long[]{id}, fragArgs.getAccount(), getContext(), folderSync);
        });

        alert.setNegativeButton(R.string.no, (dialog, whichButton) -> {
        });

        alert.show();
    }

    /**
     * Static so it can be called without a fragment instance. Runs on an AsyncTask: deletes the
     * ids, then recounts the account's outbox and stores that count as the unread count of
     * SPECIAL/outbox through FolderSync. The count is taken after the delete, so deleting 2 of 5
     * queued messages stores 3.
     */
    public static void deleteMessage(final long[] id, Account account, Context context, final FolderSync fsync) {
        //Delete the selected message
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                OutboxDataSource outboxDataSource = new OutboxDataSource(context);
                outboxDataSource.delete(id);
                // update the outbox unread count
                fsync.setUnreadsFor(account, "SPECIAL/outbox", outboxDataSource.size(account));
                return null;
            }
        }.execute();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation closes the hosting activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish(); // or call onBackPressed()
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            // start send operation from outbox queue
            loadingObservable.onNext(TRUE);
            flushQueue(fragArgs.getAccount(), appConf.getContentAuthority(), getContext());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Requests a MailSyncAdapter sync for the account and authority with the SYNC_KEY extra set to
     * 1024; the fab and the action mode both call it.
     */
    public static void flushQueue(Account account, String authority, Context context) {
        Bundle syncData = new Bundle();
        syncData.putInt("SYNC_KEY", 1024);
        MailSyncAdapter.requestSync(account, authority, syncData, context);
    }

    /**
     * Attaches the built arguments; onCreate reads them back through
     * FragmentArgs.newInstance(this).
     */
    public static MessageQueueFragment newInstance(FragmentArgs.ArgBuilder argBuilder) {
        MessageQueueFragment frag = new MessageQueueFragment();
        frag.setArguments(argBuilder.build());
        return frag;
    }
}
