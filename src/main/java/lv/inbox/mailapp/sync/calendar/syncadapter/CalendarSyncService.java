/*
 * Bound service that returns the binder of a single CalendarSyncAdapter, which is kept in a static
 * field and shared by later instances of this service in the process.
 */
package lv.inbox.mailapp.sync.calendar.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Calendar synchronization service.
 */
public class CalendarSyncService extends Service {

  private static final String TAG = "lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncService";

  private static CalendarSyncAdapter calendarSyncAdapter = null;

  public static String CHANGE_SYNC = "change_calendar_sync";
  
  @Override
  public synchronized void onCreate() {
    if (calendarSyncAdapter == null) {
      // The adapter is built once, with the application context and the flag true.
      calendarSyncAdapter = new CalendarSyncAdapter(getApplicationContext(), true);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Android runs onCreate before onBind, so the adapter is already set here.
    return calendarSyncAdapter.getSyncAdapterBinder();
  }
}
