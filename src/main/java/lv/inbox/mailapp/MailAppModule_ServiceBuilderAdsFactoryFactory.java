/*
 * Dagger factory that supplies ServiceBuilder.AdsFactory by delegating each get() to
 * MailAppModule.serviceBuilderAdsFactory. The static method lets callers use the same checked
 * delegation without creating a factory instance.
 */
package lv.inbox.mailapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;

public final class MailAppModule_ServiceBuilderAdsFactoryFactory implements Factory<ServiceBuilder.AdsFactory> {
  private final MailAppModule module;

  public MailAppModule_ServiceBuilderAdsFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public ServiceBuilder.AdsFactory get() {
    return serviceBuilderAdsFactory(module);
  }

  public static MailAppModule_ServiceBuilderAdsFactoryFactory create(MailAppModule module) {
    return new MailAppModule_ServiceBuilderAdsFactoryFactory(module);
  }

  public static ServiceBuilder.AdsFactory serviceBuilderAdsFactory(MailAppModule instance) {
    // A null result from the module method makes checkNotNull throw NullPointerException with this
    // message instead of injecting null.
    return Preconditions.checkNotNull(instance.serviceBuilderAdsFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
