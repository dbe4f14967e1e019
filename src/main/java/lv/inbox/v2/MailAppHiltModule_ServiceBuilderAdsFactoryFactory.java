/*
 * Supplies ServiceBuilder.AdsFactory, a nested type of ServiceBuilder, from the application
 * Context. get() resolves the Context through appContextProvider and delegates to the static
 * serviceBuilderAdsFactory(). That method calls MailAppHiltModule.INSTANCE and converts a null
 * result into a NullPointerException. Nothing is cached, so repeated get() calls each reach the
 * module.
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
public final class MailAppHiltModule_ServiceBuilderAdsFactoryFactory implements Factory<ServiceBuilder.AdsFactory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ServiceBuilderAdsFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ServiceBuilder.AdsFactory get() {
    return serviceBuilderAdsFactory(appContextProvider.get());
  }

  // A new factory per call, since each carries its own provider.
  public static MailAppHiltModule_ServiceBuilderAdsFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ServiceBuilderAdsFactoryFactory(appContextProvider);
  }

  public static ServiceBuilder.AdsFactory serviceBuilderAdsFactory(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.serviceBuilderAdsFactory(appContext));
  }
}
