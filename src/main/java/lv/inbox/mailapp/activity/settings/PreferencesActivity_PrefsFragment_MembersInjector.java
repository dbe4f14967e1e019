/*
 * Fills five fields of PreferencesActivity's nested PrefsFragment: Prefs, AppConf,
 * AuthenticationHelper, and the factories for REST service builders and notification registrants.
 * The providers are kept from construction. On each call, injectMembers asks every provider for a
 * value and passes it to the matching static setter. Those setters assign the fields directly, so
 * the fields must be reachable from this package, and any single setter can be called alone to set
 * one field.
 */
package lv.inbox.mailapp.activity.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.settings.PreferencesActivity.PrefsFragment;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesActivity_PrefsFragment_MembersInjector implements MembersInjector<PrefsFragment> {
  // One provider per injected field; none of them is resolved until injectMembers runs.
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider;

  public PreferencesActivity_PrefsFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.notificationRegistrantFactoryProvider = notificationRegistrantFactoryProvider;
  }

  // Static alternative to the constructor; callers must pass the five providers in the
  // constructor's order.
  public static MembersInjector<PrefsFragment> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider) {
    return new PreferencesActivity_PrefsFragment_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider, serviceBuilderFactoryProvider, notificationRegistrantFactoryProvider);
  }

  // Each provider is queried once per injection and its value is handed straight to the matching
  // setter.
  @Override
  public void injectMembers(PrefsFragment instance) {
    injectPrefs(instance, prefsProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectNotificationRegistrantFactory(instance, notificationRegistrantFactoryProvider.get());
  }

  // Each annotation on these setters records the fully qualified fragment field that the setter
  // writes.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.PrefsFragment.prefs")
  public static void injectPrefs(PrefsFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.PrefsFragment.appConf")
  public static void injectAppConf(PrefsFragment instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.PrefsFragment.authenticationHelper")
  public static void injectAuthenticationHelper(PrefsFragment instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.PrefsFragment.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(PrefsFragment instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.PrefsFragment.notificationRegistrantFactory")
  public static void injectNotificationRegistrantFactory(PrefsFragment instance,
      NotificationRegistrant.Factory notificationRegistrantFactory) {
    instance.notificationRegistrantFactory = notificationRegistrantFactory;
  }
}
