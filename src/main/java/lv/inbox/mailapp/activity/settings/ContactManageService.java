/*
 * Runs contact-book maintenance requests one intent at a time on the IntentService worker thread
 * and reports progress as text through local broadcasts. onHandleIntent picks resetLocal,
 * resetRemote or importFrom by the intent action. Each of those builds a SyncerWiring for the
 * target account, which fetches an auth token and creates a ContactSyncer and a ContactApiService
 * from the injected factories. Status strings go out under BROADCAST_ACTION, with the text stored
 * in EXTENDED_DATA_STATUS. The injected fields are only filled in onCreate, so nothing may use
 * them before then.
 */
package lv.inbox.mailapp.activity.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.dmstocking.optional.java.util.Optional;

import java.io.IOException;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.rest.HttpException;
import lv.inbox.mailapp.rest.retrofit.ContactApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.rest.UserAuthentication;
import lv.inbox.v2.sync.contacts.ContactSyncer;

/**
 * A worker service to perform contact book management actions.
 * Resulting status is returned via LocalBroadcast
 */
public class ContactManageService extends IntentService {
    private static final String TAG = ContactManageService.class.getName();

    /**
     * Supplies the account type used for the token lookup and the endpoint used for the contact
     * REST client.
     */
    @Inject
    protected AppConf appConf;

    @Inject
    protected ContactSyncer.Factory contactSyncerFactory;

    @Inject
    protected ServiceBuilder.Factory serviceBuilderFactory;

    /**
     * Used only by resetLocal, to clear the device-side address book of the account.
     */
    @Inject
    protected LocalAddressBook.Factory localAddressBookFactory;

    /**
     * Actions accepted by onHandleIntent; an action not listed here matches no case, and the
     * intent is ignored.
     */
    public static final String ACTION_RESET_LOCAL = "action_clear_local";
    public static final String ACTION_RESET_REMOTE = "action_clear_remote";
    public static final String ACTION_IMPORT = "action_import";
    /**
     * Receivers register for this action and read the status text from the EXTENDED_DATA_STATUS
     * extra.
     */
    public static final String BROADCAST_ACTION = "lv.inbox.mailapp.activity.settings.ContactManageService.BROADCAST";
    public static final String EXTENDED_DATA_STATUS = "lv.inbox.mailapp.activity.settings.ContactManageService.STATUS";

    /**
     * KEY_ACCOUNT carries the target Account for every action, and KEY_IMPORT_FROM carries the
     * array of source accounts for ACTION_IMPORT.
     */
    public static final String KEY_ACCOUNT = "key_import_to";
    public static final String KEY_IMPORT_FROM = "key_import_from";

    public ContactManageService() {
        // IntentService uses this name for its worker thread.
        super("ContactManageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Perform dependency injection manually,
        // as the Service is being instantiated by the Android Framework

        MailAppApplication.getComponent(getApplicationContext()).inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Account account;
        // Failures are handled differently for each action: local reset errors are broadcast,
        // remote reset errors that escape resetRemote are only logged, and import errors are
        // caught inside importFrom.
        switch (intent.getAction()) {
            case ACTION_RESET_LOCAL:
                account = intent.getParcelableExtra(KEY_ACCOUNT);
                try {
                    resetLocal(account);
                } catch (Exception e) {
                    broadcastMessage("Error handling: " + e.getMessage());
                }
                break;
            case ACTION_RESET_REMOTE:
                account = intent.getParcelableExtra(KEY_ACCOUNT);
                try {
                    resetRemote(account);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                break;
            case ACTION_IMPORT:
                account = intent.getParcelableExtra(KEY_ACCOUNT);
                // The extra arrives as Parcelable[], so each element is cast into a new Account[];
                // for example, two source accounts give a two-element array.
                Parcelable[] import_ = intent.getParcelableArrayExtra(KEY_IMPORT_FROM);
                Account[] import_accounts = new Account[import_.length];
                for (int i = 0; i < import_.length; i++) {
                    import_accounts[i] = (Account) import_[i];
                }
                importFrom(import_accounts, account);
        }
    }

    /**
     * Holds the syncer and the REST client for one account. It is an inner class so that it can
     * reach the service context and the injected factories, which means it can only be built after
     * onCreate. The constructor blocks on AccountManager, so it has to run off the main thread, as
     * onHandleIntent does.
     */
    public class SyncerWiring {
        private final ContactSyncer syncer;
        private final ContactApiService service;

        public SyncerWiring(Account account)
                throws AuthenticatorException, OperationCanceledException, IOException {
            // Passing false stops AccountManager from posting a notification when user input is
            // needed to get the token.
            String token = AccountManager.get(getApplicationContext()).blockingGetAuthToken(account, appConf.getAccountType(), false);
            syncer = contactSyncerFactory.create(new UserAuthentication(account, token), null);
            service = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(ContactApiService.class);
        }
    }

    /**
     * Each call sends one broadcast within this app only, and nothing is queued: a message sent
     * while no receiver is registered is lost.
     */
    private void broadcastMessage(String message) {
        Intent localIntent = new Intent(BROADCAST_ACTION);
        localIntent.putExtra(EXTENDED_DATA_STATUS, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    /**
     * The wiring is built first, so a token failure aborts before anything is removed. After that,
     * contacts are cleared through the syncer and then through the local address book, and a
     * contacts sync is requested for the account.
     */
    private void resetLocal(Account account) throws AuthenticatorException, OperationCanceledException, IOException {
        SyncerWiring syncerWiring = new SyncerWiring(account);
        broadcastMessage("Removing local contacts");
        syncerWiring.syncer.resetLocal();
        localAddressBookFactory.createLocal(account).resetLocal();
        broadcastMessage("Local contacts has been reset");
        broadcastMessage("Requesting Sync");
        // An empty Bundle requests a sync with no extras.
        ContentResolver.requestSync(account, ContactsContract.AUTHORITY, new Bundle());
        broadcastMessage("Done");
    }

    /**
     * This first message is sent before the token lookup, so receivers see it even if the wiring
     * fails; such a failure then propagates to onHandleIntent, which only logs it.
     */
    private void resetRemote(Account account) throws AuthenticatorException, OperationCanceledException, IOException, HttpException {
        broadcastMessage("Resetting remote for account: " + account.name);

        SyncerWiring syncerWiring = new SyncerWiring(account);

        // The success and error callbacks each broadcast one outcome, and the subscription is
        // released as soon as subscribe returns.
        syncerWiring.service.reset().subscribe(
                v -> broadcastMessage("Remote contacts has been reset"),
                e -> broadcastMessage("Remote error: " + e.getMessage())
        ).unsubscribe();
    }

    /**
     * Any exception from the wiring or from the import is broadcast and logged. "Import finished"
     * is sent in both cases, so receivers always get a closing message.
     */
    private void importFrom(final Account[] importFrom, Account importTo) {
        broadcastMessage("Starting import");
        try {
            // The callback broadcasts one line, with the display name, for each contact the syncer
            // reports.
            new SyncerWiring(importTo).syncer.importFrom(importFrom, c -> broadcastMessage("Imported: " + c.getDisplayName()));
        } catch (Exception e) {
            broadcastMessage("Got error on import: " + e.getMessage());
            Log.e(TAG, e.getMessage(), e);
        }
        broadcastMessage("Import finished");
    }
}
