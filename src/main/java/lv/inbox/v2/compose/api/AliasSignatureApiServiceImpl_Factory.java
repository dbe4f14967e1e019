/*
 * Builds AliasSignatureApiServiceImpl instances for the dependency-injection graph from three
 * providers: a ServiceBuilder.Factory, an AppConf and an AccountManager. The graph calls create
 * once with the providers and then get on each request. get pulls a value from every provider and
 * hands them to newInstance, which calls the constructor in the same argument order. The Singleton
 * scope metadata lets the graph cache the result, so get itself does no caching and builds a new
 * object each time it runs.
 */
package lv.inbox.v2.compose.api;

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
public final class AliasSignatureApiServiceImpl_Factory implements Factory<AliasSignatureApiServiceImpl> {
  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public AliasSignatureApiServiceImpl_Factory(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider) {
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.appConfProvider = appConfProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public AliasSignatureApiServiceImpl get() {
    // Each call asks every provider anew, so whether the three dependencies are shared depends on
    // how those providers are scoped.
    return newInstance(serviceBuilderFactoryProvider.get(), appConfProvider.get(), accountManagerProvider.get());
  }

  public static AliasSignatureApiServiceImpl_Factory create(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider) {
    return new AliasSignatureApiServiceImpl_Factory(serviceBuilderFactoryProvider, appConfProvider, accountManagerProvider);
  }

  public static AliasSignatureApiServiceImpl newInstance(
      ServiceBuilder.Factory serviceBuilderFactory, AppConf appConf,
      AccountManager accountManager) {
    return new AliasSignatureApiServiceImpl(serviceBuilderFactory, appConf, accountManager);
  }
}
