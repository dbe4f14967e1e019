/*
 * Dagger provider for MailSyncRequester. get() and create() only route to the static
 * mailSyncRequester, which calls the module method on every request and caches nothing.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.sync.MailSyncRequester;

/**
 * Unscoped factory for the MailSyncRequester.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_MailSyncRequesterFactory implements Factory<MailSyncRequester> {
  /**
   * The module passed to create() or the constructor; all requests go to it.
   */
  private final MailAppModule module;

  public MailAppModule_MailSyncRequesterFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public MailSyncRequester get() {
    return mailSyncRequester(module);
  }

  public static MailAppModule_MailSyncRequesterFactory create(MailAppModule module) {
    return new MailAppModule_MailSyncRequesterFactory(module);
  }

  public static MailSyncRequester mailSyncRequester(MailAppModule instance) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.mailSyncRequester());
  }
}
