/*
 * Dagger factory for the AdsBannerService that MailAppHiltModule's adsBannerServiceProvider
 * returns, which takes no dependencies. Having no state, create always returns the single instance
 * in InstanceHolder, built when that holder class is first loaded. The binding is unscoped, so
 * each get() calls the module again, and a null result throws.
 */
package lv.inbox.v2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.rest.AdsBannerService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppHiltModule_AdsBannerServiceProviderFactory implements Factory<AdsBannerService> {
  @Override
  public AdsBannerService get() {
    return adsBannerServiceProvider();
  }

  public static MailAppHiltModule_AdsBannerServiceProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdsBannerService adsBannerServiceProvider() {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.adsBannerServiceProvider());
  }

  public static final class InstanceHolder {
    public static final MailAppHiltModule_AdsBannerServiceProviderFactory INSTANCE = new MailAppHiltModule_AdsBannerServiceProviderFactory();
  }
}
