/*
 * Builds AccountDeleteModelView instances from four providers: a delete-account API, the Android
 * AccountManager, Prefs and AppConf. get asks each provider in constructor order and passes the
 * results to newInstance, which calls the constructor directly. Nothing here caches the view
 * model, so every get call returns a new object.
 */
package lv.inbox.v2.deleteaccount;

import android.accounts.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
    "rawtypes"
})
public final class AccountDeleteModelView_Factory implements Factory<AccountDeleteModelView> {
  public final Provider<DeleteAccountApiImpl> deleteAccountApiImplProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<Prefs> prefsProvider;

  public final Provider<AppConf> appConfProvider;

  public AccountDeleteModelView_Factory(
      Provider<DeleteAccountApiImpl> deleteAccountApiImplProvider,
      Provider<AccountManager> accountManagerProvider, Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    this.deleteAccountApiImplProvider = deleteAccountApiImplProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
  }

  @Override
  public AccountDeleteModelView get() {
    // The argument order must match the constructor's parameters, and the providers are asked in
    // this order on every call.
    return newInstance(deleteAccountApiImplProvider.get(), accountManagerProvider.get(), prefsProvider.get(), appConfProvider.get());
  }

  // Does the same as the constructor, so callers need not name this class.
  public static AccountDeleteModelView_Factory create(
      Provider<DeleteAccountApiImpl> deleteAccountApiImplProvider,
      Provider<AccountManager> accountManagerProvider, Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    return new AccountDeleteModelView_Factory(deleteAccountApiImplProvider, accountManagerProvider, prefsProvider, appConfProvider);
  }

  // Static, so callers already holding all four dependencies can build the view model without any
  // providers.
  public static AccountDeleteModelView newInstance(DeleteAccountApiImpl deleteAccountApiImpl,
      AccountManager accountManager, Prefs prefs, AppConf appConf) {
    return new AccountDeleteModelView(deleteAccountApiImpl, accountManager, prefs, appConf);
  }
}
