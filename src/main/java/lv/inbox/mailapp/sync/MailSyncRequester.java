/*
 * Builds an Android Bundle of extras for each kind of mail sync request and passes it, with an
 * account and a content authority, to MailSyncAdapter.requestSync. The kinds are folder content,
 * folder list, load more, server search, labeled search and push-triggered account sync. The class
 * keeps no state of its own. Overloads that take a PublishSubject emit true on it and then
 * delegate to the matching bundle-building method, so an observer can start showing progress.
 * Every bundle except the push-triggered one carries an integer under "SYNC_KEY", folder-scoped
 * requests add "FOLDER_KEY", and searches add "QUERY_KEY".
 */
package lv.inbox.mailapp.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import rx.subjects.PublishSubject;

public class MailSyncRequester {

    private static final String TAG = MailSyncRequester.class.getName();

    /**
     * Request sync of the given folder to the server
     */
    public void requestSyncToServer(Account account, String authority, String folderOfSentMsg, Context context) {
        // The bundle names the folder and carries its own SYNC_KEY value, without the from_push
        // flag that account syncs set.
        Bundle b = new Bundle();
        b.putString("FOLDER_KEY", folderOfSentMsg);
        b.putInt("SYNC_KEY", 162);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }

    /**
     * Request sync of all accounts
     */
    public void requestSyncAllAcconts(String authority, String accountType, Context context) {
        // Each account of the given type gets an INBOX request through the push-flagged private
        // overload; if there are no such accounts, nothing is requested.
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(accountType);
        for (Account a : accounts) {
            requestSyncAccount(a, "INBOX", authority, context);
        }
    }

    /**
     * Sync selected account
     */
    public void requestSyncAccount(String accountName, String mailbox, Context context, String authority, String accountType) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(accountType);
        for (Account a : accounts) {
            // Only the stored account name is trimmed, and the comparison ignores case, so a
            // stored " Box1 " matches "box1". A mailbox of "INBOX/spam", in any case, blocks every
            // request. If several accounts match, each one gets a request.
            if (a.name.trim().equalsIgnoreCase(accountName) && !mailbox.equalsIgnoreCase("INBOX/spam")) {
                requestSyncAccount(a, mailbox, authority, context);
            }
        }
    }

    /**
     * Sets from_push to true and the folder, but no SYNC_KEY, unlike the public request methods.
     */
    private void requestSyncAccount(Account account, String folder, String authority, Context context) {
        Bundle b = new Bundle();
        b.putBoolean("from_push", true);
        b.putString("FOLDER_KEY", folder);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }

    public void requestFolderSync(Account mailbox, String folder, Context context,
                                  PublishSubject<Boolean> progressSubject, String authority) {

        // The subject is only told that work started; nothing here emits completion.
        progressSubject.onNext(true);
        requestFolderSync(mailbox, authority, folder, false, context);
    }

    /**
     * Sync folder content.
     */
    public void requestFolderSync(Account account, String authority, String folderName, boolean isInitialSync, Context context) {
        Bundle b = new Bundle();
        // The isInitialSync argument is copied unchanged into FORCE_SYNC_FOLDER_LIST.
        b.putBoolean("FORCE_SYNC_FOLDER_LIST", isInitialSync);
        b.putString("FOLDER_KEY", folderName);
        b.putInt("SYNC_KEY", 130);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }

    /**
     * Request load more messages
     */
    public void requestLoadMore(Account account, String selectedFolder, Context context,
                                PublishSubject<Boolean> progressSubject, String authority) {
        // Progress is signalled before the request, as in the other subject-taking overloads.
        progressSubject.onNext(true);
        Bundle b = new Bundle();
        b.putString("FOLDER_KEY", selectedFolder);
        b.putInt("SYNC_KEY", 64);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }

    /**
     * Request server side search
     */
    public void requestSearchOnServer(Account account, String selectedFolder, String query, Context context, String authority) {
        // A null query returns before any request is made; an empty string is still sent.
        if (query == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("FOLDER_KEY", selectedFolder);
        b.putString("QUERY_KEY", query);
        b.putInt("SYNC_KEY", 256);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }

    /**
     * Search for labeled messages.
     */
    public void requestAdvancedSearch(String query, Account account, Context context, String authority) {
        // Unlike requestSearchOnServer, there is no null check and no folder key, so the query
        // applies without a folder.
        Bundle b = new Bundle();
        b.putString("QUERY_KEY", query);
        b.putInt("SYNC_KEY", 16384);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }

    /**
     * Request server side search
     */
    public void requestSearchOnServer(String query, PublishSubject<Boolean> progressSubject, Account account, String selectedFolder, Context context, String authority) {
        // True is emitted before the delegate's null-query check, so a null query still signals
        // progress even though no sync is requested.
        progressSubject.onNext(true);
        requestSearchOnServer(account, selectedFolder, query, context, authority);
    }

    /**
     * Request syncing folders list for account
     */
    public void requestFolderListSync(Account account, Context context, String authority) {
        // Delegates with false, so the folder list is not forced.
        requestFolderListSync(account, authority, false, context);
    }

    public void requestFolderListSync(Account account, Context context, PublishSubject<Boolean> progressSubject, String authority) {
        progressSubject.onNext(true);
        requestFolderListSync(account, authority, false, context);
    }

    /**
     * Request FolderList Sync
     */
    public void requestFolderListSync(Account account, String authority, boolean showProgressBar, Context context) {
        Bundle b = new Bundle();
        // The flag named showProgressBar is stored as FORCE_SYNC_FOLDER_LIST; both shorter
        // overloads pass false.
        b.putBoolean("FORCE_SYNC_FOLDER_LIST", showProgressBar);
        b.putInt("SYNC_KEY", 8);
        MailSyncAdapter.requestSync(account, authority, b, context);
    }
}
