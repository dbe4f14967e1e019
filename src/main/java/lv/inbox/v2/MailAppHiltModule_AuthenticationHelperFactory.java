/*
 * Supplies an AuthenticationHelper to Dagger by handing the application Context from its provider
 * to MailAppHiltModule.INSTANCE.authenticationHelper. The graph builds the factory through create
 * and then calls get; the static authenticationHelper method serves callers that already hold a
 * Context.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_AuthenticationHelperFactory implements Factory<AuthenticationHelper> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_AuthenticationHelperFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AuthenticationHelper get() {
    // Nothing is cached here, so each get call resolves the Context again and asks the module for
    // a result again.
    return authenticationHelper(appContextProvider.get());
  }

  public static MailAppHiltModule_AuthenticationHelperFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_AuthenticationHelperFactory(appContextProvider);
  }

  public static AuthenticationHelper authenticationHelper(Context appContext) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of passing null into the graph.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.authenticationHelper(appContext));
  }
}
