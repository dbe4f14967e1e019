/*
 * Bridges Android broadcasts to an RxJava 1 Observable. Each subscription registers its own
 * receiver and pushes every matching intent to that subscriber until it unsubscribes.
 */
package lv.inbox.rx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import rx.Emitter;
import rx.Observable;

public class RxBroadcast {

    /**
     * Emits every broadcast matching the filter while subscribed; unsubscribing unregisters the
     * receiver. The receiver is not exported, so only the app's own broadcasts arrive.
     */
    public static Observable<Intent> fromBroadcast(Context context, IntentFilter filter) {
        // BUFFER mode queues, without an upper bound, any intents that arrive before the
        // subscriber requests them.
        return Observable.create(emitter -> {
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The receiver is registered without a handler, so onReceive, and with it
                    // onNext, runs on the main thread.
                    emitter.onNext(intent);
                }
            };
            emitter.setCancellation(() -> context.unregisterReceiver(receiver));
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }, Emitter.BackpressureMode.BUFFER);
    }
}
