/*
 * Settings activity whose toggles always mirror the sync framework: after every change
 * showSyncState reads back each authority's syncable and automatic-sync flags. The injected
 * SyncPermissions does the actual switching: revert when turning off, resolve once permissions are
 * granted, and ask when they are not, with the answer returning through
 * onRequestPermissionsResult. Reset and import run in ContactManageService and
 * CalendarManageService, which are started with the account as an extra. statusReceiver,
 * registered for the activity's whole life, appends their local broadcasts to one log view.
 */
package lv.inbox.mailapp.activity.settings;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.databinding.SyncManagmentLayoutBinding;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarManageService;

/**
 * Contact and calendar sync of the active account: switches each sync on or off (asking for the
 * permissions first), resets the local contacts or calendars, and imports contacts from other
 * device accounts. Progress reported by the manage services is shown in the status log.
 */
@AndroidEntryPoint
public class SyncManagment extends Hilt_SyncManagment {

    @Inject
    protected SyncPermissions permissions;

    @Inject
    protected AuthenticationHelper authenticationHelper;

    private SyncManagmentLayoutBinding binding;
    /**
     * Cached account taken in onCreate; everything below relies on it being non-null, and onCreate
     * finishes the activity when it is null.
     */
    private Account account;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The contact and calendar services use different extra keys, and whichever is present
            // is shown; if neither is present, string concatenation appends the text "null".
            String status = intent.getStringExtra(ContactManageService.EXTENDED_DATA_STATUS);
            if (status == null) {
                status = intent.getStringExtra(CalendarManageService.EXTENDED_DATA_STATUS);
            }
            binding.tvContactImportStatus.append(status + "\n");
            // Posted, so the scroll runs after the new text has been laid out and the newest line
            // stays visible.
            binding.contactManageStatusScroll.post(() -> binding.contactManageStatusScroll.fullScroll(View.FOCUS_DOWN));
        }
    };

    public static boolean isContactSyncEnabled(Account account) {
        return isSyncEnabled(account, ContactsContract.AUTHORITY);
    }

    private static boolean isSyncEnabled(Account account, String authority) {
        // Both must hold: getIsSyncable is positive for syncable, 0 for not and negative for
        // unknown, and automatic sync must also be on.
        return ContentResolver.getIsSyncable(account, authority) > 0
                && ContentResolver.getSyncAutomatically(account, authority);
    }

    @Override
    public String gemiusId() {
        return "Sync management";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SyncManagmentLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.sync_managment);

        // Without a cached account the activity finishes before any listener or receiver is set
        // up.
        account = authenticationHelper.getCachedAccount();
        if (account == null) {
            finish();
            return;
        }

        binding.contactSyncToogle.setTextOn(getString(R.string.contact_sync_is_on));
        binding.contactSyncToogle.setTextOff(getString(R.string.contact_sync_is_off));
        binding.calendarsSyncToogle.setTextOn(getString(R.string.calendars_sync_is_on));
        binding.calendarsSyncToogle.setTextOff(getString(R.string.calendars_sync_is_off));
        // The toggles take the framework state before their click listeners are attached.
        showSyncState();

        // isChecked already holds the flipped state when the listener runs, so it is the requested
        // state; showSyncState in toggle then resets it to what actually took effect.
        binding.contactSyncToogle.setOnClickListener(v ->
                toggle(permissions.SYNC_ID_CONTACT, binding.contactSyncToogle.isChecked()));
        binding.calendarsSyncToogle.setOnClickListener(v ->
                toggle(permissions.SYNC_ID_CALENDAR, binding.calendarsSyncToogle.isChecked()));

        // Progress of the reset comes back through statusReceiver.
        binding.buttonContactsReset.setOnClickListener(v -> startService(
                new Intent(this, ContactManageService.class)
                        .setAction(ContactManageService.ACTION_RESET_LOCAL)
                        .putExtra(ContactManageService.KEY_ACCOUNT, account)));
        binding.buttonCalendarsReset.setOnClickListener(v -> startService(
                new Intent(this, CalendarManageService.class)
                        .setAction(CalendarManageService.ACTION_RESET)
                        .putExtra(CalendarManageService.KEY_ACCOUNT, account)));
        binding.buttonContactsImport.setOnClickListener(v -> chooseImportSources());

        IntentFilter filter = new IntentFilter(ContactManageService.BROADCAST_ACTION);
        filter.addAction(CalendarManageService.BROADCAST_ACTION);
        // LocalBroadcastManager only delivers broadcasts sent inside this app, so only the two
        // services' status messages reach the log.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        // resolve gets the request code in the same slot that toggle fills with a sync id.
        permissions.resolve(requestCode, account, requested, grantResults);
        // The toggles then show whatever state resolve left behind.
        showSyncState();
    }

    /**
     * Switching on needs the permissions; when they are already granted the sync is set up at
     * once, otherwise they are asked for and onRequestPermissionsResult finishes the job.
     */
    private void toggle(int syncId, boolean on) {
        if (!on) {
            permissions.revert(syncId, account);
        } else if (permissions.checkPermissions(this, syncId)) {
            // new int[n] is all zeros, which equals PackageManager.PERMISSION_GRANTED, so resolve
            // sees every permission as granted, just as after a successful request.
            String[] granted = permissions.getPermissions(syncId);
            permissions.resolve(syncId, account, granted, new int[granted.length]);
        } else {
            // The answer arrives later in onRequestPermissionsResult, which refreshes the toggles
            // again.
            permissions.ask(syncId, this);
        }
        showSyncState();
    }

    private void showSyncState() {
        binding.contactSyncToogle.setChecked(isContactSyncEnabled(account));
        binding.calendarsSyncToogle.setChecked(isSyncEnabled(account, CalendarContract.AUTHORITY));
        // Import is offered only while contact sync is on, reading the toggle value just set from
        // the framework.
        binding.buttonContactsImport.setEnabled(binding.contactSyncToogle.isChecked());
    }

    /**
     * Lets the user pick the other device accounts whose contacts are copied into this account.
     */
    private void chooseImportSources() {
        List<Account> others = new ArrayList<>();
        // accountManager is a base-class field; every device account except the current one is a
        // candidate.
        for (Account candidate : accountManager.getAccounts()) {
            if (!candidate.equals(account)) {
                others.add(candidate);
            }
        }
        String[] names = new String[others.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels keep the index order of others, which the OK handler relies on when it maps
            // checked[i] back to an account.
            names[i] = others.get(i).name + " (" + others.get(i).type + ")";
        }
        // Starts all unchecked; the listener keeps it in step with the dialog so the OK handler
        // can read the choice.
        boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(this)
                .setTitle(R.string.sync_import_select)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<Account> from = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            from.add(others.get(i));
                        }
                    }
                    // Pressing OK with nothing checked starts no service.
                    if (!from.isEmpty()) {
                        startService(new Intent(this, ContactManageService.class)
                                .setAction(ContactManageService.ACTION_IMPORT)
                                .putExtra(ContactManageService.KEY_ACCOUNT, account)
                                .putExtra(ContactManageService.KEY_IMPORT_FROM, from.toArray(new Account[0])));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
