/*
 * Fills the five @Inject fields of MessagingServiceImpl from Dagger providers. injectMembers takes
 * one value from each provider per call, in the fixed order prefs, appConf, pushServiceFactory,
 * am, syncRequester, and assigns it straight into the field. Each static inject method writes a
 * single field and can be called on its own. Whether instances share the same objects depends on
 * how each provider is scoped, not on this class.
 */
package lv.inbox.mailapp;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.PushApiService;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessagingServiceImpl_MembersInjector implements MembersInjector<MessagingServiceImpl> {
  // Providers are held rather than values, so each injectMembers call asks them again.
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<PushApiService.Factory> pushServiceFactoryProvider;

  private final Provider<AccountManager> amProvider;

  private final Provider<MailSyncRequester> syncRequesterProvider;

  // Stores the providers only; no provider is queried until injectMembers runs.
  public MessagingServiceImpl_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<PushApiService.Factory> pushServiceFactoryProvider,
      Provider<AccountManager> amProvider,
      Provider<MailSyncRequester> syncRequesterProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.pushServiceFactoryProvider = pushServiceFactoryProvider;
    this.amProvider = amProvider;
    this.syncRequesterProvider = syncRequesterProvider;
  }

  // Same as the constructor, but typed as the MembersInjector interface.
  public static MembersInjector<MessagingServiceImpl> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<PushApiService.Factory> pushServiceFactoryProvider,
      Provider<AccountManager> amProvider,
      Provider<MailSyncRequester> syncRequesterProvider) {
    return new MessagingServiceImpl_MembersInjector(prefsProvider, appConfProvider, pushServiceFactoryProvider, amProvider, syncRequesterProvider);
  }

  @Override
  public void injectMembers(MessagingServiceImpl instance) {
    // Fields are assigned one at a time; if a provider throws, the fields after it stay unset.
    injectPrefs(instance, prefsProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectPushServiceFactory(instance, pushServiceFactoryProvider.get());
    injectAm(instance, amProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
  }

  // The annotation names the target field by its full name; the write is a plain assignment with
  // no null check.
  @InjectedFieldSignature("lv.inbox.mailapp.MessagingServiceImpl.prefs")
  public static void injectPrefs(MessagingServiceImpl instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.MessagingServiceImpl.appConf")
  public static void injectAppConf(MessagingServiceImpl instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.MessagingServiceImpl.pushServiceFactory")
  public static void injectPushServiceFactory(MessagingServiceImpl instance,
      PushApiService.Factory pushServiceFactory) {
    instance.pushServiceFactory = pushServiceFactory;
  }

  // Writes the AccountManager that onNewToken uses to list accounts.
  @InjectedFieldSignature("lv.inbox.mailapp.MessagingServiceImpl.am")
  public static void injectAm(MessagingServiceImpl instance, AccountManager am) {
    instance.am = am;
  }

  // Writes the requester that onMessage uses for both single-account and all-account syncs.
  @InjectedFieldSignature("lv.inbox.mailapp.MessagingServiceImpl.syncRequester")
  public static void injectSyncRequester(MessagingServiceImpl instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }
}
