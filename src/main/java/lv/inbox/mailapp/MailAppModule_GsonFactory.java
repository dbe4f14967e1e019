/*
 * Dagger provider for Gson: get() forwards to the static gson(MailAppModule), which calls the
 * module's gson() method every time, and this class keeps no instance of its own.
 */
package lv.inbox.mailapp;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Backs the component's gson() provision method.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_GsonFactory implements Factory<Gson> {
  private final MailAppModule module;

  public MailAppModule_GsonFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return gson(module);
  }

  public static MailAppModule_GsonFactory create(MailAppModule module) {
    return new MailAppModule_GsonFactory(module);
  }

  public static Gson gson(MailAppModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.gson());
  }
}
