/*
 * Dagger provider for Prefs: get() calls the static prefs(MailAppModule), which asks the module's
 * prefs() method anew each time and checks the value, keeping no Prefs in this class.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.util.Prefs;

/**
 * Backs the component's prefs() provision method and every injected Prefs field.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_PrefsFactory implements Factory<Prefs> {
  private final MailAppModule module;

  public MailAppModule_PrefsFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public Prefs get() {
    return prefs(module);
  }

  public static MailAppModule_PrefsFactory create(MailAppModule module) {
    return new MailAppModule_PrefsFactory(module);
  }

  public static Prefs prefs(MailAppModule instance) {
    // Null from the module becomes a NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(instance.prefs());
  }
}
