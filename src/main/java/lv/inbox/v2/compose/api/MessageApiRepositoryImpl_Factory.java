/*
 * Builds MessageApiRepositoryImpl instances for the injection graph from four providers: a
 * Context, a ServiceBuilder.Factory, an AccountManager and an AppConf. create only stores the
 * providers, and get resolves each one and passes the values to newInstance, which forwards them
 * to the constructor. The ApplicationContext qualifier in the metadata means the Context comes
 * from the application, not from an activity. That matters here because the Singleton scope keeps
 * one repository holding that context for the graph's lifetime.
 */
package lv.inbox.v2.compose.api;

import android.accounts.AccountManager;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.rest.ServiceBuilder;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MessageApiRepositoryImpl_Factory implements Factory<MessageApiRepositoryImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<AppConf> appConfProvider;

  public MessageApiRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider) {
    this.contextProvider = contextProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appConfProvider = appConfProvider;
  }

  @Override
  public MessageApiRepositoryImpl get() {
    // Arguments go in the constructor's order: context, service builder factory, account manager,
    // app config. All four types differ, so swapping two of them would fail to compile rather than
    // pass the wrong object.
    return newInstance(contextProvider.get(), serviceBuilderFactoryProvider.get(), accountManagerProvider.get(), appConfProvider.get());
  }

  public static MessageApiRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider) {
    return new MessageApiRepositoryImpl_Factory(contextProvider, serviceBuilderFactoryProvider, accountManagerProvider, appConfProvider);
  }

  public static MessageApiRepositoryImpl newInstance(Context context,
      ServiceBuilder.Factory serviceBuilderFactory, AccountManager accountManager,
      AppConf appConf) {
    return new MessageApiRepositoryImpl(context, serviceBuilderFactory, accountManager, appConf);
  }
}
