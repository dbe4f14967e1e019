/*
 * Supplies an AvatarProvider by passing the application Context to
 * MailAppHiltModule.INSTANCE.avatarProvider. Dagger obtains the factory through create and calls
 * get whenever an AvatarProvider is injected.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.android.avatar.AvatarProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_AvatarProviderFactory implements Factory<AvatarProvider> {
  /**
   * Holds the application-scoped Context source, as the ApplicationContext qualifier metadata
   * states; it is read only inside get.
   */
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_AvatarProviderFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AvatarProvider get() {
    return avatarProvider(appContextProvider.get());
  }

  public static MailAppHiltModule_AvatarProviderFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_AvatarProviderFactory(appContextProvider);
  }

  public static AvatarProvider avatarProvider(Context appContext) {
    // A null result from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.avatarProvider(appContext));
  }
}
