/*
 * Dagger provider for NotificationRegistrant.Factory: get() calls the static
 * notificationRegistrantFactory, which calls the module method on every request. This class holds
 * no factory instance and only guards against null.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.notification.NotificationRegistrant;

/**
 * Unscoped factory for the per-account push registrant factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_NotificationRegistrantFactoryFactory implements Factory<NotificationRegistrant.Factory> {
  /**
   * Set once at construction and never replaced.
   */
  private final MailAppModule module;

  public MailAppModule_NotificationRegistrantFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public NotificationRegistrant.Factory get() {
    return notificationRegistrantFactory(module);
  }

  public static MailAppModule_NotificationRegistrantFactoryFactory create(MailAppModule module) {
    return new MailAppModule_NotificationRegistrantFactoryFactory(module);
  }

  public static NotificationRegistrant.Factory notificationRegistrantFactory(MailAppModule instance) {
    // Throws NullPointerException when the module method returns null, so no injected field ever
    // gets null from this path.
    return Preconditions.checkNotNullFromProvides(instance.notificationRegistrantFactory());
  }
}
