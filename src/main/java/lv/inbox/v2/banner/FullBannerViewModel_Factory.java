/*
 * Builds FullBannerViewModel instances from three providers. The AdsFactory, the banner service
 * and Prefs are pulled in constructor order and passed to newInstance, which calls the
 * constructor. No instance is cached, so every get() creates a separate view model.
 */
package lv.inbox.v2.banner;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.rest.AdsBannerService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FullBannerViewModel_Factory implements Factory<FullBannerViewModel> {
  // Provides ServiceBuilder.AdsFactory, a different nested type from the ServiceBuilder.Factory
  // used by the banner adapter, so the two bindings cannot be swapped.
  public final Provider<ServiceBuilder.AdsFactory> serviceBuilderFactoryProvider;

  public final Provider<AdsBannerService> adsBannerServiceProvider;

  public final Provider<Prefs> prefsProvider;

  public FullBannerViewModel_Factory(
      Provider<ServiceBuilder.AdsFactory> serviceBuilderFactoryProvider,
      Provider<AdsBannerService> adsBannerServiceProvider, Provider<Prefs> prefsProvider) {
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.adsBannerServiceProvider = adsBannerServiceProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public FullBannerViewModel get() {
    // Fetches all three dependencies at call time. If any provider throws, no view model is
    // created.
    return newInstance(serviceBuilderFactoryProvider.get(), adsBannerServiceProvider.get(), prefsProvider.get());
  }

  public static FullBannerViewModel_Factory create(
      Provider<ServiceBuilder.AdsFactory> serviceBuilderFactoryProvider,
      Provider<AdsBannerService> adsBannerServiceProvider, Provider<Prefs> prefsProvider) {
    return new FullBannerViewModel_Factory(serviceBuilderFactoryProvider, adsBannerServiceProvider, prefsProvider);
  }

  public static FullBannerViewModel newInstance(ServiceBuilder.AdsFactory serviceBuilderFactory,
      AdsBannerService adsBannerServiceProvider, Prefs prefs) {
    // The argument order must match the FullBannerViewModel constructor: factory, banner service,
    // then prefs. Changing that constructor requires changing this call and get().
    return new FullBannerViewModel(serviceBuilderFactory, adsBannerServiceProvider, prefs);
  }
}
