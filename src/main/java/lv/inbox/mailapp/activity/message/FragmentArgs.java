/*
 * Reads and writes a fragment's argument Bundle through one shared set of keys. The nested
 * ArgBuilder fills a fresh Bundle with chained setters and hands it out from build(). A
 * FragmentArgs wrapped around the fragment later reads those same keys back. Folder lookups fall
 * back to "INBOX" when the key is absent, both for a fragment and for a bare Bundle.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.sync.MailSyncAdapter;

class FragmentArgs {
    private final Fragment fragment;

    public static FragmentArgs newInstance(final Fragment fragment) {
        return new FragmentArgs(fragment);
    }

    private FragmentArgs(final Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An absent folder key yields "INBOX", the same default the static getFolder(Bundle) below
     * uses.
     */
    public String getFolder() {
        return fragment.getArguments().getString(ArgBuilder.FOLDER_KEY, "INBOX");
    }

    public Account getAccount() {
        return fragment.getArguments().getParcelable(MailSyncAdapter.SYNC_ACCOUNT);
    }

    /**
     * Null when no account was stored under the sync account key.
     */
    public String getAccountName() {
        final Account account = getAccount();
        if (account != null) {
            return account.name;
        } else {
            return null;
        }
    }

    /**
     * Writes into the fragment's existing argument Bundle and sets it back, so the other keys
     * already stored there are kept.
     */
    public void setFolder(final String folder) {
        final Bundle bundle = fragment.getArguments();
        bundle.putString(ArgBuilder.FOLDER_KEY, folder);
        fragment.setArguments(bundle);
    }

    /**
     * False when the builder never set the flag.
     */
    public boolean isFromMainActivity() {
        return fragment.getArguments().getBoolean(ArgBuilder.FROM_MAIN_ACTIVITY, false);
    }

    /**
     * Each setter returns this so calls can chain. build() returns the builder's own Bundle
     * instance, so setters called after build() still change that Bundle.
     */
    public static class ArgBuilder {
        private final Bundle bundle;
        /**
         * These keys are private but reachable from the enclosing class, which is how FragmentArgs
         * reads back the values the builder wrote.
         */
        private static final String MSGUID_KEY = "MSGUID_KEY";
        private static final String FOLDER_KEY = "FOLDER_KEY";
        private static final String FROM_MAIN_ACTIVITY = "FROM_MAIN_ACTIVITY";

        private ArgBuilder() {
            bundle = new Bundle();
        }

        public static ArgBuilder newInstance() {
            return new ArgBuilder();
        }

        public ArgBuilder setMsgUID(final long msguid) {
            bundle.putLong(MSGUID_KEY, msguid);

            return this;
        }

        public ArgBuilder setEnvelopeRowId(final long envelopeRowId) {
            bundle.putLong(EnvelopeListFragment.ENVELOPE_ROWID, envelopeRowId);

            return this;
        }

        public ArgBuilder setEnvelope(final Envelope envelope) {
            bundle.putSerializable(EnvelopeListFragment.MESSAGE_ENVELOPE, envelope);

            return this;
        }

        public ArgBuilder setFolder(final String folder) {
            bundle.putString(FOLDER_KEY, folder);

            return this;
        }

        public ArgBuilder setAccount(final Account acc) {
            bundle.putParcelable(MailSyncAdapter.SYNC_ACCOUNT, acc);

            return this;
        }

        public ArgBuilder setIsFromMainActivity(final boolean isFromMainActivity) {
            bundle.putBoolean(FROM_MAIN_ACTIVITY, isFromMainActivity);
            return this;
        }
        public Bundle build() {
            return bundle;
        }
    }

    public static String getFolder(Bundle bundle) {
        return bundle.getString(ArgBuilder.FOLDER_KEY, "INBOX");
    }

}
