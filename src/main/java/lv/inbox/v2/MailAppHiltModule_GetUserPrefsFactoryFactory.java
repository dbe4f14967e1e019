/*
 * Supplies a UserPrefs.Factory by passing the application Context to
 * MailAppHiltModule.INSTANCE.getUserPrefsFactory. Dagger builds this factory with create and calls
 * get for each injection; the static method lets callers with a Context skip the Provider.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.UserPrefs;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_GetUserPrefsFactoryFactory implements Factory<UserPrefs.Factory> {
  /**
   * The Context source is qualified as the application Context and is resolved only inside get.
   */
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_GetUserPrefsFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserPrefs.Factory get() {
    return getUserPrefsFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_GetUserPrefsFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_GetUserPrefsFactoryFactory(appContextProvider);
  }

  public static UserPrefs.Factory getUserPrefsFactory(Context appContext) {
    // A null from the module throws a NullPointerException rather than being handed to consumers.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.getUserPrefsFactory(appContext));
  }
}
