/*
 * Supplies a GravatarAvatarProvider.GravatarConfig by passing the application Context to
 * MailAppHiltModule.INSTANCE.gravatarConfig. The create method wraps a Context provider, and get
 * forwards the Context it currently yields to the module through the static gravatarConfig helper.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.android.avatar.GravatarAvatarProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_GravatarConfigFactory implements Factory<GravatarAvatarProvider.GravatarConfig> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_GravatarConfigFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public GravatarAvatarProvider.GravatarConfig get() {
    // This factory caches nothing, so each get call asks the module for the config again.
    return gravatarConfig(appContextProvider.get());
  }

  public static MailAppHiltModule_GravatarConfigFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_GravatarConfigFactory(appContextProvider);
  }

  public static GravatarAvatarProvider.GravatarConfig gravatarConfig(Context appContext) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so an
    // injected config is never null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.gravatarConfig(appContext));
  }
}
