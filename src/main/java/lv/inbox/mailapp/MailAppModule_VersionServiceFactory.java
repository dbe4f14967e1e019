/*
 * Provides a VersionService itself, not a factory, by calling MailAppModule.versionService on each
 * get(). The result is checked for null before it is returned.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.versioncheck.VersionService;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_VersionServiceFactory implements Factory<VersionService> {
  // Module held for the wrapper's lifetime; no VersionService is cached here.
  private final MailAppModule module;

  public MailAppModule_VersionServiceFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public VersionService get() {
    return versionService(module);
  }

  public static MailAppModule_VersionServiceFactory create(MailAppModule module) {
    return new MailAppModule_VersionServiceFactory(module);
  }

  // A null VersionService from the module throws here instead of being injected.
  public static VersionService versionService(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.versionService());
  }
}
