/*
 * Runs calendar sync for one account whenever the sync framework asks. Permissions are checked
 * first; then a CalDAV facade is built from the account and provider client and performs the whole
 * sync. Failures are counted in the SyncResult instead of being thrown, so the framework decides
 * on retries. The injected fields are filled from the application component in the constructor,
 * before any sync can run.
 */
package lv.inbox.mailapp.sync.calendar.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import java.io.IOException;

import javax.inject.Inject;

import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.log.Logger;

/**
 * Calendar sync adapter (authority com.android.calendar): copies the account's CalDAV calendars
 * into the calendar provider. Without the calendar permissions the account's calendar sync is
 * switched off instead.
 */
public class CalendarSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "CalendarSyncAdapter";

    @Inject
    AppConf appConf;
    @Inject
    AccountManager accountManager;
    @Inject
    Logger logger;
    /**
     * Used to build a fresh facade on every sync, so no CalDAV state is carried from one run to
     * the next.
     */
    @Inject
    CaldavFacadeInterface.Factory caldavFacadeFactory;
    @Inject
    ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    SyncPermissions permissions;

    public CalendarSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        MailAppApplication.getComponent(context).inject(this);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // Checked on every run because permissions can be revoked at any time; without them sync
        // is switched off and the method returns with no error in syncResult.
        if (!permissions.checkPermissions(getContext(), permissions.SYNC_ID_CALENDAR)) {
            logger.d(TAG, "No calendar permission, turning calendar sync off for " + account.name);
            permissions.revertCalendars(account);
            return;
        }
        logger.d(TAG, "onPerformSync: " + account.name + ", extras: " + extras);
        try {
            caldavFacadeFactory.create(account, provider).syncCalendars(getContext(), syncResult);
        } catch (AuthenticatorException | OperationCanceledException e) {
            syncResult.stats.numAuthExceptions++;
            logger.e(TAG, "Calendar sync not authorized", e);
        } catch (IOException e) {
            syncResult.stats.numIoExceptions++;
            logger.e(TAG, "Calendar sync failed", e);
        } catch (Exception e) {
            syncResult.databaseError = true;
            logger.e(TAG, "Calendar sync failed", e);
        }
    }
}
