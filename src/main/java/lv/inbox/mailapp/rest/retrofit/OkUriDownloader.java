/*
 * Implements UriDownloader by streaming an HTTP GET response into a file and reporting progress
 * through an RxJava Observable. The constructor derives a private OkHttpClient from the injected
 * one. That client has a 60-second read timeout and ServiceBuilder.AuthenticatedInterceptor, so
 * requests carry a bearer token for the given account. download() first removes any access_token
 * query parameter. The returned Observable then runs the blocking request and copy on the
 * subscribing thread, emitting a running counter after each chunk and ending with onCompleted or
 * onError.
 */
package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.github.dmstocking.optional.java.util.Optional;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Arrays;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * Downloads a Uri using OkHttp client. Emits bytes downloaded through the
 * Observable. Emits Throwable error on exception.
 */
public class OkUriDownloader implements UriDownloader {

    private final AppConf appConf;
    private final OkHttpClient client;
    private static final String TAG = "lv.inbox.mailapp.rest.retrofit.UriDownloader";
    private final AuthenticationHelper authenticationHelper;
    private final Account account;

    public OkUriDownloader(Account account,
                           Context context,
                           AppConf appConf,
                           OkHttpClient client,
                           AuthenticationHelper authenticationHelper) {
        this.appConf = appConf;
        this.authenticationHelper = authenticationHelper;
        this.account = account;
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Client-Id", AndroidUtils.getId(context));
        // newBuilder() keeps the injected client's connection pool and settings. The interceptor
        // gets the X-Client-Id header map, the user agent from AppConf and the account, and asks
        // for the account's token on each request.
        this.client = client
                .newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ServiceBuilder.AuthenticatedInterceptor(
                        AppConf.get(context).getUA(),
                        authenticationHelper,
                        headers,
                        Optional.of(account)))
                .build();
    }

    @Override
    public Observable<Long> download(String uri, File outFile, boolean forceUpdate) {
        // This runs before the Observable exists, so a uri that HttpUrl cannot parse fails at call
        // time rather than through onError. Removing access_token keeps a token in the link out of
        // the request, since the interceptor adds the Authorization header.
        final String uriAsString = stripAccessToken(uri);
        return Observable.create(subscriber -> {
            InputStream is = null;
            BufferedInputStream bis = null;
            OutputStream os = null;
            try {
                Response response;

                // An existing file counts as already downloaded: the Observable completes with no
                // onNext unless forceUpdate asks for a fresh copy.
                if (outFile.exists() && !forceUpdate) {
                    subscriber.onCompleted();
                    return;
                }

                // FORCE_NETWORK bypasses any OkHttp response cache, so the bytes always come from
                // the server.
                Request downloadRequest = new Request.Builder()
                        .url(uriAsString)
                        .get()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
                response = client.newCall(downloadRequest).execute();

                // Any status other than 200, including other 2xx codes, becomes an error carrying
                // the code, and outFile is not opened.
                if (response.code() != 200) {
                    subscriber.onError(new Exception("Attachment download failed with code: " + response.code()));
                    return;
                }
                is = response.body().byteStream();
                try {
                    bis = new BufferedInputStream(is);
                    os = new FileOutputStream(outFile);

                    // This is the value emitted after each chunk. It starts at 1, so a first read
                    // of 32768 bytes emits 32769.
                    long count = 1;
                    int bytesRead;
                    byte[] buffer = new byte[32 * 1024];
                    while ((bytesRead = bis.read(buffer)) != -1) {
                        os.write(Arrays.copyOf(buffer, bytesRead));
                        count += bytesRead;
                        subscriber.onNext(count);
                    }

                    subscriber.onCompleted();
                } catch (Throwable t) {
                    Log.e(TAG, "Error while downloadgin", t);
                    // Deleting the partial file stops a later call without forceUpdate from
                    // treating it as a finished download.
                    outFile.delete();
                    subscriber.onError(t);
                } finally {
                    try {
                        // Closing bis also closes the response stream it wraps. Close failures are
                        // only logged, because the subscriber has already been notified.
                        if (bis != null) bis.close();
                        if (os != null) os.close();
                    } catch (Throwable e) {
                        Log.e(TAG, "Got error while closing resources", e);
                    }
                }
            } catch (Throwable t) {
                // Failures before streaming starts, or escaping the error handling above
                Log.e(TAG, "Error while on file ops", t);
                subscriber.onError(t);
            }
        });
    }

    private static String stripAccessToken(String uri) {
        HttpUrl url = HttpUrl.parse(uri);
        HttpUrl.Builder builder = url.newBuilder();
        return builder.removeAllQueryParameters("access_token").build().toString();
    }
}
