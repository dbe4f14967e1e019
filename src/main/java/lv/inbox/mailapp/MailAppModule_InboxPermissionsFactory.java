/*
 * Dagger provider for SyncPermissions that forwards each get() to MailAppModule.inboxPermissions()
 * through the static helper, which other wiring can call directly without building this provider.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.auth.SyncPermissions;

/**
 * Unscoped factory for the contact and calendar sync permission helper.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_InboxPermissionsFactory implements Factory<SyncPermissions> {
  /**
   * The module instance is fixed at construction, and every call goes to it.
   */
  private final MailAppModule module;

  public MailAppModule_InboxPermissionsFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public SyncPermissions get() {
    return inboxPermissions(module);
  }

  public static MailAppModule_InboxPermissionsFactory create(MailAppModule module) {
    return new MailAppModule_InboxPermissionsFactory(module);
  }

  public static SyncPermissions inboxPermissions(MailAppModule instance) {
    // A null result is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.inboxPermissions());
  }
}
