/*
 * Fills five fields of an InboxAccountAuthenticator from Providers held by this injector. create
 * or the constructor stores the Providers. injectMembers calls get() on each in turn and hands the
 * value to a static setter that assigns the field directly, so each setter can also be used alone.
 * The target fields must stay visible to this package and non-final for those assignments to
 * compile.
 */
package lv.inbox.auth;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@DaggerGenerated
@QualifierMetadata
public final class InboxAccountAuthenticator_MembersInjector implements MembersInjector<InboxAccountAuthenticator> {
  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<Prefs> prefsProvider;

  public final Provider<AuthenticationHelper> authenticationHelperProvider;

  /**
   * Stores the five Providers without null checks. No value is fetched until injectMembers runs.
   */
  public InboxAccountAuthenticator_MembersInjector(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
  }

  /**
   * Uses the same parameter order as the constructor and returns the interface type.
   */
  public static MembersInjector<InboxAccountAuthenticator> create(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider) {
    return new InboxAccountAuthenticator_MembersInjector(serviceBuilderFactoryProvider, accountManagerProvider, appConfProvider, prefsProvider, authenticationHelperProvider);
  }

  /**
   * The injection order is serviceBuilderFactory, accountManager, appConf, prefs, then
   * authenticationHelper. A throwing get() leaves the earlier fields set and the later ones
   * unchanged, and a repeat call overwrites all five.
   */
  @Override
  public void injectMembers(InboxAccountAuthenticator instance) {
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticator.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(InboxAccountAuthenticator instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  /**
   * Writes the value as given, null included.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticator.accountManager")
  public static void injectAccountManager(InboxAccountAuthenticator instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticator.appConf")
  public static void injectAppConf(InboxAccountAuthenticator instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticator.prefs")
  public static void injectPrefs(InboxAccountAuthenticator instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  /**
   * AuthenticationHelper is set last, and it is the one dependency injected here that the
   * activity's injector does not supply.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticator.authenticationHelper")
  public static void injectAuthenticationHelper(InboxAccountAuthenticator instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }
}
