/*
 * Supplies a FolderSync by passing the application Context to
 * MailAppHiltModule.INSTANCE.folderSync. Dagger builds the factory through create and calls get
 * whenever a FolderSync is injected.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.folders.data.FolderSync;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_FolderSyncFactory implements Factory<FolderSync> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_FolderSyncFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FolderSync get() {
    // Nothing is cached here, so each get call resolves the Context again and asks the module
    // again.
    return folderSync(appContextProvider.get());
  }

  public static MailAppHiltModule_FolderSyncFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_FolderSyncFactory(appContextProvider);
  }

  public static FolderSync folderSync(Context appContext) {
    // A null return from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.folderSync(appContext));
  }
}
