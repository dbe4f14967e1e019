/*
 * Service side of the contacts sync adapter. onCreate injects the fields and builds a single
 * adapter, and onBind returns that adapter's binder. onPerformSync runs on the adapter's own
 * thread and uses the injected account manager, importer and syncer factory. Failures are turned
 * into SyncResult counters, and local storage failures and unexpected failures are also written
 * through FirebaseDatabaseHelper.
 */
package lv.inbox.mailapp.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.sync.contacts.LocalStorageException;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.FirebaseDatabaseHelper;
import lv.inbox.v2.rest.UserAuthentication;
import lv.inbox.v2.sync.contacts.ContactSyncer;

/**
 * Hosts the contacts sync adapter (authority com.android.contacts): queued device contacts are
 * imported first, then the account's address book is synced both ways with the server.
 */
public class ContactsSyncAdapterService extends Service {
    private static final String TAG = ContactsSyncAdapterService.class.getName();

    /**
     * Extra of the periodic contact sync; it tells the periodic entries of this app apart.
     */
    public static final String CHANGE_SYNC = "change_contact_sync";

    @Inject
    protected AppConf appConf;
    @Inject
    protected ContactSyncer.Factory contactSyncerFactory;
    @Inject
    protected lv.inbox.v2.rest.ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    protected LocalAddressBook.Factory localAddressBookFactory;
    @Inject
    protected ContactObservingImporter importer;
    @Inject
    protected ServiceBuilder.Factory serviceFactory;
    @Inject
    protected FirebaseDatabaseHelper firebaseDatabaseHelper;
    @Inject
    protected Prefs prefs;
    @Inject
    protected AccountManager accountManager;

    /**
     * Built once per service instance and shared by every bind; it reads the injected fields, so
     * it is only built after injection in onCreate.
     */
    private ContactsSyncAdapter syncAdapter;

    @Override
    public synchronized void onCreate() {
        super.onCreate();
        MailAppApplication.getComponent(getApplicationContext()).inject(this);
        if (syncAdapter == null) {
            syncAdapter = new ContactsSyncAdapter(getApplicationContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    private class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {

        ContactsSyncAdapter(Context context) {
            // autoInitialize is true, so an initialization request is answered by marking the
            // account syncable, without calling onPerformSync.
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            String token = null;
            try {
                // With notifyAuthFailure set to true, the account manager may post a notification
                // asking for credentials and return null instead of prompting.
                token = accountManager.blockingGetAuthToken(account, appConf.getAccountType(), true);
                if (token == null) {
                    // Without a token, nothing is imported or synced in this run.
                    syncResult.stats.numAuthExceptions++;
                    return;
                }
                // The import runs before the server sync; if the import throws
                // LocalStorageException, the server sync is skipped for this run.
                int imported = importer.importQueued(account,
                        localAddressBookFactory.createForExport(account),
                        localAddressBookFactory.createForImport(account));
                syncResult.stats.numInserts += imported;

                contactSyncerFactory.create(new UserAuthentication(account, token), syncResult).performSync();
            } catch (AuthenticatorException | OperationCanceledException e) {
                syncResult.stats.numAuthExceptions++;
                Log.e(TAG, "No token for contact sync", e);
            } catch (IOException e) {
                syncResult.stats.numIoExceptions++;
                Log.e(TAG, "Contact sync failed", e);
            } catch (LocalStorageException e) {
                // databaseError counts as a hard error for the sync manager, unlike the I/O
                // counter, which is treated as retryable.
                syncResult.databaseError = true;
                reportException(account, e);
            } catch (retrofit2.HttpException e) {
                // A 401 invalidates the cached token, so the next blockingGetAuthToken call
                // fetches a new one. Any other HTTP code counts as an I/O error, which the sync
                // manager treats as a soft error.
                if (e.code() == 401 && token != null) {
                    accountManager.invalidateAuthToken(appConf.getAccountType(), token);
                    syncResult.stats.numAuthExceptions++;
                } else {
                    syncResult.stats.numIoExceptions++;
                }
                Log.e(TAG, "Contact sync failed", e);
            } catch (Exception e) {
                // Unexpected failures, e.g. server data the local provider rejects, are reported
                // so they can be looked at.
                syncResult.stats.numParseExceptions++;
                reportException(account, e);
            }
        }

        private void reportException(Account account, Exception e) {
            Log.e(TAG, "Contact sync failed for " + account.name, e);
            // The message goes through String.valueOf, so a null message is stored as the text
            // null. A failure while reporting is caught, so it never escapes onPerformSync.
            Map<String, String> exception = new HashMap<>();
            exception.put("exception", e.getClass().getName());
            exception.put("message", String.valueOf(e.getMessage()));
            try {
                firebaseDatabaseHelper.setContactExceptionsValue(exception);
            } catch (Exception reportFailure) {
                Log.e(TAG, "Failed to report contact sync exception", reportFailure);
            }
        }
    }
}
