/*
 * Fills the four @Inject fields of MyFirebaseMessagingService from Dagger providers. injectMembers
 * takes one value from each provider per call, in the order prefs, appConf, pushServiceFactory,
 * am, and assigns it directly. Each static inject method writes a single field and can be called
 * alone. The service's messagingService field is not touched here; onCreate sets it after
 * injection.
 */
package lv.inbox.mailapp;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  // Providers are kept instead of values, so each injectMembers call fetches again; whether that
  // gives the same object depends on the provider's scope.
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<PushApiService.Factory> pushServiceFactoryProvider;

  private final Provider<AccountManager> amProvider;

  // Stores the providers only; nothing is fetched until injectMembers is called.
  public MyFirebaseMessagingService_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<PushApiService.Factory> pushServiceFactoryProvider,
      Provider<AccountManager> amProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.pushServiceFactoryProvider = pushServiceFactoryProvider;
    this.amProvider = amProvider;
  }

  // Same as the constructor, returned as the MembersInjector interface.
  public static MembersInjector<MyFirebaseMessagingService> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<PushApiService.Factory> pushServiceFactoryProvider,
      Provider<AccountManager> amProvider) {
    return new MyFirebaseMessagingService_MembersInjector(prefsProvider, appConfProvider, pushServiceFactoryProvider, amProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // Assignment order is fixed; an exception from a provider leaves the later fields unset.
    injectPrefs(instance, prefsProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectPushServiceFactory(instance, pushServiceFactoryProvider.get());
    injectAm(instance, amProvider.get());
  }

  // Plain field write with no null check; the annotation names the target field by its full name.
  @InjectedFieldSignature("lv.inbox.mailapp.MyFirebaseMessagingService.prefs")
  public static void injectPrefs(MyFirebaseMessagingService instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.MyFirebaseMessagingService.appConf")
  public static void injectAppConf(MyFirebaseMessagingService instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.MyFirebaseMessagingService.pushServiceFactory")
  public static void injectPushServiceFactory(MyFirebaseMessagingService instance,
      PushApiService.Factory pushServiceFactory) {
    instance.pushServiceFactory = pushServiceFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.MyFirebaseMessagingService.am")
  public static void injectAm(MyFirebaseMessagingService instance, AccountManager am) {
    instance.am = am;
  }
}
