/*
 * Reads and edits the arguments Bundle of a given Fragment through fixed keys: a filter flag, a
 * filter query, new row ids and the sync account, while the folder is always "Outbox". ArgBuilder
 * fills a fresh Bundle with the account under the same key getAccount reads, so its Bundle is
 * meant to be set as the fragment's arguments before any getter runs.
 */
package lv.inbox.mailapp.activity.outbox;

import android.accounts.Account;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lv.inbox.mailapp.sync.MailSyncAdapter;

class FragmentArgs {

    private final Fragment fragment;

    public int getFilterFlag() {
        // Returns 0 when no flag was stored.
        return fragment.getArguments().getInt("FILTER_KEY", 0);
    }

    public String getFilterQuery() {
        return fragment.getArguments().getString("FILTER_QUERY");
    }

    public void unsetFilterQuery() {
        fragment.getArguments().remove("FILTER_QUERY");
    }

    /**
     * The query is written into the arguments Bundle itself, so the value set here is what
     * getFilterQuery returns until unsetFilterQuery removes it.
     */
    public void setFilterQuery(String query) {
        fragment.getArguments().putString("FILTER_QUERY", query);
    }

    public void unsetNewMsgUids() {
        fragment.getArguments().remove("NEW_ROW_IDS");
    }


    public long[] getNewIdsFromPush() {
        return fragment.getArguments().getLongArray("NEW_ROW_IDS");
    }

    public String getFolder() {
        return "Outbox";
    }

    public static FragmentArgs newInstance(Fragment fragment) {
        return new FragmentArgs(fragment);
    }

    private FragmentArgs(Fragment fragment) {
        this.fragment = fragment;
    }

    public Account getAccount() {
        return fragment.getArguments().getParcelable(MailSyncAdapter.SYNC_ACCOUNT);
    }

    public String getAccountName() {
        // Yields null rather than failing when no account was stored.
        Account a = getAccount();
        if (a != null)
            return a.name;
        else
            return null;
    }

    public static class ArgBuilder {

        private final Bundle bundle = new Bundle();

        private ArgBuilder() {
        }

        public static ArgBuilder newInstance() {
            return new ArgBuilder();
        }


        public ArgBuilder setAccount(Account acc) {
            bundle.putParcelable(MailSyncAdapter.SYNC_ACCOUNT, acc);
            return this;
        }



        public Bundle build() {
            return bundle;
        }
    }


}
