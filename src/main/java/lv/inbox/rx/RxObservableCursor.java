/*
 * Re-queries a cursor whenever content under a URI changes. On subscribe it emits factory.create()
 * at once, then emits a fresh cursor for every notification from RxContentObserver.
 */
package lv.inbox.rx;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import rx.Observable;

public class RxObservableCursor {

    public static Observable<Cursor> fromCursorFactory(
        Context context,
        Uri providerUri,
        Handler handler,
        CursorFactory factory
    ) {
        return Observable.create(subscriber -> {
            subscriber.onNext(factory.create());
            // Adding the inner subscription to the outer subscriber means unsubscribing the cursor
            // stream also unregisters the content observer; nothing here closes emitted cursors,
            // so the subscriber owns each one.
            subscriber.add(
                RxContentObserver.fromContentUri(context, providerUri, handler)
                    .onBackpressureLatest()
                    .subscribe(aBoolean -> subscriber.onNext(factory.create()))
            );
        });
    }

    public interface CursorFactory {
        Cursor create();
    }
}
