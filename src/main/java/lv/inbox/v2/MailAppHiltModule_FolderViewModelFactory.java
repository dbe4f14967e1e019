/*
 * Supplies a FolderViewModel.JFactory by handing the application Context to
 * MailAppHiltModule.INSTANCE.folderViewModel. The result is the nested JFactory type, not a
 * FolderViewModel instance; Dagger builds this wrapper with create and calls get per injection.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.folders.FolderViewModel;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_FolderViewModelFactory implements Factory<FolderViewModel.JFactory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_FolderViewModelFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FolderViewModel.JFactory get() {
    // The Context is fetched per call, so each get asks the module again.
    return folderViewModel(appContextProvider.get());
  }

  public static MailAppHiltModule_FolderViewModelFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_FolderViewModelFactory(appContextProvider);
  }

  public static FolderViewModel.JFactory folderViewModel(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.folderViewModel(appContext));
  }
}
