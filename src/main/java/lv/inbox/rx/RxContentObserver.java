/*
 * Wraps OnSubscribeObserverRegister in an Observable; under LATEST backpressure a slow subscriber
 * skips stale change flags and gets only the newest pending one.
 */
package lv.inbox.rx;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import rx.Emitter;
import rx.Observable;

public class RxContentObserver {

    public static rx.Observable<Boolean> fromContentUri(Context context, Uri providerUri, Handler handler) {
        return rx.Observable.create(new OnSubscribeObserverRegister(context.getContentResolver(), providerUri,
                handler), Emitter.BackpressureMode.LATEST);
    }
}
