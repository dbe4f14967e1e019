/*
 * Tells Hilt how to build the app's services in the singleton component. Most providers delegate
 * to a MailAppModule made on the spot from the application context. A few call its static
 * builders, and the rest construct objects directly. Some providers take their arguments from
 * other bindings in this graph.
 */
package lv.inbox.v2

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import lv.inbox.android.avatar.GravatarAvatarProvider
import lv.inbox.android.avatar.LetterTileProvider
import lv.inbox.mailapp.MailAppModule
import lv.inbox.mailapp.dal.outbox.OutboxDataSource
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource
import lv.inbox.mailapp.sync.MailSyncRequester
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs
import lv.inbox.mailapp.util.log.LogcatLogger
import lv.inbox.mailapp.util.log.Logger
import lv.inbox.v2.folders.FolderViewModel
import lv.inbox.v2.promotion.PromotionListRepository
import okhttp3.OkHttpClient

/**
 * The Hilt graph's providers. Whatever the legacy MailAppModule also provides is built by it, so
 * both graphs hand out the same kind of objects; nothing is scoped.
 */
@Module
@InstallIn(SingletonComponent::class)
object MailAppHiltModule {

    /**
     * Runs on every provider call, so each injection constructs a new MailAppModule.
     */
    private fun legacy(appContext: Context) = MailAppModule(appContext)

    @Provides
    fun context(@ApplicationContext appContext: Context): Context = legacy(appContext).context()

    @Provides
    fun accountManager(@ApplicationContext appContext: Context) = legacy(appContext).accountManager()

    @Provides
    fun appConf(@ApplicationContext appContext: Context) = legacy(appContext).appConf()

    @Provides
    fun prefs(@ApplicationContext appContext: Context) = legacy(appContext).prefs()

    /**
     * Uses default Gson settings and returns a new instance per injection.
     */
    @Provides
    fun gson() = Gson()

    /**
     * Every Logger injected from this graph writes through LogcatLogger.
     */
    @Provides
    fun logger(): Logger = LogcatLogger()

    @Provides
    fun mailSyncRequester() = MailSyncRequester()

    /**
     * Uses the legacy module's builder so clients built here are configured like the legacy ones;
     * each injection gets a new client.
     */
    @Provides
    fun okHttpClient(): OkHttpClient = MailAppModule.okHttpClientBuilder().build()

    @Provides
    fun letterTileProvider() = LetterTileProvider()

    /**
     * The endpoint comes from AppConfig and the service from the legacy module's static builder.
     */
    @Provides
    fun adsBannerServiceProvider() = MailAppModule.adsBannerService(AppConfig.adsBannerEndpoint)

    @Provides
    fun authenticationHelper(@ApplicationContext appContext: Context) = legacy(appContext).authenticationHelper()

    @Provides
    fun inboxPermissions(@ApplicationContext appContext: Context) = legacy(appContext).inboxPermissions()

    @Provides
    fun getUserPrefsFactory(@ApplicationContext appContext: Context) = legacy(appContext).getUserPrefsFactory()

    @Provides
    fun serviceBuilderFactory(@ApplicationContext appContext: Context) = legacy(appContext).serviceBuilderFactory()

    @Provides
    fun serviceBuilderAdsFactory(@ApplicationContext appContext: Context) = legacy(appContext).serviceBuilderAdsFactory()

    @Provides
    fun serviceBuilderFactoryV2(@ApplicationContext appContext: Context) = legacy(appContext).serviceBuilderFactoryV2()

    @Provides
    fun versionService(@ApplicationContext appContext: Context) = legacy(appContext).versionService()

    @Provides
    fun notificationRegistrantFactory(@ApplicationContext appContext: Context) = legacy(appContext).notificationRegistrantFactory()

    @Provides
    fun mailerApiService(@ApplicationContext appContext: Context) = legacy(appContext).mailerApiService()

    @Provides
    fun urlDownloaderFactory(@ApplicationContext appContext: Context) = legacy(appContext).urlDownloaderFactory()

