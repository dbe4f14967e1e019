package lv.inbox.mailapp.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MailSyncService extends Service {
	
	/**
	 * Static, so one adapter is shared by every instance of this service in the process.
	 */
	private static MailSyncAdapter syncAdapter = null;

    /**
     * The null check sits inside a synchronized method, so only one adapter is ever created.
     */
    @Override
    public synchronized void onCreate() {
        //Call to synchService always returns same singleton instance of the Sync Adapter
        if (syncAdapter == null) {

            syncAdapter = new MailSyncAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Relies on onCreate having run first; otherwise syncAdapter would be null.
        return syncAdapter.getSyncAdapterBinder();
    }
}
