/*
 * Runs calendar management requests on the IntentService worker thread, handling one intent at a
 * time. ACTION_RESET is the only action handled. It broadcasts a start message, builds a CalDAV
 * facade for the account in KEY_ACCOUNT with a calendar provider client, and asks the facade to
 * reset the local calendars. It then broadcasts a completion message. Status text travels as a
 * local broadcast under BROADCAST_ACTION, with the message in EXTENDED_DATA_STATUS. onCreate must
 * inject facadeFactory before any intent reaches onHandleIntent.
 */
package lv.inbox.mailapp.sync.calendar.syncadapter;

import android.accounts.Account;
import android.app.IntentService;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.URISyntaxException;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;

/**
 * Used when need to manage calendar.
 */
public class CalendarManageService extends IntentService {

  public static final String
      BROADCAST_ACTION = "lv.inbox.mailapp.sync.calendar.syncadapter"
      + ".CalendarManageService.BROADCAST",
      EXTENDED_DATA_STATUS = "lv.inbox.mailapp.sync.calendar.syncadapter"
          + ".CalendarManageService.STATUS";

  public static final String ACTION_RESET = "action_reset";

  public static final String KEY_ACCOUNT = "account";

  @Inject
  protected CaldavFacadeInterface.Factory facadeFactory;

  @Override
  public void onCreate() {
    super.onCreate();
    // Sets facadeFactory through the application's component; without this step the factory call
    // in onHandleIntent would find the field unset.
    MailAppApplication.getComponent(getApplicationContext()).inject(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private static final String TAG = CalendarManageService.class.getCanonicalName();

  public CalendarManageService() {
    super("CalendarManageService");
  }

  @Override
  public void onHandleIntent(Intent intent) {

    final String action = intent.getAction();
    // The account is passed unchecked to the factory, so a missing extra reaches it as null.
    final Account account = intent.getParcelableExtra(KEY_ACCOUNT);

    // An intent with any other action matches no case and does nothing.
    switch (action) {
      case ACTION_RESET:
        broadcastMessage("Removing local calendars.");

        // The client is scoped to the calendars content URI and is handed to the facade, which
        // does the local removal through it.
        ContentProviderClient provider = getContentResolver()
            .acquireContentProviderClient(CalendarContract.Calendars.CONTENT_URI);

        CaldavFacadeInterface cfi;
        try {
          cfi = facadeFactory.create(account, provider);
        } catch (URISyntaxException e) {
          Log.e(TAG, "Cannot create caldavfacade");
          // Leaving the switch here skips both the reset and the completion broadcast, so
          // receivers see only the start message.
          break;
        }

        try {
          cfi.resetLocalCalendars();
        } catch (Exception e) {
          // Any failure is only logged, so the "removed" message below is sent even when the reset
          // failed. The exception is logged with its stack trace.
          Log.e(TAG, "Cannot reset local calendars", e);
        }

        broadcastMessage("Local calendars removed.");
        break;
    }
  }

  /**
   * Broadcast message to be received to a receiver.
   *
   * @param message The message to be broadcasted.
   */
  private void broadcastMessage(String message) {
    Intent intent = new Intent(BROADCAST_ACTION);
    intent.putExtra(EXTENDED_DATA_STATUS, message);
    // Only receivers registered with LocalBroadcastManager in this process get the message.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
