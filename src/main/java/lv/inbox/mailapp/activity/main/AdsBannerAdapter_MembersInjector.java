/*
 * Fills the adsBannerServiceProvider field of an AdsBannerAdapter from a Dagger Provider. create
 * wraps the provider, and each injectMembers call takes one AdsBannerService from it and passes it
 * to the static injectAdsBannerServiceProvider, which assigns the field directly.
 */
package lv.inbox.mailapp.activity.main;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.v2.rest.AdsBannerService;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdsBannerAdapter_MembersInjector implements MembersInjector<AdsBannerAdapter> {
  private final Provider<AdsBannerService> adsBannerServiceProvider;

  public AdsBannerAdapter_MembersInjector(Provider<AdsBannerService> adsBannerServiceProvider) {
    this.adsBannerServiceProvider = adsBannerServiceProvider;
  }

  public static MembersInjector<AdsBannerAdapter> create(
      Provider<AdsBannerService> adsBannerServiceProvider) {
    return new AdsBannerAdapter_MembersInjector(adsBannerServiceProvider);
  }

  @Override
  public void injectMembers(AdsBannerAdapter instance) {
    // get() runs on every injection, so whether adapters share one service instance depends on how
    // the provider is scoped.
    injectAdsBannerServiceProvider(instance, adsBannerServiceProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.AdsBannerAdapter.adsBannerServiceProvider")
  public static void injectAdsBannerServiceProvider(AdsBannerAdapter instance,
      AdsBannerService adsBannerServiceProvider) {
    instance.adsBannerServiceProvider = adsBannerServiceProvider;
  }
}
