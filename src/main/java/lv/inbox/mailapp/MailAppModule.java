/*
 * Dagger module that builds the app's services, data sources and factories from a single Context
 * held for the module's life. Providers call each other directly rather than through injection, so
 * each call builds a fresh graph; e.g. authenticationHelper() calls prefs(), appConf() and
 * accountManager(), and prefs() calls appConf() again. Factories return lambdas that capture the
 * module and build their object per account when invoked. okHttpClientBuilder is the base of the
 * mailer, downloader and banner clients built here.
 */
package lv.inbox.mailapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.android.avatar.GravatarAvatarProvider;
import lv.inbox.android.avatar.LetterTileProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;
import lv.inbox.mailapp.activity.message.action.SpamFolderActions;
import lv.inbox.mailapp.activity.message.action.UnsubscribeAction;
import lv.inbox.mailapp.dal.contact.ContactDataSource;
import lv.inbox.mailapp.dal.contact.ContactHelper;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.OpLogDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.retrofit.CachedMessageApiService;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.rest.retrofit.OkMailerApiService;
import lv.inbox.mailapp.rest.retrofit.OkUriDownloader;
import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.rest.retrofit.UriDownloader;
import lv.inbox.mailapp.sync.ContactObservingImporter;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacade;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.sync.contacts.DefaultLocalAddressBook;
import lv.inbox.mailapp.sync.contacts.ExportContactResolver;
import lv.inbox.mailapp.sync.contacts.ImportContactResolver;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.sync.contacts.LocalContactResolver;
import lv.inbox.mailapp.sync.contacts.NoopLocalAddressBook;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;
import lv.inbox.mailapp.util.log.LogcatLogger;
import lv.inbox.mailapp.util.log.Logger;
import lv.inbox.mailapp.versioncheck.VersionService;
import lv.inbox.v2.FirebaseDatabaseHelper;
import lv.inbox.v2.MailAppDatabase;
import lv.inbox.v2.compat.CoroutineEnvelopeDataSource;
import lv.inbox.v2.compat.CoroutineOpLogDataSource;
import lv.inbox.v2.folders.data.FolderRepository;
import lv.inbox.v2.folders.data.FolderSync;
import lv.inbox.v2.rest.AdsBannerService;
import lv.inbox.v2.rest.UserDataApiService;
import lv.inbox.v2.sync.contacts.ContactSyncer;
import lv.inbox.v2.sync.userdata.UserDataSyncer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Providers of the legacy component (DaggerMailAppComponent). Nothing is scoped: every call builds
 * a new object around the application context; shared state lives in the Android services,
 * preferences and databases those objects open.
 */
@Module
public class MailAppModule {

    private final Context context;

    public MailAppModule(Context context) {
        this.context = context;
    }

