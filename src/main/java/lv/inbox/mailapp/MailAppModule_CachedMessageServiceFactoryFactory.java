/*
 * Provides the CachedMessageApiService.Factory bound in MailAppModule. The value handed out is the
 * nested Factory type, not a CachedMessageApiService itself.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.rest.retrofit.CachedMessageApiService;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_CachedMessageServiceFactoryFactory implements Factory<CachedMessageApiService.Factory> {
  private final MailAppModule module;

  public MailAppModule_CachedMessageServiceFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Each call goes through cachedMessageServiceFactory below, so the module is asked again every
   * time and a null result throws.
   */
  @Override
  public CachedMessageApiService.Factory get() {
    return cachedMessageServiceFactory(module);
  }

  public static MailAppModule_CachedMessageServiceFactoryFactory create(MailAppModule module) {
    return new MailAppModule_CachedMessageServiceFactoryFactory(module);
  }

  public static CachedMessageApiService.Factory cachedMessageServiceFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.cachedMessageServiceFactory());
  }
}
