/*
 * Turns content-change notifications for one URI into Boolean emissions on an RxJava Emitter. On
 * each subscription, call builds a new ContentObserver that forwards the selfChange flag to the
 * emitter. It then attaches cleanup that unregisters that observer when the emitter is
 * unsubscribed, and only then registers the observer with the ContentResolver. The resolver, URI
 * and Handler are fixed per instance, so one instance can serve many subscriptions, each with its
 * own observer.
 */
package lv.inbox.rx;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import rx.Emitter;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

public class OnSubscribeObserverRegister implements Action1<Emitter<Boolean>> {

    public final ContentResolver contentResolver;
    public final Uri providerUri;
    public final Handler handler;

    public OnSubscribeObserverRegister(ContentResolver contentResolver, Uri providerUri, Handler handler) {
        this.contentResolver = contentResolver;
        this.providerUri = providerUri;
        this.handler = handler;
    }

    @Override
    public void call(Emitter<Boolean> subscriber) {
        // The Handler given to the observer decides which thread runs onChange, so values reach
        // the emitter on that thread.
        final ContentObserver observer = new ContentObserver(handler) {

            @Override
            public boolean deliverSelfNotifications() {
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Only the selfChange flag is forwarded, so a subscriber learns that something
                // changed, not what changed.
                subscriber.onNext(selfChange);
            }

            // This overload exists only from API 16, and the changed URI is not passed on.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                subscriber.onNext(selfChange);
            }
        };

        // Either hook unregisters this same observer, so the resolver stops calling it once the
        // emitter is unsubscribed.
        Subscription subscription = Subscriptions.create(() -> contentResolver.unregisterContentObserver(observer));

        subscriber.setCancellation(() -> contentResolver.unregisterContentObserver(observer));

        subscriber.setSubscription(subscription);

        // Registration comes after the cleanup is attached; passing true also reports changes to
        // URIs below providerUri, for example providerUri/7.
        contentResolver.registerContentObserver(providerUri, true, observer);
    }
}
