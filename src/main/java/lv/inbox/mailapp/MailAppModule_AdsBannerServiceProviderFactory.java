/*
 * Dagger factory that supplies AdsBannerService by calling MailAppModule.adsBannerServiceProvider
 * on each get(). Whether each call yields a new instance depends on that module method. A null
 * result is turned into a NullPointerException.
 */
package lv.inbox.mailapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lv.inbox.v2.rest.AdsBannerService;

public final class MailAppModule_AdsBannerServiceProviderFactory implements Factory<AdsBannerService> {
  private final MailAppModule module;

  public MailAppModule_AdsBannerServiceProviderFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public AdsBannerService get() {
    return adsBannerServiceProvider(module);
  }

  public static MailAppModule_AdsBannerServiceProviderFactory create(MailAppModule module) {
    return new MailAppModule_AdsBannerServiceProviderFactory(module);
  }

  public static AdsBannerService adsBannerServiceProvider(MailAppModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // method returns null.
    return Preconditions.checkNotNull(instance.adsBannerServiceProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
