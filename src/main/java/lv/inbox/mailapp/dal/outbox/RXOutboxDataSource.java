/*
 * Wraps OutboxDataSource queries as RxJava Observables that run the query when subscribed, emit
 * one result and then complete.
 */
package lv.inbox.mailapp.dal.outbox;

import android.accounts.Account;
import android.database.Cursor;

import rx.Observable;

public class RXOutboxDataSource {

    private final OutboxDataSource ds;

    public RXOutboxDataSource(OutboxDataSource ds) {
        this.ds = ds;
    }

    /**
     * Builds an instance for a given account email string.
     */
    public interface Factory {
        RXOutboxDataSource create(String currentAccountEmail);
    }

    /**
     * Each subscription runs a fresh query and emits a new cursor, which the subscriber must
     * close.
     */
    public Observable<Cursor> getCursorAll() {
        return Observable.create(subscriber -> {
            subscriber.onNext(ds.getCursorAll());
            subscriber.onCompleted();
        });
    }

    public Observable<Cursor> getCursorAllBy(Account account) {
        return Observable.create(subscriber -> {
            subscriber.onNext(ds.getCursorBy(account));
            subscriber.onCompleted();
        });
    }

    /**
     * An exception from the lookup is delivered through onError instead of being thrown out of
     * subscribe.
     */
    public Observable<OutboxItem> findById(long id) {
        return Observable.create(subscriber -> {
            try {
                subscriber.onNext(ds.findById(id));
            } catch (Exception e) {
                subscriber.onError(e);
            }
            subscriber.onCompleted();
        });
    }
}
