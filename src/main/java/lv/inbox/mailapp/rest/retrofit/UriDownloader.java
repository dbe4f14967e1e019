package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;

import java.io.File;

import rx.Observable;

/**
 * Downloads a file from a URI. Emits number of bytes downloaded onto
 * {@link rx.Observable}.
 */
public interface UriDownloader {

    /**
     * Emits a running byte count while writing to outFile; when outFile exists and forceUpdate is
     * false it completes without downloading.
     */
    Observable<Long> download(String uri, File outFile, boolean forceUpdate);

    interface Factory {
        UriDownloader create(Account account);
    }

}
