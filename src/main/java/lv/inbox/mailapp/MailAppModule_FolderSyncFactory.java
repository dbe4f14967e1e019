/*
 * Provides the FolderSync from MailAppModule's folderSync method, asking the module again on each
 * request.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.folders.data.FolderSync;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_FolderSyncFactory implements Factory<FolderSync> {
  private final MailAppModule module;

  public MailAppModule_FolderSyncFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Returns the module's value unchanged when it is non-null. A null result throws instead of
   * reaching the code that depends on FolderSync.
   */
  @Override
  public FolderSync get() {
    return folderSync(module);
  }

  public static MailAppModule_FolderSyncFactory create(MailAppModule module) {
    return new MailAppModule_FolderSyncFactory(module);
  }

  public static FolderSync folderSync(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.folderSync());
  }
}
