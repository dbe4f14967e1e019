/*
 * Fills the injectable fields of a MessageFragment from twelve Providers supplied at construction.
 * injectMembers hands the first three values (preferences, app configuration and the
 * authentication helper) to InboxFragment_MembersInjector's static setters, because those fields
 * are handled at that level. It then assigns the nine MessageFragment fields through the static
 * setters below. Each Provider is read once per injectMembers call, in the fixed order shown. The
 * setters write fields directly, so those fields must stay reachable from this package and keep
 * the names in their InjectedFieldSignature annotations.
 */
package lv.inbox.mailapp.activity.message;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;
import lv.inbox.mailapp.activity.message.action.UnsubscribeAction;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.rest.retrofit.CachedMessageApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.rest.retrofit.UriDownloader;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;

import okhttp3.OkHttpClient;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessageFragment_MembersInjector implements MembersInjector<MessageFragment> {
  // Consumed by InboxFragment_MembersInjector rather than by a setter in this class, as are the
  // next two providers.
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  // Supplies a UriDownloader.Factory, so the fragment receives the factory and builds any
  // downloader itself.
  private final Provider<UriDownloader.Factory> urlDownloaderFactoryProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<CachedMessageApiService.Factory> cachedMessageApiServiceFactoryProvider;

  private final Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider;

  // Supplies FolderActionDispatch.Factory, which ends up in the fragment's folderActions field.
  private final Provider<FolderActionDispatch.Factory> folderActionsProvider;

  private final Provider<UnsubscribeAction.Factory> unsubscribeActionProvider;

  // Despite the Builder in its name, this Provider yields a finished OkHttpClient, and that client
  // is what lands in the fragment's okHttpClientBuilder field.
  private final Provider<OkHttpClient> okHttpClientBuilderProvider;

  // This and the next provider ask for the concrete repository classes, not interfaces, so the
  // bindings must supply exactly these types.
  private final Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider;

  private final Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider;

  // Keeps each provider unchanged; nothing is resolved here, so a failing or missing binding only
  // surfaces when injectMembers calls get.
  public MessageFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<UriDownloader.Factory> urlDownloaderFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<CachedMessageApiService.Factory> cachedMessageApiServiceFactoryProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider,
      Provider<FolderActionDispatch.Factory> folderActionsProvider,
      Provider<UnsubscribeAction.Factory> unsubscribeActionProvider,
      Provider<OkHttpClient> okHttpClientBuilderProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider,
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.urlDownloaderFactoryProvider = urlDownloaderFactoryProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.cachedMessageApiServiceFactoryProvider = cachedMessageApiServiceFactoryProvider;
    this.rxenvelopeDatasourceProvider = rxenvelopeDatasourceProvider;
    this.folderActionsProvider = folderActionsProvider;
    this.unsubscribeActionProvider = unsubscribeActionProvider;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    this.userLabelApiRepositoryProvider = userLabelApiRepositoryProvider;
    this.userLabelsRepositoryProvider = userLabelsRepositoryProvider;
  }

  // Static entry point that passes the twelve providers to the constructor in identical order.
  public static MembersInjector<MessageFragment> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<UriDownloader.Factory> urlDownloaderFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<CachedMessageApiService.Factory> cachedMessageApiServiceFactoryProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider,
      Provider<FolderActionDispatch.Factory> folderActionsProvider,
      Provider<UnsubscribeAction.Factory> unsubscribeActionProvider,
      Provider<OkHttpClient> okHttpClientBuilderProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider,
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider) {
    return new MessageFragment_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider, urlDownloaderFactoryProvider, serviceBuilderFactoryProvider, cachedMessageApiServiceFactoryProvider, rxenvelopeDatasourceProvider, folderActionsProvider, unsubscribeActionProvider, okHttpClientBuilderProvider, userLabelApiRepositoryProvider, userLabelsRepositoryProvider);
  }

  // InboxFragment-level fields are set first, then this fragment's own. Every field is written on
  // each call, so injecting the same fragment twice replaces all twelve values with whatever the
  // providers return the second time.
  @Override
  public void injectMembers(MessageFragment instance) {
    InboxFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    InboxFragment_MembersInjector.injectAppConf(instance, appConfProvider.get());
    InboxFragment_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    // The remaining nine setters target fields declared on MessageFragment itself.
    injectUrlDownloaderFactory(instance, urlDownloaderFactoryProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectCachedMessageApiServiceFactory(instance, cachedMessageApiServiceFactoryProvider.get());
    injectRxenvelopeDatasource(instance, rxenvelopeDatasourceProvider.get());
    injectFolderActions(instance, folderActionsProvider.get());
    injectUnsubscribeAction(instance, unsubscribeActionProvider.get());
    injectOkHttpClientBuilder(instance, okHttpClientBuilderProvider.get());
    injectUserLabelApiRepository(instance, userLabelApiRepositoryProvider.get());
    injectUserLabelsRepository(instance, userLabelsRepositoryProvider.get());
  }

  // Like each setter here, this is public and static so it can be called for any MessageFragment,
  // with any value including null, without an injector instance. The annotation names the field
  // written.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.urlDownloaderFactory")
  public static void injectUrlDownloaderFactory(MessageFragment instance,
      UriDownloader.Factory urlDownloaderFactory) {
    instance.urlDownloaderFactory = urlDownloaderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(MessageFragment instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.cachedMessageApiServiceFactory")
  public static void injectCachedMessageApiServiceFactory(MessageFragment instance,
      CachedMessageApiService.Factory cachedMessageApiServiceFactory) {
    instance.cachedMessageApiServiceFactory = cachedMessageApiServiceFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.rxenvelopeDatasource")
  public static void injectRxenvelopeDatasource(MessageFragment instance,
      RXEnvelopeDataSource.Factory rxenvelopeDatasource) {
    instance.rxenvelopeDatasource = rxenvelopeDatasource;
  }

  // The parameter name folderActions matches the target field, not the provider field.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.folderActions")
  public static void injectFolderActions(MessageFragment instance,
      FolderActionDispatch.Factory folderActions) {
    instance.folderActions = folderActions;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.unsubscribeAction")
  public static void injectUnsubscribeAction(MessageFragment instance,
      UnsubscribeAction.Factory unsubscribeAction) {
    instance.unsubscribeAction = unsubscribeAction;
  }

  // Takes a built OkHttpClient, even though the field keeps the Builder name.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.okHttpClientBuilder")
  public static void injectOkHttpClientBuilder(MessageFragment instance,
      OkHttpClient okHttpClientBuilder) {
    instance.okHttpClientBuilder = okHttpClientBuilder;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.userLabelApiRepository")
  public static void injectUserLabelApiRepository(MessageFragment instance,
      UserLabelApiRepositoryImpl userLabelApiRepository) {
    instance.userLabelApiRepository = userLabelApiRepository;
  }

  // Final assignment made by injectMembers.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageFragment.userLabelsRepository")
  public static void injectUserLabelsRepository(MessageFragment instance,
      UserLabelsRepositoryImpl userLabelsRepository) {
    instance.userLabelsRepository = userLabelsRepository;
  }
}
