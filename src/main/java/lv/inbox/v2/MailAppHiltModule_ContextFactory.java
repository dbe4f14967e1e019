/*
 * Supplies a Context binding by passing the ApplicationContext-qualified Context to
 * MailAppHiltModule.INSTANCE.context and returning whatever Context the module derives from it.
 * Dagger builds the factory with create and calls get per injection.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_ContextFactory implements Factory<Context> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ContextFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Context get() {
    // The input Context is fetched on every call, so this factory adds no caching of its own.
    return context(appContextProvider.get());
  }

  public static MailAppHiltModule_ContextFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ContextFactory(appContextProvider);
  }

  public static Context context(Context appContext) {
    // Whatever Context the module returns is checked here, and a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.context(appContext));
  }
}
