/*
 * Builds a FirebaseDatabaseHelper from three dependencies: the AccountManager, Prefs and AppConf.
 * get() resolves each provider and passes the values to the static
 * provideFirebaseDatabaseHelper(). That method calls MailAppHiltModule.INSTANCE and throws a
 * NullPointerException if the module returns null. Unlike the Context-based factories, no
 * qualifier applies to these inputs.
 */
package lv.inbox.v2;

import android.accounts.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_ProvideFirebaseDatabaseHelperFactory implements Factory<FirebaseDatabaseHelper> {
  // Each of the three providers is stored unresolved; nothing is fetched until get(), so a failure
  // while obtaining Prefs or AppConf surfaces there, not at construction.
  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Prefs> prefsProvider;

  public final Provider<AppConf> appConfProvider;

  public MailAppHiltModule_ProvideFirebaseDatabaseHelperFactory(
      Provider<AccountManager> accountManagerProvider, Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
  }

  @Override
  public FirebaseDatabaseHelper get() {
    // Java evaluates arguments left to right, so the AccountManager is obtained before Prefs and
    // AppConf.
    return provideFirebaseDatabaseHelper(accountManagerProvider.get(), prefsProvider.get(), appConfProvider.get());
  }

  public static MailAppHiltModule_ProvideFirebaseDatabaseHelperFactory create(
      Provider<AccountManager> accountManagerProvider, Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    return new MailAppHiltModule_ProvideFirebaseDatabaseHelperFactory(accountManagerProvider, prefsProvider, appConfProvider);
  }

  public static FirebaseDatabaseHelper provideFirebaseDatabaseHelper(AccountManager accountManager,
      Prefs prefs, AppConf appConf) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.provideFirebaseDatabaseHelper(accountManager, prefs, appConf));
  }
}
