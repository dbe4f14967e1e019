/*
 * Implements MailerApiService with OkHttp requests built by hand instead of through Retrofit. The
 * constructor derives a dedicated client from the shared one, adding a logging interceptor and an
 * authenticating interceptor for the account. send and saveDraft both post the prepared multipart
 * body through that client, to URLs built from the configured endpoint. Each call blocks inside
 * Observable.create, so the request runs on whatever thread subscribes.
 */
package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;
import android.content.Context;

import com.github.dmstocking.optional.java.util.Optional;

import java.util.Collections;
import java.util.HashMap;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.HttpException;

import rx.Observable;

import timber.log.Timber;

public class OkMailerApiService implements MailerApiService {
    private static final String TAG = "OkMailerApiService";
    private final Account account;
    private final AppConf appConf;
    private final OkHttpClient client;

    public OkMailerApiService(Account acc,
                              Context context,
                              AppConf appConf,
                              OkHttpClient okHttpClient,
                              AuthenticationHelper authHelper) {

        // Passed to the authenticating interceptor as extra headers, carrying the device id from
        // AndroidUtils.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Client-Id", AndroidUtils.getId(context));

        HttpLoggingInterceptor logInter = new HttpLoggingInterceptor(message -> Timber.tag(TAG).d(message));
        // At level NONE the interceptor logs nothing; raising the level sends request and response
        // lines to Timber under this class's tag.
        logInter.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The client is limited to HTTP/1.1. Its user agent comes from AppConf.get(context), while
        // the endpoint comes from the injected appConf.
        this.client = okHttpClient.newBuilder().addInterceptor(logInter).addInterceptor(new ServiceBuilder.AuthenticatedInterceptor(AppConf.get(context).getUA(), authHelper, headers, Optional.of(acc))).protocols(Collections.singletonList(Protocol.HTTP_1_1)).build();
        this.appConf = appConf;
        this.account = acc;
    }

    @Override
    public Observable<Response> send(RequestBody request) {
        return Observable.create(streamSubscriber -> {
            String url = appConf.getMapiEndpoint() + "/message/send";
            Request request1 = new okhttp3.Request.Builder().url(url).post(request).build();

            Timber.tag(TAG).d("Request: %s", request1.toString());
            try {
                Response response = client.newCall(request1).execute();
                // Only exactly 200 counts as success; any other code, 201 included, becomes an
                // HttpException carrying the error body.
                if (response.code() != 200) {
                    streamSubscriber.onError(new HttpException(retrofit2.Response.error(response.code(), response.body())));
                } else {
                    streamSubscriber.onNext(response);
                }
            } catch (Throwable t) {
                Timber.tag(TAG).e("Got error on post: " + t.getMessage() + ", " + t.getClass().getSimpleName());
                streamSubscriber.onError(t);
            }
            streamSubscriber.onCompleted();
        });
    }

    @Override
    public Observable<Response> saveDraft(RequestBody request, String saveToFolder) {
        return Observable.create(streamSubscriber -> {
            // The folder name is URL-encoded, but account.name is inserted as is. For folder
            // "Drafts" the URL is the endpoint plus /mailbox/{account}/folders/Drafts/messages.
            String url = appConf.getMapiEndpoint() + "/mailbox/" + account.name + "/folders/" + StringUtils.urlencode(saveToFolder) + "/messages";
            Request request1 = new okhttp3.Request.Builder().url(url).post(request).build();

            Timber.tag(TAG).d("Request: %s", request1.toString());
            try {
                // There is no status check here: every response is emitted, so the caller must
                // test the code itself.
                Response response = client.newCall(request1).execute();

                Timber.tag(TAG).d("Got Response: %s", response.body().string());

                streamSubscriber.onNext(response);
            } catch (Throwable t) {
                streamSubscriber.onError(t);
            }
            streamSubscriber.onCompleted();
        });
    }
}
