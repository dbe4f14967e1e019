/*
 * Provides Prefs from the application Context via MailAppHiltModule.INSTANCE.prefs(). get()
 * resolves the Context through its provider and delegates to the static prefs(), which rejects a
 * null result with a NullPointerException. No instance is cached here, so each get() reaches the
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

import lv.inbox.mailapp.util.Prefs;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_PrefsFactory implements Factory<Prefs> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_PrefsFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Prefs get() {
    return prefs(appContextProvider.get());
  }

  public static MailAppHiltModule_PrefsFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_PrefsFactory(appContextProvider);
  }

  // Callable directly with a Context already in hand, bypassing the provider and the factory
  // object.
  public static Prefs prefs(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.prefs(appContext));
  }
}
