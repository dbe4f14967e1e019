/*
 * Hosts ContactListFragment as a contact picker and returns the chosen contacts to its caller.
 * onCreate fetches the account asynchronously. When it arrives, the activity shows the list right
 * away if contact sync is enabled for that account, and otherwise first asks whether to enable
 * sync. Both dialog answers lead to showFrag: cancel directly, and enable by way of the permission
 * request and onRequestPermissionsResult. The OK menu item returns the fragment's selected name
 * and address bundles with RESULT_OK, while cancel and Up return RESULT_CANCELED.
 */
package lv.inbox.mailapp.activity.contact;

import android.accounts.Account;
import android.accounts.OperationCanceledException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.activity.settings.SyncManagment;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

public class ContactsPickerActivity extends AppStateFragmentActivity {
    private static final String TAG = ContactsPickerActivity.class.getName();

    public final static String KEY_CONTACT_PICKER_RESULT = "key_result";
    private Account account;
    private boolean hasBeenAskedToEnableSync = false;
    private Prefs prefs;
    private SyncPermissions perms;
    private ContactListFragment contactListFragment;

    @Override
    public String gemiusId() {
        return "Contact picker";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        ActionBar actionBar = getSupportActionBar();
        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        prefs = new Prefs(this, AppConf.get(this));
        perms = new SyncPermissions(prefs);
        // The account arrives asynchronously, so the fragment is only created from this success
        // callback.
        subscriptions.add(authenticationHelper.getAccount(this).subscribe(a -> {
            this.account = a;
            initFragment(a);
        }, e -> {
            // A cancelled account request just closes the picker; any other error is logged, its
            // message is toasted if present, and the app restarts into MainActivity.
            if (e instanceof OperationCanceledException)
                finish();
            else {
                Log.e(TAG, "Got error while fetching account", e);
                if (e.getMessage() != null) {
                    Toast.makeText(getContext(), "EFrror: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                reloadActivity(new Intent(this, MainActivity.class));
            }
        }));
    }

    private void askEnableContactSync() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.ask_enable_sync_title);
        alert.setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                hasBeenAskedToEnableSync = true;
                // The permission result comes back through onRequestPermissionsResult, which shows
                // the list whatever the outcome.
                perms.ask(1, ContactsPickerActivity.this);
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining still shows the list, which is then unfiltered by account because sync
                // stays off.
                showFrag(account);
            }
        });
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The results go to perms first, so the sync state is read again before the list is built.
        perms.resolve(requestCode, account, permissions, grantResults);
        setTitle(SyncManagment.isContactSyncEnabled(account));
        showFrag(account);
    }

    private void initFragment(Account a) {
        setTitle(SyncManagment.isContactSyncEnabled(a));

        if (!SyncManagment.isContactSyncEnabled(a)) {
            askEnableContactSync();
        } else {
            showFrag(a);
        }

    }

    private void showFrag(Account a) {

        try {
            // Each call builds a new fragment that replaces any previous one, so a selection made
            // in the old list does not carry over.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            contactListFragment = ContactListFragment.newInstance(a);
            ft.replace(R.id.fragment_container, contactListFragment);
            // commitAllowingStateLoss lets the commit run even after the activity state was saved,
            // for example when the account callback arrives late; any exception is swallowed.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    private void setTitle(boolean syncEnabled) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact_picker_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.contact_picker_ok) {
            // Ignored if confirmed before showFrag has created the fragment.
            if (contactListFragment == null) {
                return true;
            }
            // The selected rows become an ArrayList of bundles stored under
            // KEY_CONTACT_PICKER_RESULT.
            ArrayList<Bundle> selected = contactListFragment.getSelectedItems();
            Intent i = new Intent();
            i.putExtra(KEY_CONTACT_PICKER_RESULT, selected);
            setResult(RESULT_OK, i);
            finish();
            return true;
        } else if (item.getItemId() == R.id.contact_picker_cancel) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The Up button behaves like cancel.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
