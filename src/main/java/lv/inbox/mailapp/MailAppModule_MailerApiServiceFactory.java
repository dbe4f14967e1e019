/*
 * Dagger provider for MailerApiService.Factory. Although the static method is named
 * mailerApiService, it returns the module's factory object, and each get() fetches it afresh from
 * MailAppModule.mailerApiService().
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.rest.retrofit.MailerApiService;

/**
 * Unscoped factory for the per-account MailerApiService.Factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_MailerApiServiceFactory implements Factory<MailerApiService.Factory> {
  private final MailAppModule module;

  public MailAppModule_MailerApiServiceFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public MailerApiService.Factory get() {
    // Delegates to the static method, so instance and static access share one null check.
    return mailerApiService(module);
  }

  public static MailAppModule_MailerApiServiceFactory create(MailAppModule module) {
    return new MailAppModule_MailerApiServiceFactory(module);
  }

  public static MailerApiService.Factory mailerApiService(MailAppModule instance) {
    // Null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.mailerApiService());
  }
}
