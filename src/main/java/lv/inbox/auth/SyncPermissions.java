/*
 * Maps a sync choice (contacts, calendar or both) to the runtime permissions it needs, requests
 * them, and turns the user's answer into account sync settings. ask uses the sync id as the
 * request code; resolve, called with the same id and the results, checks them with validate. It
 * then enables or disables syncing for the Contacts and Calendar authorities through
 * ContentResolver. Prefs is the only held state, read for the sync interval.
 */
package lv.inbox.auth;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.sync.ContactsSyncAdapterService;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncService;
import lv.inbox.mailapp.util.Prefs;

import org.apache.commons.lang3.ArrayUtils;

public class SyncPermissions {
    /**
     * The write permission comes first in each array. Only the write entry's grant result decides
     * whether syncing is turned on.
     */
    public static final String[] permissionsContacts = {
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
    };
    public static final String[] permissionsCalendar = {
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };
    /**
     * These are instance constants, not static ones. The ids double as permission request codes,
     * and 0 to 2 is exactly the range validateSyncId accepts.
     */
    public final int SYNC_ID_ALL = 0;
    public final int SYNC_ID_CONTACT = 1;
    public final int SYNC_ID_CALENDAR = 2;

    public final Prefs prefs;

    public SyncPermissions(Prefs prefs) {
        this.prefs = prefs;
    }

    /**
     * The request code equals syncId, so the permission callback's requestCode can be passed back
     * to resolve as syncId.
     */
    public void ask(int syncId, Activity activity) {
        activity.requestPermissions(getPermissions(syncId), syncId);
    }

    /**
     * Applies the result of a permission request to the account's sync settings.
     *
     * @return true if the requested sync types were enabled
     */
    public boolean resolve(int syncId, Account currentAccount, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request delivers an empty permissions array. Its length differs from the
        // expected list, so this returns false without touching any sync setting.
        if (!validate(syncId, permissions, currentAccount)) {
            return false;
        }
        if (syncId == SYNC_ID_ALL) {
            // Both resolvers run before && is evaluated, so calendar settings are still applied or
            // reverted when contacts were denied. The result is true only when both write
            // permissions were granted.
            boolean contactsResolved = resolveContacts(syncId, currentAccount, permissions, grantResults);
            boolean calendarsResolved = resolveCalendars(syncId, currentAccount, permissions, grantResults);
            return contactsResolved && calendarsResolved;
        } else if (syncId == SYNC_ID_CONTACT) {
            return resolveContacts(syncId, currentAccount, permissions, grantResults);
        } else if (syncId == SYNC_ID_CALENDAR) {
            return resolveCalendars(syncId, currentAccount, permissions, grantResults);
        } else {
            return false;
        }
    }

    /**
     * Checks what permissions the app has at the moment
     *
     * @return true if all requested permissions are accepted
     */
    public boolean checkPermissions(Context context, int syncId) {
        String[] permissions = getPermissions(syncId);
        String[] missingPermissions = checkPermissions(context, permissions);
        // getPermissions treats any id other than 1 or 2 as both, so such an id, even an invalid
        // one, checks all four permissions.
        return missingPermissions.length <= 0;
    }