    /**
     * Base of every HTTP client of the app. When the system property inbox.server is set (e.g.
     * http://127.0.0.1:8089), requests to *.example hosts go to that server instead, with the
     * host they were meant for in the X-Original-Host header.
     */
    public static OkHttpClient.Builder okHttpClientBuilder() {
        // The interceptor reads the property on every request, so setting or clearing it at
        // runtime takes effect without rebuilding the client.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String server = System.getProperty("inbox.server");
            // Only the host suffix is checked: every host ending in .example is redirected, and
            // all other requests, or all of them while the property is unset, pass through
            // untouched.
            if (server == null || !request.url().host().endsWith(".example")) {
                return chain.proceed(request);
            }
            // HttpUrl.get throws IllegalArgumentException if the property is not a valid http or
            // https URL, which fails only that request.
            HttpUrl target = HttpUrl.get(server);
            return chain.proceed(request.newBuilder()
                    .url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                    .header("X-Original-Host", request.url().host())
                    .build());
        });
    }

    /**
     * The banner service is only used for calls with full URLs, so it needs no account.
     */
    public static AdsBannerService adsBannerService(String baseUrl) {
        // Every call builds a new client and Retrofit instance with a Gson converter.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AdsBannerService.class);
    }

    @Provides
    public Context context() {
        // Returns the context exactly as it was passed to the constructor.
        return context;
    }

    @Provides
    public Application application() {
        // The cast assumes the application context is the Application object; anything else throws
        // ClassCastException.
        return (Application) context.getApplicationContext();
    }

    @Provides
    public AccountManager accountManager() {
        return AccountManager.get(context);
    }

    @Provides
    public ContentResolver contentResolver() {
        return context.getContentResolver();
    }

    @Provides
    public AppConf appConf() {
        // A new AppConf is built on every call, so each provider that uses it gets its own
        // instance.
        return new AppConf(context);
    }

    @Provides
    public Prefs prefs() {
        return new Prefs(context, appConf());
    }

    @Provides
    public Gson gson() {
        return new Gson();
    }

    @Provides
    public Logger logger() {
        return new LogcatLogger();
    }

    @Provides
    public AuthenticationHelper authenticationHelper() {
        return new AuthenticationHelper(context, prefs(), appConf(), accountManager());
    }

    @Provides
    public SyncPermissions inboxPermissions() {
        return new SyncPermissions(prefs());
    }

    @Provides
    public MailSyncRequester mailSyncRequester() {
        return new MailSyncRequester();
    }

    @Provides
    public UserPrefs.Factory getUserPrefsFactory() {
        // Each call of the factory builds a UserPrefs for the given account.
        return account -> new UserPrefs(context, account);
    }

    @Provides
    public ServiceBuilder.Factory serviceBuilderFactory() {
        // Each create builds a new AuthenticationHelper along with the builder.
        return (baseUrl, accountOption) -> new ServiceBuilder(baseUrl, authenticationHelper(), context, accountOption);
    }

    @Provides
    public ServiceBuilder.AdsFactory serviceBuilderAdsFactory() {
        // Same as the plain factory, plus the user agent that the ads variant takes.
        return (baseUrl, accountOption, userAgent) -> new ServiceBuilder(baseUrl, authenticationHelper(), context, accountOption, userAgent);
    }

    @Provides
    public lv.inbox.v2.rest.ServiceBuilder.Factory serviceBuilderFactoryV2() {
        // The v2 builder takes the user authentication instead of an optional account.
        return (baseUrl, userAuthentication) -> new lv.inbox.v2.rest.ServiceBuilder(baseUrl, userAuthentication, authenticationHelper(), context);
    }

    @Provides
    public AdsBannerService adsBannerServiceProvider() {
        // The base URL is the banner endpoint from AppConf.
        return adsBannerService(appConf().getAdsBannerEndpoint());
    }

    @Provides
    public VersionService versionService() {
        // The configured URI has no trailing slash, which Retrofit requires of a base URL.
        return serviceBuilderFactory().create(appConf().getAppVersionCheckUri() + "/", Optional.empty())
                .build(VersionService.class);
    }

    @Provides
    public PushApiService.Factory pushApiServiceFactory() {
        // Each account's push service is built against the mapi endpoint with that account's
        // credentials.
        return account -> serviceBuilderFactory().create(appConf().getMapiEndpoint(), Optional.of(account))
                .build(PushApiService.class);
    }

    @Provides
    public NotificationRegistrant.Factory notificationRegistrantFactory() {
        // The registrant gets its own UserPrefs for the account and a push service built for the
        // same account.
        return account -> new NotificationRegistrant(context, appConf(), prefs(),
                new UserPrefs(context, account), pushApiServiceFactory().create(account));
    }

    @Provides
    public MailerApiService.Factory mailerApiService() {
        // The mailer uses an OkHttp client directly rather than a Retrofit interface.
        return account -> new OkMailerApiService(account, context, appConf(), okHttpClientBuilder().build(), authenticationHelper());
    }

    @Provides
    public UriDownloader.Factory urlDownloaderFactory() {
        return account -> new OkUriDownloader(account, context, appConf(), okHttpClientBuilder().build(), authenticationHelper());
    }

    @Provides
    public CachedMessageApiService.Factory cachedMessageServiceFactory() {
        // Wraps the Retrofit mail API for the account together with the context and a new Gson.
        return account -> new CachedMessageApiService(
                serviceBuilderFactory().create(appConf().getMapiEndpoint(), Optional.of(account)).build(MailApiService.class),
                context, gson());
    }

    @Provides
    public EnvelopeDataSource.Factory envelopeDataSourceFactory() {
        return accountName -> new EnvelopeDataSource(context, accountName);
    }

    @Provides
    public RXEnvelopeDataSource.Factory rxenvelopeDataSourceFactory() {
        // The RX and coroutine wrappers each open their own EnvelopeDataSource; no instance is
        // shared between them.
        return accountName -> new RXEnvelopeDataSource(new EnvelopeDataSource(context, accountName));
    }

    @Provides
    public CoroutineEnvelopeDataSource.Factory coroutineEnvelopeFactory() {
        return accountName -> new CoroutineEnvelopeDataSource(new EnvelopeDataSource(context, accountName));
    }

    @Provides
    public RXOpLogDataSource.Factory rxopLogDataSourceFactory() {
        // As with envelopes, each op-log wrapper gets its own OpLogDataSource for the account.
        return account -> new RXOpLogDataSource(new OpLogDataSource(context, account, appConf()));
    }

    @Provides
    public CoroutineOpLogDataSource.Factory coroutineOplogFactory() {
        return account -> new CoroutineOpLogDataSource(new OpLogDataSource(context, account, appConf()));
    }

    @Provides
    public OutboxDataSource outboxDataSource() {
        return new OutboxDataSource(context);
    }

    /**
     * The outbox table holds every account's messages, so the account name is not needed here.
     */
    @Provides
    public RXOutboxDataSource.Factory rxoutboxDataSourceFactory() {
        return accountEmail -> new RXOutboxDataSource(outboxDataSource());
    }

    @Provides
    public ContactDataSource.Factory contactDataSource() {
        // ContactHelper picks the contact data source for the account.
        return account -> ContactHelper.getContactprovider(context, account);
    }

    /**
     * Address books over the contacts provider, with the resolver of each role; with the new
     * contact sync switched off they store nothing.
     */
    @Provides
    public LocalAddressBook.Factory localAddressBookFactory() {
        // The flag is read once, when the factory is provided, so a later change in AppConf does
        // not affect this factory instance.
        boolean enabled = appConf().isNewContactSyncEnabled();
        return new LocalAddressBook.Factory() {
            @Override
            public LocalAddressBook createLocal(Account account) {
                // Each address book gets its own provider client. With the flag off, all three
                // roles return a NoopLocalAddressBook.
                return enabled ? new DefaultLocalAddressBook(account, contactsClient(), new LocalContactResolver(account)) : new NoopLocalAddressBook();
            }

            @Override
            public LocalAddressBook createForImport(Account account) {
                return enabled ? new DefaultLocalAddressBook(account, contactsClient(), new ImportContactResolver(account)) : new NoopLocalAddressBook();
            }

            @Override
            public LocalAddressBook createForExport(Account account) {
                return enabled ? new DefaultLocalAddressBook(account, contactsClient(), new ExportContactResolver(account)) : new NoopLocalAddressBook();
            }
        };
    }

    private ContentProviderClient contactsClient() {
        // Acquires a new client on every call; acquireContentProviderClient returns null if no
        // provider answers the contacts authority.
        return context.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY_URI);
    }

    @Provides
    public UnsubscribeAction.Factory unsubscribeActionFactory() {
        // Both action factories receive the module's own service-builder and envelope factories
        // together with the caller's activity, account, folder and row id.
        return (activity, account, folder, rowid) ->
                new UnsubscribeAction(appConf(), serviceBuilderFactory(), rxenvelopeDataSourceFactory(), activity, account, folder, rowid);
    }

    @Provides
    public SpamFolderActions.Factory spamFolderActionsFactory() {
        return (activity, account, folder, rowid) ->
                new SpamFolderActions(appConf(), serviceBuilderFactory(), rxenvelopeDataSourceFactory(), activity, account, folder, rowid);
    }

    @Provides
    public FolderActionDispatch.Factory folderActionDispatchFactory() {
        // The dispatcher is built over the two action factories and also receives the message uid.
        return (activity, account, folder, rowid, msguid) ->
                new FolderActionDispatch(unsubscribeActionFactory(), spamFolderActionsFactory(), activity, account, folder, rowid, msguid);
    }

    @Provides
    public FirebaseDatabaseHelper firebaseDatabaseHelper() {
        return new FirebaseDatabaseHelper(accountManager(), prefs(), appConf());
    }

    @Provides
    public FolderRepository folderRepository() {
        // The folder DAO comes from the database returned by getDatabase for this context.
        return new FolderRepository(MailAppDatabase.Companion.getDatabase(context).folderDao());
    }

    @Provides
    public FolderSync folderSync() {
        // FolderSync combines the v2 service builder, the folder repository and the account
        // manager.
        return new FolderSync(serviceBuilderFactoryV2(), folderRepository(), accountManager());
    }

    @Provides
    public UserDataSyncer.Factory userDataSyncerFactoryV2() {
        // The account is taken from the user authentication. The user-data API is built against
        // the login endpoint, and the downloader is built for the same account.
        return userAuthentication -> new UserDataSyncer(context, userAuthentication.getAccount(), accountManager(), appConf(),
                serviceBuilderFactoryV2().create(appConf().getLoginEndPoint(), userAuthentication).build(UserDataApiService.class),
                urlDownloaderFactory().create(userAuthentication.getAccount()));
    }

    @Provides
    public ContactSyncer.Factory contactSyncerFactoryV2() {
        // The syncer receives localAddressBookFactory(), so the contact sync flag is read each
        // time a syncer is created.
        return (userAuthentication, syncResult) -> new ContactSyncer(context, userAuthentication, syncResult,
                serviceBuilderFactoryV2(), localAddressBookFactory(), appConf());
    }

    @Provides
    public ContactObservingImporter contactObservingImporter() {
        return new ContactObservingImporter(context);
    }

    @Provides
    public CaldavFacadeInterface.Factory caldavFacade() {
        // Each facade is built for the given account and content provider, with its own
        // AuthenticationHelper.
        return (account, provider) -> new CaldavFacade(context, appConf(), authenticationHelper(), account, provider);
    }

    @Provides
    public AvatarProvider avatarProvider() {
        // The avatar size comes from the 48 dp GravatarConfig, and every provider gets a new
        // LetterTileProvider and Prefs.
        return new GravatarAvatarProvider(context, new GravatarAvatarProvider.GravatarConfig(context), new LetterTileProvider(), prefs());
    }
}
