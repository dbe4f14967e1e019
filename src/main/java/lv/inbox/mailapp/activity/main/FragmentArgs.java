/*
 * Reads and writes the values a fragment keeps in its argument Bundle: folder, account, filter
 * flag, filter query and an array of row ids from push. The instance methods work on the live
 * Bundle returned by getArguments, so they expect the fragment to already have arguments.
 * ArgBuilder assembles a fresh Bundle with the same keys for a new fragment. The getters and the
 * ArgBuilder setters share string keys, so a key changed in one place must change in the other.
 */
package lv.inbox.mailapp.activity.main;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lv.inbox.mailapp.sync.MailSyncAdapter;

import org.apache.commons.lang3.ArrayUtils;

public class FragmentArgs {

    public static final String FILTER_QUERY = "FILTER_QUERY";
    public static final String FILTER_FLAG_KEY = "FILTER_KEY";
    @NonNull
    private final Fragment fragment;

    @NonNull
    public static FragmentArgs newInstance(@NonNull Fragment fragment) {
        return new FragmentArgs(fragment);
    }

    private FragmentArgs(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null when no array was stored under the row-id key.
     */
    @Nullable
    public long[] getNewIdsFromPush() {
        return fragment.getArguments().getLongArray("NEW_ROW_IDS");
    }

    /**
     * Expects an id array to be present. Each match removes that slot and writes the shorter array
     * back, and the loop bound re-reads the stored array so it follows the new length. For
     * example, stored [4, 9, 12] with id 9 becomes [4, 12], and the loop stops after index 1.
     */
    public void deleteShowingIdFromPush(long id) {
        long[] ids = getNewIdsFromPush();
        for (int i = 0; i < getNewIdsFromPush().length; i++) {
            if (ids[i] == id) {
                ids = ArrayUtils.remove(ids, i);
                unsetNewMsgUids();
                fragment.getArguments().putLongArray("NEW_ROW_IDS", ids);
            }
        }
    }

    /**
     * An empty id array leaves the stored one untouched. Otherwise the new ids are appended to the
     * stored ones, so [3] plus [8, 9] gives [3, 8, 9]. When nothing is stored, ArrayUtils.addAll
     * yields a copy of the new ids alone.
     */
    public void addShowingIdFromPush(long[] id) {
        if (id.length > 0) {
            long[] ids = getNewIdsFromPush();
            ids = ArrayUtils.addAll(ids, id);
            unsetNewMsgUids();
            fragment.getArguments().putLongArray("NEW_ROW_IDS", ids);
        }
    }

    /**
     * Falls back to INBOX when no folder was set.
     */
    public String getFolder() {
        String f = fragment.getArguments().getString("FOLDER_KEY", "INBOX");
        return f != null ? f : "INBOX";
    }

    @Nullable
    public Account getAccount() {
        return (Account) fragment.getArguments().getParcelable(MailSyncAdapter.SYNC_ACCOUNT);
    }

    @Nullable
    public String getAccountName() {
        Account acc = getAccount();
        if (acc != null) {
            return acc.name;
        }
        else {
            return null;
        }
    }

    /**
     * Writes into the existing arguments Bundle and hands that same Bundle back through
     * setArguments.
     */
    public void setFolder(@NonNull String folder) {
        Bundle b = fragment.getArguments();
        b.putString("FOLDER_KEY", folder);
        fragment.setArguments(b);
    }

    /**
     * Returns 0 when no flag was set, which is also what callers see after unsetFilterFlag.
     */
    public int getFilterFlag() {
        return fragment.getArguments().getInt(FILTER_FLAG_KEY, 0);
    }

    public void setFilterFlag(int filterType) {
        fragment.getArguments().putInt(FILTER_FLAG_KEY, filterType);
    }

    @Nullable
    public String getFilterQuery() {
        return fragment.getArguments().getString(FILTER_QUERY);
    }

    public void setFilterQuery(@NonNull String query) {
        fragment.getArguments().putString(FILTER_QUERY, query);
    }

    public void unsetFilterQuery() {
        fragment.getArguments().remove(FILTER_QUERY);
    }

    public void unsetFilterFlag() {
        fragment.getArguments().remove(FILTER_FLAG_KEY);
    }

    public void unsetNewMsgUids() {
        fragment.getArguments().remove("NEW_ROW_IDS");
    }

    /**
     * Static variant for a Bundle obtained elsewhere, such as one from ArgBuilder, with the same
     * key and the same INBOX default.
     */
    public static String getFolder(@NonNull Bundle b) {
        return b.getString("FOLDER_KEY", "INBOX");
    }

    /**
     * Builds the Bundle for a new fragment's arguments, and each setter returns the builder so
     * calls can be chained.
     */
    public static class ArgBuilder {

        private final Bundle bundle = new Bundle();

        private ArgBuilder() {}

        public static ArgBuilder newInstance() {
            return new ArgBuilder();
        }

        public ArgBuilder setFolder(String folder) {
            bundle.putString("FOLDER_KEY", folder);
            return this;
        }

        public ArgBuilder setAccount(@Nullable Account acc) {
            bundle.putParcelable(MailSyncAdapter.SYNC_ACCOUNT, acc);
            return this;
        }

        public ArgBuilder setNewIdsFromPush(long[] ids) {
            bundle.putLongArray("NEW_ROW_IDS", ids);
            return this;
        }

        public ArgBuilder setFilterFlag(int filterType) {
            bundle.putInt(FILTER_FLAG_KEY, filterType);
            return this;
        }

        public ArgBuilder setFilterQuery(@NonNull String query) {
            bundle.putString(FILTER_QUERY, query);
            return this;
        }

        /**
         * Returns the builder's own Bundle rather than a copy, so setters called after build still
         * change it.
         */
        public Bundle build() {
            return bundle;
        }

    }
}
