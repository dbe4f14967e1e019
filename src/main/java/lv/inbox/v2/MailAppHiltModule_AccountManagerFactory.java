/*
 * Dagger factory that supplies an AccountManager by passing the application Context from its
 * provider to MailAppHiltModule's accountManager method. The ApplicationContext qualifier marks
 * which Context binding the provider must carry. Empty scope metadata means the binding is
 * unscoped, so get() fetches the context and calls the module anew on each request.
 * checkNotNullFromProvides turns a null result into an exception instead of injecting null.
 */
package lv.inbox.v2;

import android.accounts.AccountManager;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppHiltModule_AccountManagerFactory implements Factory<AccountManager> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_AccountManagerFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AccountManager get() {
    return accountManager(appContextProvider.get());
  }

  public static MailAppHiltModule_AccountManagerFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_AccountManagerFactory(appContextProvider);
  }

  public static AccountManager accountManager(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.accountManager(appContext));
  }
}
