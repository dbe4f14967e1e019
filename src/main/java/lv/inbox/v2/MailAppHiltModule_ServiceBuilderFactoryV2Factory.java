/*
 * Supplies the ServiceBuilder.Factory from the lv.inbox.v2.rest package, which is a different type
 * from the rest.retrofit one despite the shared simple name, by passing the application Context to
 * MailAppHiltModule.INSTANCE.serviceBuilderFactoryV2.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.rest.ServiceBuilder;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_ServiceBuilderFactoryV2Factory implements Factory<ServiceBuilder.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ServiceBuilderFactoryV2Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ServiceBuilder.Factory get() {
    // The Context is read from the provider at the moment of each call, and the result is passed
    // straight to the static helper below.
    return serviceBuilderFactoryV2(appContextProvider.get());
  }

  public static MailAppHiltModule_ServiceBuilderFactoryV2Factory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ServiceBuilderFactoryV2Factory(appContextProvider);
  }

  public static ServiceBuilder.Factory serviceBuilderFactoryV2(Context appContext) {
    // A null return from the module ends in a NullPointerException instead of a null binding.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.serviceBuilderFactoryV2(appContext));
  }
}
