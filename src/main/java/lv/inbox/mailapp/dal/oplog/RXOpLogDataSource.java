/*
 * Wraps OpLogDataSource writes in RxJava 1 Observables, so each op-log row is inserted on
 * subscription. deleteMessage groups keys by folder, writes one delete row per folder in sequence,
 * and turns each folder's failure into a null item so the other folders still run. The other
 * public methods emit at most one item: purgeAll emits null, flagMessage emits the keys it was
 * given, and moveMessage emits nothing.
 */
package lv.inbox.mailapp.dal.oplog;

import android.accounts.Account;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lv.inbox.mailapp.rest.model.EnvelopeKey;

import rx.Observable;

public class RXOpLogDataSource {


    private final OpLogDataSource ds;

    public RXOpLogDataSource(OpLogDataSource ds) {
        this.ds = ds;
    }

    /**
     * Emits no item; success is signalled only by completion.
     */
    private Observable<Void> deleteMessagesByFolder(final String folder, final long[] msguids) {
        return Observable.create(e -> {
            try {
                ds.deleteMessagesByFolder(folder, msguids);
                e.onCompleted();
            } catch (Throwable t) {
                e.onError(t);
            } finally {
                e.onCompleted();
            }
        });
    }

    public Observable<Void> purgeAll(final String folder) {
        return Observable.create(e -> {
            try {
                ds.purgeAll(folder);
                e.onNext(null);
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<Void> deleteMessage(EnvelopeKey[] keys) {
        // The folder grouping and the long[] conversion repeat those in
        // OpLogDataSource.flagMessage, so each folder gets its own delete row.
        List<Observable<Void>> del_calls = new LinkedList<>();
        Map<String, List<Long>> messages = ds.getMessagesByFolder(keys);
        for (String folder : messages.keySet()) {
            List<Long> longs = messages.get(folder);
            Long[] objs = (Long[]) longs.toArray(new Long[longs.size()]);
            long[] msguids = new long[objs.length];
            for (int i = 0; i < objs.length; i++) {
                msguids[i] = objs[i];
            }
            // Each folder's insert is retried up to three more times; if it still fails,
            // onErrorReturn emits a null and completes, so one folder's failure does not stop the
            // others.
            del_calls.add(deleteMessagesByFolder(folder,
                                                 msguids).retry(3).onErrorReturn(_null -> null));
        }

        // A concurrency of 1 inserts the folders' rows one at a time instead of in parallel.
        return Observable.merge(del_calls, 1);
    }


    /**
     * Emits the same keys array it was given, so later steps can go on using those messages.
     */
    public Observable<EnvelopeKey[]> flagMessage(EnvelopeKey[] keys, int flag, boolean do_flag) {
        return Observable.create(e -> {
            try {
                ds.flagMessage(keys, flag, do_flag);
                e.onNext(keys);
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * @return Unless an error occurred there's no value on the observable
     */
    public Observable<Void> moveMessage(String fromFolder, String toFolder, long[] msguids) {
        return Observable.create(e -> {
            try {
                ds.moveMessage(fromFolder, toFolder, msguids);
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Builds an instance bound to one account.
     */
    public interface Factory {
        RXOpLogDataSource create(Account account);
    }
}
