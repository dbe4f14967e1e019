/*
 * Loads email rows from the contacts provider, collapses rows that share an address, and shows
 * them through ContactAdapter in a fast-scrolling list. onActivityCreated starts loader 0 and
 * subscribes to changes on the email content URI, forcing that loader to reload on each change;
 * onDestroyView releases the subscription. onCreateLoader builds the query from the Account stored
 * in the fragment arguments. onLoadFinished copies the deduplicated rows into a MatrixCursor for
 * the adapter. getSelectedItems turns the adapter's selected ids into name and address bundles for
 * the hosting activity, and a long click opens a one-item dialog that launches the system contact
 * editor.
 */
package lv.inbox.mailapp.activity.contact;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.settings.SyncManagment;
import lv.inbox.rx.RxContentObserver;

import rx.Subscription;

public class ContactListFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = ContactListFragment.class.getName();

    public static final String KEY_ADDRESS = "key_address";

    public static final String KEY_DISPLAY_NAME = "key_display_name";

    private TextView empty;

    private ContactAdapter mAdapter;

    private LoaderManager lm;

    /**
     * onLoadFinished fills MatrixCursor rows in exactly this column order, so the two must change
     * together.
     */
    private static final String[] PROJECTION =
            {
                    ContactsContract.Data._ID,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Contacts.LOOKUP_KEY,
            };

    private View rootView;

    private Subscription sub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        // The root view gets the theme's colorBackground so the list is not transparent over the
        // activity.
        rootView.setBackgroundColor(getThemedBackground());
        empty = rootView.findViewById(android.R.id.empty);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        lm = LoaderManager.getInstance(this);
        // Loader id 0 is the one the content observer below forces to reload.
        lm.initLoader(0, null, this);

        // Each change notification on the email URI calls forceLoad on loader 0; an error is only
        // logged, and in Rx it also ends the subscription.
        sub = RxContentObserver.fromContentUri(getContext(), ContactsContract.CommonDataKinds.Email.CONTENT_URI, new Handler())
                .subscribe((u) ->
                                lm.getLoader(0).forceLoad()
                        , d -> {
                            Log.e(TAG, "Error while listening for changes on contact provider");
                        });

        // The adapter starts with a null cursor; rows arrive through swapCursor in onLoadFinished.
        mAdapter = new ContactAdapter(R.layout.list_item_contacts, getActivity(), null, true);
        mAdapter.setItemCheckListener(new ContactAdapter.ItemCheckListener() {
            @Override
            public void onitemLongClicked(long id, int position) {
                showContactContextMenu(id, position);
            }

            @Override
            public void onItemChecked(long id) {

            }
        });
        setListAdapter(mAdapter);

        // Fast scroll uses the adapter's SectionIndexer sections.
        getListView().setFastScrollEnabled(true);
    }

    private void showContactContextMenu(long contactId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog has a single item, and the click handler ignores which index was tapped, so
        // any choice opens the editor.
        builder.setItems(new String[]{getResources().getString(R.string.edit)},
                (dialog, item) -> {
                    Cursor cursor = mAdapter.getCursor();
                    // The row is re-read from the adapter's current cursor at the position
                    // captured when the row was bound.
                    cursor.moveToPosition(position);

                    String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    long contactId2 = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
                    // A lookup URI built from the row's _ID and lookup key is opened with
                    // ACTION_EDIT and the contact item MIME type.
                    Uri contactUri = ContactsContract.Contacts.getLookupUri(contactId2, lookupKey);
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    // Extra read by the contacts editor, asking it to finish after saving so the
                    // user comes back to this list.
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    startActivity(intent);
                });
        builder.setNegativeButton(R.string.cancel,
                (dialog, id) -> {
                });
        builder.show();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops forced reloads once the view and its list are gone.
        if (sub != null) {
            sub.unsubscribe();
            sub = null;
        }
        super.onDestroyView();
    }

    /**
     * Carries an Account through fragment arguments as its name and type strings and rebuilds it
     * from them.
     */
    public static class Args {

        private static final String KEY_ACCOUNT_TYPE = "account_type";

        private static final String KEY_ACCOUNT_NAME = "account_name";

        public final Account account;

        private Args(Account account) {
            this.account = account;
        }

        public static Args newInstance(Account account) {
            return new Args(account);
        }

        public static Args fromBundle(Bundle bundle) {
            String type = bundle.getString(KEY_ACCOUNT_TYPE);
            String name = bundle.getString(KEY_ACCOUNT_NAME);
            // Missing keys yield null name or type, which are passed straight to the Account
            // constructor.
            return Args.newInstance(new Account(name, type));
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ACCOUNT_NAME, account.name);
            bundle.putString(KEY_ACCOUNT_TYPE, account.type);
            return bundle;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Requires the fragment arguments to hold the account bundle, as newInstance sets them.
        Args arguments = Args.fromBundle(this.getArguments());
        Account a = arguments.account;

        String[] selArgs = null;
        // Excludes rows whose address is the empty string.
        String selection = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        // Only when contact sync is enabled for the account are rows limited to that account's
        // name and type; otherwise addresses from all accounts are listed.
        if (a != null && SyncManagment.isContactSyncEnabled(a)) {   //show only contacts belonging to account
            selection += " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND " + ContactsContract.RawContacts.ACCOUNT_TYPE + "=?";
            selArgs = new String[]{a.name, a.type};
        }

        return new CursorLoader(getActivity(), ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, selection, selArgs, "CASE WHEN " + ContactsContract.Data.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + ContactsContract.Data.DISPLAY_NAME + ", " + ContactsContract.CommonDataKinds.Email.DATA
                + " COLLATE NOCASE");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A MatrixCursor with the same columns receives the copies, so duplicate addresses can be
        // left out.
        MatrixCursor groupByData = new MatrixCursor(PROJECTION);
        Set<String> processedEmails = new HashSet<>();
        data.moveToPosition(-1);
        // The isClosed check stops the copy if the loader's cursor is closed while it is being
        // read.
        while (!data.isClosed() && data.moveToNext()) {
            long contactId = data.getLong(data.getColumnIndex(ContactsContract.Data._ID));
            String disp = data.getString(data.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            long photoId = data.getLong(data.getColumnIndex(ContactsContract.Data.PHOTO_ID));
            String address = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            long contactIdAgain = data.getLong(data.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            String lookupKey = data.getString(data.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
            if (!processedEmails.contains(address)) {
                processedEmails.add(address);
                groupByData.addRow(new Object[]{contactId, disp, photoId, address, contactIdAgain, lookupKey});
            }
        }
        // The loader owns its cursor and closes it itself; only the copied MatrixCursor is handed
        // to the adapter.

        if (groupByData.getCount() < 1)
            empty.setText(R.string.no_contacts_found);
        else
            empty.setText(R.string.loading);

        // Swapping in the copy also rebuilds the adapter's alphabet index.
        mAdapter.swapCursor(groupByData);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor when the loader is reset.
        mAdapter.swapCursor(null);
    }

    public ArrayList<Bundle> getSelectedItems() {
        Cursor cursor = mAdapter.getCursor();
        Set<Long> selected = mAdapter.getSelectedIds();
        ArrayList<Bundle> result = new ArrayList<>();
        // The ids come from a HashSet, so the result follows no list order.
        for (long id : selected) {
            // The position is the one recorded when the id was last toggled.
            int position = mAdapter.getPositionById(id);
            cursor.moveToPosition(position);

            String disp = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            String address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            // Each bundle carries the display name and the address under KEY_DISPLAY_NAME and
            // KEY_ADDRESS.
            Bundle b = new Bundle(2);
            b.putString(KEY_DISPLAY_NAME, disp);
            b.putString(KEY_ADDRESS, address);

            result.add(b);
        }
        return result;
    }

    public int getThemedBackground() {
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, theme references are followed, so data holds the final
        // color value.
        getActivity().getTheme().resolveAttribute(android.R.attr.colorBackground, outValue, true);
        return outValue.data;
    }

    public static ContactListFragment newInstance(Account a) {
        ContactListFragment ContactListFragment = new ContactListFragment();
        // The arguments carry the account that onCreateLoader reads back.
        ContactListFragment.setArguments(Args.newInstance(a).toBundle());
        return ContactListFragment;
    }
}
