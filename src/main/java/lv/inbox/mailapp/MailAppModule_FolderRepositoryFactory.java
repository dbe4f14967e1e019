/*
 * Supplies the FolderRepository that MailAppModule provides, fetching it again from the module on
 * every get and rejecting null.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.folders.data.FolderRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_FolderRepositoryFactory implements Factory<FolderRepository> {
  private final MailAppModule module;

  public MailAppModule_FolderRepositoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public FolderRepository get() {
    return folderRepository(module);
  }

  public static MailAppModule_FolderRepositoryFactory create(MailAppModule module) {
    return new MailAppModule_FolderRepositoryFactory(module);
  }

  /**
   * Shared by get and by direct callers, so both apply the same non-null rule to what
   * folderRepository returns.
   */
  public static FolderRepository folderRepository(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.folderRepository());
  }
}
