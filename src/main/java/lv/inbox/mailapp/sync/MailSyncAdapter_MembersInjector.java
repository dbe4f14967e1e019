/*
 * Dagger members injector that sets the eleven injected fields of MailSyncAdapter from providers.
 * injectMembers calls get() on each provider and stores the result through that field's static
 * inject method, so each field can also be set on its own.
 */
package lv.inbox.mailapp.sync;

import android.accounts.AccountManager;
import android.content.ContentResolver;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.log.Logger;
import lv.inbox.v2.folders.data.FolderRepository;
import lv.inbox.v2.folders.data.FolderSync;
import lv.inbox.v2.sync.userdata.UserDataSyncer;

/**
 * Sets the sync adapter's fields; the legacy component calls the static inject methods directly.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailSyncAdapter_MembersInjector implements MembersInjector<MailSyncAdapter> {
  // Providers are kept rather than values, and every injectMembers call asks them again; whether
  // that yields a new object or a shared one depends on the bindings' scopes.
  private final Provider<AppConf> appConfProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Logger> loggerProvider;

  // ServiceBuilder here is the legacy lv.inbox.mailapp.rest.retrofit class, while the v2 builder
  // factory is written out in full and goes to serviceBuilderFactoryV2; the contacts injector
  // imports them the other way round.
  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider;

  private final Provider<FolderSync> folderSyncProvider;

  private final Provider<UserDataSyncer.Factory> userDataSyncerFactoryProvider;

  private final Provider<lv.inbox.v2.rest.ServiceBuilder.Factory> serviceBuilderFactoryV2Provider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  // The constructor only stores the providers, so creating the injector calls none of them.
  public MailSyncAdapter_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Prefs> prefsProvider,
      Provider<Logger> loggerProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider,
      Provider<FolderSync> folderSyncProvider,
      Provider<UserDataSyncer.Factory> userDataSyncerFactoryProvider,
      Provider<lv.inbox.v2.rest.ServiceBuilder.Factory> serviceBuilderFactoryV2Provider,
      Provider<FolderRepository> folderRepositoryProvider) {
    this.appConfProvider = appConfProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.prefsProvider = prefsProvider;
    this.loggerProvider = loggerProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.mailerApiServiceFactoryProvider = mailerApiServiceFactoryProvider;
    this.folderSyncProvider = folderSyncProvider;
    this.userDataSyncerFactoryProvider = userDataSyncerFactoryProvider;
    this.serviceBuilderFactoryV2Provider = serviceBuilderFactoryV2Provider;
    this.folderRepositoryProvider = folderRepositoryProvider;
  }

  // Static factory that returns the injector as a MembersInjector, with its parameters in the
  // constructor's order.
  public static MembersInjector<MailSyncAdapter> create(Provider<AppConf> appConfProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<Prefs> prefsProvider,
      Provider<Logger> loggerProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider,
      Provider<FolderSync> folderSyncProvider,
      Provider<UserDataSyncer.Factory> userDataSyncerFactoryProvider,
      Provider<lv.inbox.v2.rest.ServiceBuilder.Factory> serviceBuilderFactoryV2Provider,
      Provider<FolderRepository> folderRepositoryProvider) {
    return new MailSyncAdapter_MembersInjector(appConfProvider, contentResolverProvider, accountManagerProvider, prefsProvider, loggerProvider, serviceBuilderFactoryProvider, mailerApiServiceFactoryProvider, folderSyncProvider, userDataSyncerFactoryProvider, serviceBuilderFactoryV2Provider, folderRepositoryProvider);
  }

  @Override
  public void injectMembers(MailSyncAdapter instance) {
    // Every provider's get() runs on each call, in declaration order, so a provider that throws
    // leaves all the fields after it unset.
    injectAppConf(instance, appConfProvider.get());
    injectContentResolver(instance, contentResolverProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectMailerApiServiceFactory(instance, mailerApiServiceFactoryProvider.get());
    injectFolderSync(instance, folderSyncProvider.get());
    injectUserDataSyncerFactory(instance, userDataSyncerFactoryProvider.get());
    injectServiceBuilderFactoryV2(instance, serviceBuilderFactoryV2Provider.get());
    injectFolderRepository(instance, folderRepositoryProvider.get());
  }

  // The annotation records the fully qualified MailSyncAdapter field that this method writes.
  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.appConf")
  public static void injectAppConf(MailSyncAdapter instance, AppConf appConf) {
    // Direct assignment needs the MailSyncAdapter fields to be at least package-private, which
    // works because this class sits in the same package.
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.contentResolver")
  public static void injectContentResolver(MailSyncAdapter instance, ContentResolver contentResolver) {
    instance.contentResolver = contentResolver;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.accountManager")
  public static void injectAccountManager(MailSyncAdapter instance, AccountManager accountManager) {
    // Each static inject method overwrites its field unconditionally, so injecting an adapter
    // twice replaces every dependency with whatever the providers return at that time.
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.prefs")
  public static void injectPrefs(MailSyncAdapter instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.logger")
  public static void injectLogger(MailSyncAdapter instance, Logger logger) {
    // Logger here is lv.inbox.mailapp.util.log.Logger, not a java.util.logging type.
    instance.logger = logger;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(MailSyncAdapter instance, ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.mailerApiServiceFactory")
  public static void injectMailerApiServiceFactory(MailSyncAdapter instance, MailerApiService.Factory mailerApiServiceFactory) {
    instance.mailerApiServiceFactory = mailerApiServiceFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.folderSync")
  public static void injectFolderSync(MailSyncAdapter instance, FolderSync folderSync) {
    // FolderSync and FolderRepository are injected as ready objects, while the mailer API, the
    // user data syncer and both service builders arrive as factories for the adapter to call.
    instance.folderSync = folderSync;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.userDataSyncerFactory")
  public static void injectUserDataSyncerFactory(MailSyncAdapter instance, UserDataSyncer.Factory userDataSyncerFactory) {
    instance.userDataSyncerFactory = userDataSyncerFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.serviceBuilderFactoryV2")
  public static void injectServiceBuilderFactoryV2(MailSyncAdapter instance, lv.inbox.v2.rest.ServiceBuilder.Factory serviceBuilderFactoryV2) {
    // The v2 builder factory is stored apart from serviceBuilderFactory, so the adapter holds both
    // builders at once.
    instance.serviceBuilderFactoryV2 = serviceBuilderFactoryV2;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.MailSyncAdapter.folderRepository")
  public static void injectFolderRepository(MailSyncAdapter instance, FolderRepository folderRepository) {
    instance.folderRepository = folderRepository;
  }
}
