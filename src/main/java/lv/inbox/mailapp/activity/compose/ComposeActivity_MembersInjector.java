/*
 * Fills the four fields a ComposeActivity needs: AppConf, Prefs, AuthenticationHelper and
 * AccountManager. This injector sets no field declared on ComposeActivity itself. Instead it
 * passes each provider's value to the static setters of AppStateFragmentActivity_MembersInjector.
 * That keeps the base-class field assignments in one place.
 */
package lv.inbox.mailapp.activity.compose;

import android.accounts.AccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

public final class ComposeActivity_MembersInjector implements MembersInjector<ComposeActivity> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  public ComposeActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<ComposeActivity> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new ComposeActivity_MembersInjector(appConfProvider, prefsProvider, authenticationHelperProvider, accountManagerProvider);
  }

  @Override
  public void injectMembers(ComposeActivity instance) {
    // Every value comes fresh from its provider on each call, and is set through the base injector
    // so ComposeActivity reuses its field access.
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
  }
}
