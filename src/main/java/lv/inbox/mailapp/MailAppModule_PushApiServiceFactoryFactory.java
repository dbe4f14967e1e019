/*
 * Dagger provider for PushApiService.Factory. Each get() goes through the static
 * pushApiServiceFactory to the module's pushApiServiceFactory() method with no caching here, so
 * repeated requests get whatever that method returns on each call.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.rest.retrofit.PushApiService;

/**
 * Unscoped factory for the per-account PushApiService.Factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_PushApiServiceFactoryFactory implements Factory<PushApiService.Factory> {
  private final MailAppModule module;

  public MailAppModule_PushApiServiceFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public PushApiService.Factory get() {
    return pushApiServiceFactory(module);
  }

  public static MailAppModule_PushApiServiceFactoryFactory create(MailAppModule module) {
    // The constructor and create() are equivalent; create() is the static entry point.
    return new MailAppModule_PushApiServiceFactoryFactory(module);
  }

  public static PushApiService.Factory pushApiServiceFactory(MailAppModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.pushApiServiceFactory());
  }
}
