/*
 * Builds UserLabelApiRepositoryImpl instances for Dagger from three providers: a
 * ServiceBuilder.Factory, the AppConf and the AccountManager. create only wraps the providers. get
 * takes one value from each provider in that order and passes them to newInstance, which calls the
 * constructor with the same order.
 */
package lv.inbox.v2.labels.api;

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
public final class UserLabelApiRepositoryImpl_Factory implements Factory<UserLabelApiRepositoryImpl> {
  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public UserLabelApiRepositoryImpl_Factory(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider) {
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.appConfProvider = appConfProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public UserLabelApiRepositoryImpl get() {
    // Builds a new repository on every call; this class keeps no instance, so one-per-component
    // reuse under the Singleton scope has to come from whatever holds this factory.
    return newInstance(serviceBuilderFactoryProvider.get(), appConfProvider.get(), accountManagerProvider.get());
  }

  public static UserLabelApiRepositoryImpl_Factory create(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider) {
    return new UserLabelApiRepositoryImpl_Factory(serviceBuilderFactoryProvider, appConfProvider, accountManagerProvider);
  }

  public static UserLabelApiRepositoryImpl newInstance(
      ServiceBuilder.Factory serviceBuilderFactory, AppConf appConf,
      AccountManager accountManager) {
    return new UserLabelApiRepositoryImpl(serviceBuilderFactory, appConf, accountManager);
  }
}
