/*
 * Counts registrations with an atomic integer and reports whether any are still open. A client in
 * the same process binds, casts the returned IBinder to LocalBinder and calls getService to reach
 * this instance directly. It then calls registerActivity and unRegisterActivity in matching pairs,
 * and isActive is true only while registrations outnumber unregistrations.
 */
package lv.inbox.mailapp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class ApplicationStateService extends Service {

    private final String TAG = getClass().getName();
    private final IBinder mBinder = new LocalBinder();
    /**
     * Starts at zero, so isActive is false until the first registerActivity, and each
     * register/unregister pair returns it to its earlier value.
     */
    private AtomicInteger activeActvities = new AtomicInteger(0);

    public void registerActivity(){
        Timber.d("Registered services: " + activeActvities.incrementAndGet());
    }

    public void unRegisterActivity(){
        Timber.d("Registered services: " + activeActvities.decrementAndGet());
    }

    public boolean isActive(){
        return activeActvities.get() > 0;
    }

    /**
     * Hands out the service object itself rather than a proxy, so a client's cast to LocalBinder
     * only works within this service's own process.
     */
    public class LocalBinder extends Binder {
        public ApplicationStateService getService() {
            return ApplicationStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means the system will not call onRebind when clients bind again after
        // all of them have unbound.
        return false;
    }
}
