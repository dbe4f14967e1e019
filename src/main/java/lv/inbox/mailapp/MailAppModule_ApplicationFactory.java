/*
 * Provides the Application object from MailAppModule to the graph, with a null check on what the
 * module returns.
 */
package lv.inbox.mailapp;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_ApplicationFactory implements Factory<Application> {
  /**
   * Stored without a null check, so a null module only fails when get first calls into it.
   */
  private final MailAppModule module;

  public MailAppModule_ApplicationFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application(module);
  }

  /**
   * Each call wraps the module in a new factory, and factory instances hold no other state.
   */
  public static MailAppModule_ApplicationFactory create(MailAppModule module) {
    return new MailAppModule_ApplicationFactory(module);
  }

  public static Application application(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.application());
  }
}
