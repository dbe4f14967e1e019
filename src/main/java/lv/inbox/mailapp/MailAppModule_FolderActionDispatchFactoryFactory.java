/*
 * Provides the FolderActionDispatch.Factory produced by MailAppModule's
 * folderActionDispatchFactory method. The graph receives the nested Factory type, not a
 * FolderActionDispatch.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_FolderActionDispatchFactoryFactory implements Factory<FolderActionDispatch.Factory> {
  private final MailAppModule module;

  public MailAppModule_FolderActionDispatchFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Each call runs the module method again through the static helper below and fails with a
   * NullPointerException on a null result.
   */
  @Override
  public FolderActionDispatch.Factory get() {
    return folderActionDispatchFactory(module);
  }

  /**
   * Builds a fresh factory around the given module; two factories for the same module behave
   * identically.
   */
  public static MailAppModule_FolderActionDispatchFactoryFactory create(MailAppModule module) {
    return new MailAppModule_FolderActionDispatchFactoryFactory(module);
  }

  public static FolderActionDispatch.Factory folderActionDispatchFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.folderActionDispatchFactory());
  }
}
