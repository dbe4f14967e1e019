/*
 * Provides MailAppModule's Context to the graph, calling the module's context method on each
 * request.
 */
package lv.inbox.mailapp;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_ContextFactory implements Factory<Context> {
  /**
   * Set once in the constructor and never changed.
   */
  private final MailAppModule module;

  public MailAppModule_ContextFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static MailAppModule_ContextFactory create(MailAppModule module) {
    return new MailAppModule_ContextFactory(module);
  }

  /**
   * A null Context from the module throws here at provision time, so dependents never receive
   * null.
   */
  public static Context context(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.context());
  }
}
