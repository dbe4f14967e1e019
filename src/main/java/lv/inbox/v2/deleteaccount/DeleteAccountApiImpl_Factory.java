/*
 * Builds DeleteAccountApiImpl from a ServiceBuilder factory, AppConf and the AccountManager. get
 * asks each provider in constructor order and passes the results to newInstance. The scope
 * metadata marks the type as Singleton, but this class does no caching and creates a new object on
 * every get call, so keeping a single instance depends on the component that wraps it.
 */
package lv.inbox.v2.deleteaccount;

import android.accounts.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.rest.ServiceBuilder;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeleteAccountApiImpl_Factory implements Factory<DeleteAccountApiImpl> {
  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public DeleteAccountApiImpl_Factory(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider) {
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.appConfProvider = appConfProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public DeleteAccountApiImpl get() {
    // Providers are asked in the constructor's parameter order: service builder factory,
    // configuration, then account manager.
    return newInstance(serviceBuilderFactoryProvider.get(), appConfProvider.get(), accountManagerProvider.get());
  }

  public static DeleteAccountApiImpl_Factory create(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider) {
    return new DeleteAccountApiImpl_Factory(serviceBuilderFactoryProvider, appConfProvider, accountManagerProvider);
  }

  // Static constructor call for callers that already hold all three dependencies.
  public static DeleteAccountApiImpl newInstance(ServiceBuilder.Factory serviceBuilderFactory,
      AppConf appConf, AccountManager accountManager) {
    return new DeleteAccountApiImpl(serviceBuilderFactory, appConf, accountManager);
  }
}
