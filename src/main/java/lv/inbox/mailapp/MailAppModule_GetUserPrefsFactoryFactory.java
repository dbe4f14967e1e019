/*
 * Dagger provider that hands out the UserPrefs.Factory by delegating to
 * MailAppModule.getUserPrefsFactory(). get() and the static getUserPrefsFactory path share one
 * null check, and nothing is cached here, so each get() asks the module again.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.util.UserPrefs;

/**
 * Unscoped factory for the per-account UserPrefs.Factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_GetUserPrefsFactoryFactory implements Factory<UserPrefs.Factory> {
  private final MailAppModule module;

  public MailAppModule_GetUserPrefsFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public UserPrefs.Factory get() {
    return getUserPrefsFactory(module);
  }

  public static MailAppModule_GetUserPrefsFactoryFactory create(MailAppModule module) {
    return new MailAppModule_GetUserPrefsFactoryFactory(module);
  }

  public static UserPrefs.Factory getUserPrefsFactory(MailAppModule instance) {
    // A null from the module method ends in a NullPointerException here, so a null is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.getUserPrefsFactory());
  }
}
