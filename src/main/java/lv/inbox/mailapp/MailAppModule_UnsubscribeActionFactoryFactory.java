/*
 * Provides UnsubscribeAction.Factory to Dagger through MailAppModule.unsubscribeActionFactory.
 * Each get() asks the module again and nothing is cached here; the static helper yields the same
 * result without an instance.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.activity.message.action.UnsubscribeAction;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_UnsubscribeActionFactoryFactory implements Factory<UnsubscribeAction.Factory> {
  // Set once in the constructor; a null module fails only when get() is first called.
  private final MailAppModule module;

  public MailAppModule_UnsubscribeActionFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public UnsubscribeAction.Factory get() {
    return unsubscribeActionFactory(module);
  }

  public static MailAppModule_UnsubscribeActionFactoryFactory create(MailAppModule module) {
    return new MailAppModule_UnsubscribeActionFactoryFactory(module);
  }

  // The module's return value is null-checked here and throws if absent, so callers never receive
  // null.
  public static UnsubscribeAction.Factory unsubscribeActionFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.unsubscribeActionFactory());
  }
}
