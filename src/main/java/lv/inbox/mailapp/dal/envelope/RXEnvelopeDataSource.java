/*
 * Wraps each blocking EnvelopeDataSource call in an RxJava 1 Observable, so the query or update
 * runs when a subscriber subscribes, not when the method is called. Each wrapper emits the data
 * source's result as its one item, and anything the call throws is passed to onError.
 * deleteByRowids is the exception: it builds a sequential chain of single-row deletes and also
 * subscribes to that chain itself to notify observers. The other methods keep no state beyond the
 * wrapped data source.
 */
package lv.inbox.mailapp.dal.envelope;

import android.database.Cursor;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.EnvelopeKey;

import rx.Observable;

public class RXEnvelopeDataSource {
    /**
     * The blocking data source that every Observable here calls on subscription.
     */
    private final EnvelopeDataSource ds;

    public RXEnvelopeDataSource(EnvelopeDataSource ds) {
        this.ds = ds;
    }

    /**
     * Emits the Integer that the data source returns for deleting the folder's rows.
     */
    public Observable<Integer> deleteMessageByFolder(final String folder) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.deleteMessageByFolder(folder));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<long[]> getAllMaguidsInFolder(final String folder) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getAllMaguidsInFolder(folder));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Calls getAllUnreadEnvelopeKeysKeysInFolder, so it emits EnvelopeKey values rather than bare
     * ids, unlike getUnreadMaguidsInFolder.
     */
    public Observable<EnvelopeKey[]> getAllUnreadMaguidsInFolder(final String folder) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getAllUnreadEnvelopeKeysKeysInFolder(folder));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<long[]> getUnreadMaguidsInFolder(final String folder) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getUnreadMaguidsInFolder(folder));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<EnvelopeKey[]> getEnvelopeKeysByRowIds(long[] rowids) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getEnvelopeKeysByRowIds(rowids));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<Envelope[]> getEnvelopesByRowIds(long[] rowids) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getEnvelopesByRowIds(rowids));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Used by deleteByRowids, which retries each instance separately.
     */
    public Observable<Integer> deleteRowById(final long rowid) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.deleteRowById(rowid));
            } catch (Throwable t) {
                e.onError(t);
            } finally {
                e.onCompleted();
            }
        });
    }

    /**
     * Builds one delete Observable per row id, each retried up to three more times after an error,
     * and merges them with a concurrency of 1 so the deletes run one after another in array order.
     * toList().map emits how many inner calls produced an item, not the sum of the returned
     * counts; for rowids {4, 8, 15} where all three succeed, it emits 3. An empty array gives 0.
     */
    public Observable<Integer> deleteByRowids(long[] rowids) {
        Observable o;

        List<Observable<Integer>> delObservables = new LinkedList<>();
        for (long rowid : rowids) {
            delObservables.add(deleteRowById(rowid).retry(3));
        }

        o = Observable.merge(delObservables, 1).toList().map(integers -> integers.size());
        // This subscription starts the deletes straight away and calls notifyChange only when the
        // count is above zero. Its empty error handler drops failures, so they never reach this
        // subscriber.
        o.filter(a -> ((Integer) a).intValue() > 0).forEach(integer -> ds.notifyChange(), t -> { });

        return o;
    }

    /**
     * Passes the whole rowids array and flag to the data source in one call and emits the Integer
     * it returns.
     */
    public Observable<Integer> addFlag(final long[] rowids, final int flag) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.addFlag(rowids, flag));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<Integer> setEnvelopeState(long[] rowids, int state) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.setEnvelopeState(rowids, state));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Single-row overload of the array version above; it emits the data source's return value for
     * that one id.
     */
    public Observable<Integer> setEnvelopeState(long id, int state) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.setEnvelopeState(id, state));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Emits the ids that the data source returns for the given folder and state.
     */
    public Observable<long[]> idsForState(String folder, int state) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.idsForState(folder, state));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<Integer> removeFlag(final long[] rowids, final int flag) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.removeFlag(rowids, flag));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<long[]> getMsgUidsByRowIds(long[] rowids) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getMsgUidsByRowIds(rowids));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<Integer> deleteByMsgUids(final String folder, final long[] msguids) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.deleteByMsgUids(folder, msguids));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * limit caps how many uids the data source returns.
     */
    public Observable<long[]> getEmptyMsgUids(final String folder, final int limit) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getEmptyMsgUids(folder, limit));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Asks for at most one uid, because only the presence of one matters; an empty array maps to
     * false.
     */
    public Observable<Boolean> hasEmptyMessages(final String folder) {
        return getEmptyMsgUids(folder, 1).map(l -> l.length > 0);
    }

    /**
     * When the data source returns null, nothing is emitted and the stream only completes, so
     * subscribers must allow for an empty result instead of a null item.
     */
    public Observable<Envelope> getEnvelopeByRowId(final long rowid) {
        return Observable.create(e -> {
            try {
                Envelope env = ds.getEnvelopeByRowId(rowid);
                if (null != env) {
                    e.onNext(env);
                }
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * The emitted Cursor belongs to the subscriber, which has to close it.
     */
    public Observable<Cursor> getSingleEnvelopeCursor(final long rowid) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getSingleEnvelopeCursor(rowid));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    public Observable<Cursor> getCursorForRowIds(final long[] rowids, final int flag) {
        return Observable.create(e -> {
            try {
                e.onNext(ds.getCursorForRowIds(rowids, flag));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * query is passed through unchanged and may be null.
     */
    public Observable<Cursor> getCursorForEnvelopesByFolderFlagAndQuery(final String folder,
                                                                        final int flag,
                                                                        @Nullable final String query) {
        return Observable.create(e -> {
            try {
                e.onNext(
                        ds.getCursorForEnvelopesByFolderFlagAndQuery(
                                folder,
                                flag,
                                query
                        ));
            } catch (Throwable t) {
                e.onError(t);
            }
            e.onCompleted();
        });
    }

    /**
     * Builds a data source bound to one folder name.
     */
    public interface Factory {
        RXEnvelopeDataSource create(String folder);
    }
}
