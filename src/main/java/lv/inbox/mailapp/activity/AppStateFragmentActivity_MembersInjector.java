/*
 * Fills the four injected fields of AppStateFragmentActivity (AppConf, Prefs, AuthenticationHelper
 * and AccountManager) from providers handed to the constructor or to create. injectMembers pulls
 * one value from each provider and writes them in a fixed order through the static inject methods,
 * which assign the protected fields directly. AppStateFragmentActivity reads prefs, appConf and
 * accountManager in onCreate, so they have to be filled before that code runs.
 */
package lv.inbox.mailapp.activity;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppStateFragmentActivity_MembersInjector implements MembersInjector<AppStateFragmentActivity> {
  // Each provider is asked for a value once per injectMembers call, and whether it returns a
  // shared or a new instance depends on its binding.
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public AppStateFragmentActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<AppStateFragmentActivity> create(
      Provider<AppConf> appConfProvider, Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new AppStateFragmentActivity_MembersInjector(appConfProvider, prefsProvider, authenticationHelperProvider, accountManagerProvider);
  }

  @Override
  public void injectMembers(AppStateFragmentActivity instance) {
    // Order matters only for the providers' own side effects; each call writes a separate field.
    injectAppConf(instance, appConfProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.AppStateFragmentActivity.appConf")
  public static void injectAppConf(AppStateFragmentActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.AppStateFragmentActivity.prefs")
  public static void injectPrefs(AppStateFragmentActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.AppStateFragmentActivity.authenticationHelper")
  public static void injectAuthenticationHelper(AppStateFragmentActivity instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.AppStateFragmentActivity.accountManager")
  public static void injectAccountManager(AppStateFragmentActivity instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
