/*
 * Supplies a FolderActionDispatch.Factory by passing the application Context to
 * MailAppHiltModule.INSTANCE.folderActionDispatchFactory. The create method wraps a Context
 * provider, and each get call forwards the current Context through the static helper to the
 * module.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_FolderActionDispatchFactoryFactory implements Factory<FolderActionDispatch.Factory> {
  /**
   * The Context source is read lazily inside get; it carries the ApplicationContext qualifier.
   */
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_FolderActionDispatchFactoryFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FolderActionDispatch.Factory get() {
    return folderActionDispatchFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_FolderActionDispatchFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_FolderActionDispatchFactoryFactory(appContextProvider);
  }

  public static FolderActionDispatch.Factory folderActionDispatchFactory(Context appContext) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so the
    // dispatch factory reaching the graph is non-null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.folderActionDispatchFactory(appContext));
  }
}
