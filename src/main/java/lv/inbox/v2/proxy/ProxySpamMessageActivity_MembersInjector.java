/*
 * Fills the prefs, authenticationHelper and accountManager fields of a ProxySpamMessageActivity
 * from three Providers. injectMembers takes one value from each provider per call, in the order
 * prefs, authentication helper, account manager. It hands each value to a static setter that
 * assigns the field directly. Each setter can also be called alone to set a single field.
 */
package lv.inbox.v2.proxy;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProxySpamMessageActivity_MembersInjector implements MembersInjector<ProxySpamMessageActivity> {
  public final Provider<Prefs> prefsProvider;

  public final Provider<AuthenticationHelper> authenticationHelperProvider;

  public final Provider<AccountManager> accountManagerProvider;

  // Only the providers are stored here. No value is fetched until injectMembers runs, and whether
  // each call gets a new or a shared object depends on how that Provider is bound.
  public ProxySpamMessageActivity_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<ProxySpamMessageActivity> create(Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new ProxySpamMessageActivity_MembersInjector(prefsProvider, authenticationHelperProvider, accountManagerProvider);
  }

  @Override
  public void injectMembers(ProxySpamMessageActivity instance) {
    // get() is called afresh on every injection, so injecting two activities fetches two values
    // from each provider.
    injectPrefs(instance, prefsProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.proxy.ProxySpamMessageActivity.prefs")
  public static void injectPrefs(ProxySpamMessageActivity instance, Prefs prefs) {
    // Assigns the field directly, so the field must be visible to this class and cannot be
    // private.
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.v2.proxy.ProxySpamMessageActivity.authenticationHelper")
  public static void injectAuthenticationHelper(ProxySpamMessageActivity instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }

  @InjectedFieldSignature("lv.inbox.v2.proxy.ProxySpamMessageActivity.accountManager")
  public static void injectAccountManager(ProxySpamMessageActivity instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
