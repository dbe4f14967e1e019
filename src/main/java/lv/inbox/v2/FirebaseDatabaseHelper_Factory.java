/*
 * Dagger factory that builds a FirebaseDatabaseHelper from an AccountManager, Prefs and AppConf.
 * get() pulls one value from each provider and hands them to newInstance, which calls the
 * constructor; create only wraps the three providers. The singleton scope is recorded as metadata
 * alone. This factory builds a new helper on every get(), so a single shared instance depends on
 * the component caching the result.
 */
package lv.inbox.v2;

import android.accounts.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseDatabaseHelper_Factory implements Factory<FirebaseDatabaseHelper> {
  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Prefs> prefsProvider;

  public final Provider<AppConf> appConfProvider;

  public FirebaseDatabaseHelper_Factory(Provider<AccountManager> accountManagerProvider,
      Provider<Prefs> prefsProvider, Provider<AppConf> appConfProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
  }

  @Override
  public FirebaseDatabaseHelper get() {
    // Arguments are resolved in constructor order, and each provider is asked again on every call.
    return newInstance(accountManagerProvider.get(), prefsProvider.get(), appConfProvider.get());
  }

  public static FirebaseDatabaseHelper_Factory create(
      Provider<AccountManager> accountManagerProvider, Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    return new FirebaseDatabaseHelper_Factory(accountManagerProvider, prefsProvider, appConfProvider);
  }

  public static FirebaseDatabaseHelper newInstance(AccountManager accountManager, Prefs prefs,
      AppConf appConf) {
    return new FirebaseDatabaseHelper(accountManager, prefs, appConf);
  }
}
