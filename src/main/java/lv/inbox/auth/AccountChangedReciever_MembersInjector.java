/*
 * Dagger-generated injector that fills the four public @Inject fields of AccountChangedReciever
 * from providers. injectMembers asks each provider for a value once per call and hands it to a
 * static per-field setter. The setters are public, so generated component code can also set a
 * single field directly. Whether each call gets a fresh object or a shared one depends on how each
 * provider is bound.
 */
package lv.inbox.auth;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.folders.data.FolderRepository;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountChangedReciever_MembersInjector implements MembersInjector<AccountChangedReciever> {
  // One provider per injected field, kept so that every injectMembers call draws current values.
  public final Provider<AppConf> appConfProvider;

  public final Provider<AccountManager> amProvider;

  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<FolderRepository> folderRepositoryProvider;

  public AccountChangedReciever_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<AccountManager> amProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    this.appConfProvider = appConfProvider;
    this.amProvider = amProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
  }

  // Static factory used by generated component code; it forwards the four providers to the
  // constructor.
  public static MembersInjector<AccountChangedReciever> create(Provider<AppConf> appConfProvider,
      Provider<AccountManager> amProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    return new AccountChangedReciever_MembersInjector(appConfProvider, amProvider, serviceBuilderFactoryProvider, folderRepositoryProvider);
  }

  // Sets the fields in the order appConf, am, serviceBuilderFactory, folderRepository, calling
  // get() once on each provider.
  @Override
  public void injectMembers(AccountChangedReciever instance) {
    injectAppConf(instance, appConfProvider.get());
    injectAm(instance, amProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectFolderRepository(instance, folderRepositoryProvider.get());
  }

  // The annotation records the fully qualified field this setter writes, tying the method to
  // AccountChangedReciever.appConf.
  @InjectedFieldSignature("lv.inbox.auth.AccountChangedReciever.appConf")
  public static void injectAppConf(AccountChangedReciever instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.auth.AccountChangedReciever.am")
  public static void injectAm(AccountChangedReciever instance, AccountManager am) {
    instance.am = am;
  }

  @InjectedFieldSignature("lv.inbox.auth.AccountChangedReciever.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(AccountChangedReciever instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.auth.AccountChangedReciever.folderRepository")
  public static void injectFolderRepository(AccountChangedReciever instance,
      FolderRepository folderRepository) {
    instance.folderRepository = folderRepository;
  }
}
