/*
 * Builds Retrofit service instances that use an RxJava call adapter, a Gson converter by default,
 * and an OkHttp client from MailAppModule with a header-adding interceptor. Settings are gathered
 * through chained setters and read when build() or buildWithCache() runs. build() installs
 * AuthenticatedInterceptor, which sets the user agent and extra headers, attaches a bearer token
 * for the optional account and retries once after a 401. buildWithCache() installs
 * BaseHeaderInterceptor, which sets only the user agent and extra headers, and adds a cookie jar
 * persisted in shared preferences.
 */
package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.github.dmstocking.optional.java.util.Optional;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.MailAppModule;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.StringUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Variation of {@link retrofit2.Retrofit.Builder} with default settings attached
 * for base url and {@link retrofit2.adapter.rxjava.RxJavaCallAdapterFactory}.
 */
@SuppressWarnings("WeakerAccess")
public class ServiceBuilder {
    private static final String TAG =
            "lv.inbox.mailapp.rest.retrofit.ServiceBuilder";

    private String baseUrl;
    private CallAdapter.Factory callAdapterFactory;
    private Converter.Factory converterFactory;
    private String userAgent;
    private boolean cacheEnabled = true;
    private final AuthenticationHelper authenticationHelper;
    private final Context context;
    private final Optional<Account> accountOption;
    /**
     * This map is handed by reference to the interceptors made in build() and buildWithCache().
     * Headers added after building therefore still reach requests from services already built.
     */
    private Map<String, String> addHeaders = new HashMap<>();

    /**
     * Uses the given user agent and adds no X-Client-Id or X-User-Id headers, unlike the
     * constructors below. The converter starts as Gson.
     */
    public ServiceBuilder(String baseUrl,
                          AuthenticationHelper authenticationHelper,
                          Context context, Optional<Account> accountOption,
                          String userAgent) {
        callAdapterFactory = RxJavaCallAdapterFactory.create();
        this.baseUrl = baseUrl;
        this.authenticationHelper = authenticationHelper;
        this.context = context;
        this.accountOption = accountOption;
        converterFactory = GsonConverterFactory.create();
        setUserAgent(userAgent);
    }


    /**
     * Factory interfaces for creating builders per base URL and optional account; AdsFactory also
     * takes an explicit user agent.
     */
    public interface Factory {
        ServiceBuilder create(String baseUrl, Optional<Account> accountOption);
    }

    public interface AdsFactory {
        ServiceBuilder create(String baseUrl, Optional<Account> accountOption, String userAgent);
    }

    public ServiceBuilder(@NonNull String baseUrl,
                          @NonNull AuthenticationHelper authenticationHelper,
                          @NonNull Context context, Optional<Account> accountOption) {
        this(baseUrl, authenticationHelper, context, accountOption, GsonConverterFactory.create());
    }

    /**
     * Takes the user agent from AppConf and adds X-Client-Id for the device. It also adds
     * X-User-Id with the account name when an account is present.
     */
    public ServiceBuilder(@NonNull String baseUrl,
                   @NonNull AuthenticationHelper authenticationHelper,
                   @NonNull Context context,
                   Optional<Account> accountOption, Converter.Factory converterFactory) {
        callAdapterFactory = RxJavaCallAdapterFactory.create();
        this.baseUrl = baseUrl;
        this.authenticationHelper = authenticationHelper;
        this.context = context;
        this.accountOption = accountOption;
        this.converterFactory = converterFactory;
        setUserAgent(AppConf.get(context).getUA());
        addHeader("X-Client-Id", AndroidUtils.getId(context));
        accountOption.ifPresent(account -> addHeader("X-User-Id", account.name));
    }

    public ServiceBuilder disableCache() {
        this.cacheEnabled = false;
        return this;
    }


    public ServiceBuilder setCallAdapterFactory(CallAdapter.Factory factory) {
        this.callAdapterFactory = factory;
        return this;
    }

    public ServiceBuilder setConverterFactory(Converter.Factory factory) {
        this.converterFactory = factory;
        return this;
    }

    public ServiceBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * A repeated name replaces the earlier value, because headers live in a map, so each name is
     * sent with one value.
     */
    public ServiceBuilder addHeader(String name, String value) {
        addHeaders.put(name, value);
        return this;
    }

