/*
 * Supplies the ServiceBuilder.Factory from the rest.retrofit package: get() takes the application
 * Context from its provider and hands it to MailAppHiltModule.INSTANCE.serviceBuilderFactory,
 * refusing a null result.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_ServiceBuilderFactoryFactory implements Factory<ServiceBuilder.Factory> {
  // Queried on every get() call; the Context is not stored in this object.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ServiceBuilderFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ServiceBuilder.Factory get() {
    return serviceBuilderFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_ServiceBuilderFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ServiceBuilderFactoryFactory(appContextProvider);
  }

  public static ServiceBuilder.Factory serviceBuilderFactory(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    // Nothing is cached here, so each call reaches the module again.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.serviceBuilderFactory(appContext));
  }
}
