/*
 * Gives Dagger a SpamFolderActions.Factory by calling MailAppModule.spamFolderActionsFactory.
 * get() and the static helper follow one path, so the module method runs on each request and its
 * result is null-checked.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.activity.message.action.SpamFolderActions;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_SpamFolderActionsFactoryFactory implements Factory<SpamFolderActions.Factory> {
  // Module held for the wrapper's lifetime; every get() calls its provider method again.
  private final MailAppModule module;

  public MailAppModule_SpamFolderActionsFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public SpamFolderActions.Factory get() {
    return spamFolderActionsFactory(module);
  }

  public static MailAppModule_SpamFolderActionsFactoryFactory create(MailAppModule module) {
    return new MailAppModule_SpamFolderActionsFactoryFactory(module);
  }

  // Usable without a factory instance; a null from the module becomes an exception here.
  public static SpamFolderActions.Factory spamFolderActionsFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.spamFolderActionsFactory());
  }
}
