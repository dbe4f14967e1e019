/*
 * Fills three fields of an already constructed AdsBannerAdapter from Dagger providers. The
 * injector is built with create(), then injectMembers pulls one value from each provider and
 * writes it through the static setters. The setters are public and static, so the same assignments
 * can also be made without an injector instance.
 */
package lv.inbox.v2.banner;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.v2.promotion.PromotionListRepository;
import lv.inbox.v2.rest.AdsBannerService;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AdsBannerAdapter_MembersInjector implements MembersInjector<AdsBannerAdapter> {
  // Supplies the AdsBannerService written into the adapter field that has the same name as this
  // provider.
  public final Provider<AdsBannerService> adsBannerServiceProvider;

  public final Provider<PromotionListRepository> promotionListRepositoryProvider;

  public final Provider<ServiceBuilder.Factory> serviceBuilderProvider;

  public AdsBannerAdapter_MembersInjector(
      Provider<AdsBannerService> adsBannerServiceProvider,
      Provider<PromotionListRepository> promotionListRepositoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderProvider) {
    this.adsBannerServiceProvider = adsBannerServiceProvider;
    this.promotionListRepositoryProvider = promotionListRepositoryProvider;
    this.serviceBuilderProvider = serviceBuilderProvider;
  }

  public static MembersInjector<AdsBannerAdapter> create(
      Provider<AdsBannerService> adsBannerServiceProvider,
      Provider<PromotionListRepository> promotionListRepositoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderProvider) {
    return new AdsBannerAdapter_MembersInjector(adsBannerServiceProvider, promotionListRepositoryProvider, serviceBuilderProvider);
  }

  @Override
  public void injectMembers(AdsBannerAdapter instance) {
    injectAdsBannerServiceProvider(instance, adsBannerServiceProvider.get());
    injectPromotionListRepository(instance, promotionListRepositoryProvider.get());
    injectServiceBuilder(instance, serviceBuilderProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.banner.AdsBannerAdapter.adsBannerServiceProvider")
  public static void injectAdsBannerServiceProvider(AdsBannerAdapter instance,
      AdsBannerService adsBannerServiceProvider) {
    // Writes the target field directly, so it must stay at least package-visible in
    // lv.inbox.v2.banner; making it private stops this from compiling.
    instance.adsBannerServiceProvider = adsBannerServiceProvider;
  }

  @InjectedFieldSignature("lv.inbox.v2.banner.AdsBannerAdapter.promotionListRepository")
  public static void injectPromotionListRepository(AdsBannerAdapter instance,
      PromotionListRepository promotionListRepository) {
    instance.promotionListRepository = promotionListRepository;
  }

  @InjectedFieldSignature("lv.inbox.v2.banner.AdsBannerAdapter.serviceBuilder")
  public static void injectServiceBuilder(AdsBannerAdapter instance,
      ServiceBuilder.Factory serviceBuilder) {
    // Expects the rest.retrofit ServiceBuilder.Factory, not the v2.rest type, matching the import
    // above.
    instance.serviceBuilder = serviceBuilder;
  }
}
