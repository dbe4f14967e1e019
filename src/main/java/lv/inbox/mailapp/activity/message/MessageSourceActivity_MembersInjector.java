/*
 * Fills the injectable fields of a MessageSourceActivity from six javax.inject providers,
 * implementing Dagger's MembersInjector. Either the constructor or create captures the providers.
 * injectMembers then takes one value from each provider and writes it into the activity. Fields
 * declared at the AppStateFragmentActivity level are written first, through that class's injector.
 * The activity's own two fields follow, through the static setters below, which can also be called
 * on their own.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@DaggerGenerated
@QualifierMetadata
public final class MessageSourceActivity_MembersInjector implements MembersInjector<MessageSourceActivity> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  /**
   * Supplies the AuthenticationHelper for the inherited field, while authenticationHelperProvider
   * supplies the same type for the activity's own field. The two fields can therefore end up
   * holding different instances.
   */
  private final Provider<AuthenticationHelper> baseAuthenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public MessageSourceActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> baseAuthenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.baseAuthenticationHelperProvider = baseAuthenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
  }

  /**
   * Static factory equal to the constructor. The argument order must match, since the two
   * AuthenticationHelper providers share a type and swapping them would still compile.
   */
  public static MembersInjector<MessageSourceActivity> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> baseAuthenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider) {
    return new MessageSourceActivity_MembersInjector(appConfProvider, prefsProvider,
        baseAuthenticationHelperProvider, accountManagerProvider, authenticationHelperProvider, serviceBuilderFactoryProvider);
  }

  /**
   * Calls get() on every provider on each injection, so the provider bindings decide whether
   * instances are shared or new. Inherited fields are always set before the activity's own.
   */
  @Override
  public void injectMembers(MessageSourceActivity instance) {
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, baseAuthenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
  }

  /**
   * Assigns straight to the field, so the field must be reachable from this package and cannot be
   * private.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageSourceActivity.authenticationHelper")
  public static void injectAuthenticationHelper(MessageSourceActivity instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageSourceActivity.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(MessageSourceActivity instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }
}