    /**
     * Returns the permissions not yet granted, in input order. An empty input gives an empty
     * array.
     */
    public final String[] checkPermissions(Context context, String[] permissions) {
        List<String> notGrantedPermissions = new LinkedList<>();
        for (String permission : permissions) {
            int status = ContextCompat.checkSelfPermission(context, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permission);
            }
        }
        String[] resultArray = new String[notGrantedPermissions.size()];
        resultArray = notGrantedPermissions.toArray(resultArray);
        return resultArray;
    }

    /**
     * Only the WRITE_CONTACTS result is inspected; the READ_CONTACTS result is ignored. If the
     * array has no WRITE_CONTACTS entry, nothing changes and the method still returns true.
     */
    public final boolean resolveContacts(int syncId, Account currentAccount, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    revertContacts(currentAccount);
                    return false;
                }

                android.os.Bundle settingsBundle = new android.os.Bundle();
                settingsBundle.putBoolean(ContactsSyncAdapterService.CHANGE_SYNC, true);
                ContentResolver.setIsSyncable(currentAccount, ContactsContract.AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(currentAccount, ContactsContract.AUTHORITY, true);
                // The period is in seconds, so a stored interval of 15 minutes becomes 900. Adding
                // a periodic sync with the same account, authority and extras updates the existing
                // entry's period instead of adding a second one.
                ContentResolver.addPeriodicSync(currentAccount, ContactsContract.AUTHORITY, settingsBundle, prefs.getSyncIntervalMinutes() * 60);
            }
        }
        return true;
    }

    public final void revertContacts(Account currentAccount) {
        ContentResolver.setSyncAutomatically(currentAccount, ContactsContract.AUTHORITY, false);
        ContentResolver.setIsSyncable(currentAccount, ContactsContract.AUTHORITY, 0);
    }

    public final void revertCalendars(Account currentAccount) {
        ContentResolver.setSyncAutomatically(currentAccount, CalendarContract.AUTHORITY, false);
        ContentResolver.setIsSyncable(currentAccount, CalendarContract.AUTHORITY, 0);
    }

    /**
     * Ids outside 0 to 2 are ignored, so no sync setting changes for them.
     */
    public void revert(int syncId, Account currentAccount) {
        if (!validateSyncId(syncId)) {
            return;
        }
        if (syncId == SYNC_ID_CONTACT) {
            revertContacts(currentAccount);
        } else if (syncId == SYNC_ID_CALENDAR) {
            revertCalendars(currentAccount);
        } else if (syncId == SYNC_ID_ALL) {
            revertContacts(currentAccount);
            revertCalendars(currentAccount);
        }
    }

    public final boolean resolveCalendars(int syncId, Account currentAccount, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // The same rule as for contacts applies: only WRITE_CALENDAR decides, and a denial
            // reverts calendar sync and returns false.
            if (permission.equals(Manifest.permission.WRITE_CALENDAR)) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    revertCalendars(currentAccount);
                    return false;
                }

                android.os.Bundle settingsBundle = new android.os.Bundle();
                settingsBundle.putBoolean(CalendarSyncService.CHANGE_SYNC, true);
                ContentResolver.setIsSyncable(currentAccount, CalendarContract.AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(currentAccount, CalendarContract.AUTHORITY, true);
                ContentResolver.addPeriodicSync(currentAccount, CalendarContract.AUTHORITY, settingsBundle, prefs.getSyncIntervalMinutes() * 60);
            }
        }
        return true;
    }

    /**
     * Ids 1 and 2 return the shared static arrays themselves, so callers must not modify them.
     * Every other id, valid or not, gets a new four-element array: WRITE_CONTACTS, READ_CONTACTS,
     * WRITE_CALENDAR, READ_CALENDAR.
     */
    public final String[] getPermissions(int syncId) {
        if (syncId == SYNC_ID_CONTACT) {
            return permissionsContacts;
        } else if (syncId == SYNC_ID_CALENDAR) {
            return permissionsCalendar;
        } else {
            return (String[]) ArrayUtils.addAll(permissionsContacts, permissionsCalendar);
        }
    }

    /**
     * Requires a valid id, a non-null account, and an array of the expected length whose every
     * entry is expected; order does not matter. For syncId 1, [READ_CONTACTS, WRITE_CONTACTS]
     * passes and [WRITE_CONTACTS] fails on length. Because only membership is checked,
     * [WRITE_CONTACTS, WRITE_CONTACTS] also passes.
     */
    public final boolean validate(int syncId, String[] permissions, Account currentAccount) {
        if (!validateSyncId(syncId)) {
            return false;
        }
        String[] expectedPermissions = getPermissions(syncId);
        if (currentAccount == null) {
            Log.e("SyncPermissions", "!!!!!! currentAccount is NULL !!!!!");
            return false;
        }
        if (permissions.length != expectedPermissions.length) {
            return false;
        }
        List<String> expectedList = Arrays.asList(expectedPermissions);
        for (String permission : permissions) {
            if (!expectedList.contains(permission)) {
                return false;
            }
        }
        return true;
    }

    public final boolean validateSyncId(int syncId) {
        return (syncId >= 0) && (syncId <= 2);
    }


}