    @Provides
    fun cachedMessageServiceFactory(@ApplicationContext appContext: Context) = legacy(appContext).cachedMessageServiceFactory()

    @Provides
    fun envelopeDataSourceFactory(@ApplicationContext appContext: Context) = legacy(appContext).envelopeDataSourceFactory()

    @Provides
    fun rxenvelopeDataSourceFactory(@ApplicationContext appContext: Context) = legacy(appContext).rxenvelopeDataSourceFactory()

    @Provides
    fun rxopLogDataSourceFactory(@ApplicationContext appContext: Context) = legacy(appContext).rxopLogDataSourceFactory()

    @Provides
    fun outboxDataSource(@ApplicationContext appContext: Context) = legacy(appContext).outboxDataSource()

    @Provides
    fun rxoutboxDataSourceFactory(@ApplicationContext appContext: Context) = legacy(appContext).rxoutboxDataSourceFactory()

    /**
     * Built here rather than by the legacy module, so it wraps its own OutboxDataSource, not the
     * one outboxDataSource provides.
     */
    @Provides
    fun rxOutboxDataSource(@ApplicationContext appContext: Context) = RXOutboxDataSource(OutboxDataSource(appContext))

    @Provides
    fun contactDataSource(@ApplicationContext appContext: Context) = legacy(appContext).contactDataSource()

    @Provides
    fun localAddressBookFactory(@ApplicationContext appContext: Context) = legacy(appContext).localAddressBookFactory()

    @Provides
    fun unsubscribeActionFactory(@ApplicationContext appContext: Context) = legacy(appContext).unsubscribeActionFactory()

    @Provides
    fun spamFolderActionsFactory(@ApplicationContext appContext: Context) = legacy(appContext).spamFolderActionsFactory()

    @Provides
    fun folderActionDispatchFactory(@ApplicationContext appContext: Context) = legacy(appContext).folderActionDispatchFactory()

    /**
     * Hilt supplies the three arguments from whatever bindings in the graph provide
     * AccountManager, Prefs and AppConf.
     */
    @Provides
    fun provideFirebaseDatabaseHelper(accountManager: AccountManager, prefs: Prefs, appConf: AppConf) =
        FirebaseDatabaseHelper(accountManager, prefs, appConf)

    @Provides
    fun folderSync(@ApplicationContext appContext: Context) = legacy(appContext).folderSync()

    @Provides
    fun contactSyncerFactoryV2(@ApplicationContext appContext: Context) = legacy(appContext).contactSyncerFactoryV2()

    @Provides
    fun contactObservingImporter(@ApplicationContext appContext: Context) = legacy(appContext).contactObservingImporter()

    @Provides
    fun caldavFacade(@ApplicationContext appContext: Context) = legacy(appContext).caldavFacade()

    @Provides
    fun avatarProvider(@ApplicationContext appContext: Context) = legacy(appContext).avatarProvider()

    @Provides
    fun gravatarConfig(@ApplicationContext appContext: Context) = GravatarAvatarProvider.GravatarConfig(appContext)

    /**
     * Picasso.with returns the library's shared instance, not a new one.
     */
    @Provides
    fun picasso(@ApplicationContext appContext: Context): Picasso = Picasso.with(appContext)

    @Provides
    fun mailAppDatabase(@ApplicationContext appContext: Context) = MailAppDatabase.getDatabase(appContext)

    /**
     * Calls mailAppDatabase directly rather than through injection, so the DAO comes from its own
     * getDatabase call.
     */
    @Provides
    fun provideUserLabelDao(@ApplicationContext appContext: Context) = mailAppDatabase(appContext).userLabelDao()

    /**
     * Follows the same pattern: the DAO is taken from a direct getDatabase call and wrapped in a
     * new repository.
     */
    @Provides
    fun promotionRepository(@ApplicationContext appContext: Context) =
        PromotionListRepository(mailAppDatabase(appContext).promotionListDao())

    @Provides
    fun folderViewModel(@ApplicationContext appContext: Context) = object : FolderViewModel.JFactory {
        override fun create(account: Account) = FolderViewModel(appContext as Application, account)
    }
}