    /**
     * Each call makes a new OkHttpClient and Retrofit instance. Setters called later affect only
     * services built afterwards, except headers, which share the map.
     */
    public <T> T build(Class<T> type) {
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl could not be null");
        }
        OkHttpClient httpClient = ServiceBuilder.builder(context,
                new AuthenticatedInterceptor(userAgent, authenticationHelper, addHeaders, accountOption), cacheEnabled)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterFactory)
                .build();
        return retrofit.create(type);
    }

    public static OkHttpClient.Builder builder(Context context, Interceptor interceptor) {
        return builder(context, interceptor, Boolean.TRUE);
    }

    /**
     * The logging interceptor comes after the given one, so it sees the rewritten request, but its
     * level is NONE and it prints nothing.
     */
    public static OkHttpClient.Builder builder(Context context, Interceptor interceptor, Boolean cacheEnabled) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                message -> Timber.tag("ServiceBuilder").d(message));
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return MailAppModule.okHttpClientBuilder()
                .addInterceptor(interceptor)
                .addInterceptor(logging);
    }

    public <T> T buildWithCache(Class<T> type) {
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl could not be null");
        }
        // BaseHeaderInterceptor adds no Authorization header and does no 401 retry, so any session
        // here rests on the cookie jar.
        OkHttpClient httpClient = ServiceBuilder.builderWithCache(context,
                new BaseHeaderInterceptor(userAgent, addHeaders),
                cacheEnabled).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterFactory)
                .build();
        return retrofit.create(type);
    }

    public static OkHttpClient.Builder builderWithCache(Context context, Interceptor interceptor, Boolean cacheEnabled) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                message -> Timber.tag("ServiceBuilder").d(message));
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // SetCookieCache holds cookies in memory and SharedPrefsCookiePersistor saves them to
        // shared preferences, so they outlive the process.
        PersistentCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        return MailAppModule.okHttpClientBuilder()
                .addInterceptor(interceptor)
                .cookieJar(cookieJar)
                .addInterceptor(logging);
    }

    /**
     * Rewrites every request with the configured user agent and extra headers. Extra headers are
     * appended with addHeader, so a name already on the request is sent twice.
     */
    public static class BaseHeaderInterceptor implements Interceptor {

        private final String userAgent;
        private final Map<String,String> headers;

        public BaseHeaderInterceptor(@NonNull String userAgent, @NonNull Map<String,String> addHeaders) {
            this.userAgent = userAgent;
            headers = addHeaders;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // Removing the header first leaves the configured User-Agent as the only one,
            // replacing OkHttp's default.
            Request.Builder builder = original.newBuilder().removeHeader("User-Agent");
            builder.addHeader("User-Agent", userAgent);
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Adds the user agent, the extra headers and a bearer token for the optional account to every
     * request. After a 401 it invalidates the token and sends the request once more with a newly
     * fetched one.
     */
    public static class AuthenticatedInterceptor implements Interceptor {

        private final String userAgent;
        private final AuthenticationHelper authenticationHelper;
        private final Optional<Account> account;
        private final Map<String, String> headers;
        private final Timber.Tree log =
                Timber.tag("lv.inbox.mailapp.rest.retrofit.AuthenticatedInterceptor");


        public AuthenticatedInterceptor(@NonNull String userAgent,
                                        @NonNull AuthenticationHelper authenticationHelper,
                                        @NonNull Map<String, String> addHeaders,
                                        Optional<Account> account) {
            this.userAgent = userAgent;
            headers = addHeaders;
            this.authenticationHelper = authenticationHelper;
            this.account = account;
        }

        /**
         * Runs for the first attempt and again for the retry, so each run asks
         * AuthenticationHelper for the token anew. getAccessTokenBlocking is called on the OkHttp
         * calling thread.
         */
        private Request requestBuilder(Chain chain) {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            builder.removeHeader("User-Agent");
            builder.header("User-Agent", userAgent);
            log.d("Intercepted account: " + this.account);
            // Tags crash reports with the account name passed through sha1Encode, or with an empty
            // string when there is no account.
            FirebaseCrashlytics.getInstance().setCustomKey("account", this.account.map(a->StringUtils.sha1Encode(a.name)).orElse(""));
            // No Authorization header is added when there is no account or the helper returns
            // null.
            Optional<String> aauth = this.account
                    .flatMap(acc -> Optional.ofNullable(authenticationHelper.getAccessTokenBlocking(acc)));
            aauth.ifPresent(
                    accessToken -> builder.addHeader("Authorization", "Bearer " + accessToken)
            );
            // header() replaces any value already set, so these entries override the caller's
            // headers, unlike in BaseHeaderInterceptor.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            log.d(builder + ", with token: " + aauth.isPresent());
            return builder.build();
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(requestBuilder(chain));
            log.d("Response: " + response.toString());
            // On a 401, the token in use is read and invalidated and the first response is closed.
            // A new token is then requested, and the rebuilt request is sent one more time.
            if (response.code() == 401) {
                Optional<String> optionalExpiredAuth = this.account
                        .flatMap(acc -> Optional.ofNullable(authenticationHelper.getAccessTokenBlocking(acc)));
                optionalExpiredAuth.ifPresent(authenticationHelper::invalidateAccessToken);
                try {
                    response.close();
                    // account.get() throws when no account is present. That exception, and any
                    // failure of the retry, goes to the catch below, which only logs it.
                    authenticationHelper.getAccessTokenBlocking(account.get());
                    response = chain.proceed(requestBuilder(chain));
                    log.d("Response: " + response.toString());
                    // A second 401 invalidates optionalExpiredAuth again, which is the value read
                    // before the retry. The 401 response is still returned to the caller.
                    if (response.code() == 401) {
                        optionalExpiredAuth.ifPresent(authenticationHelper::invalidateAccessToken);
                    }
                } catch (Exception e) {
                    log.d(e + ", token present: " + optionalExpiredAuth.isPresent());
                }
            }
            return response;
        }
    }
}
