/*
 * Fills the injectable fields of a MessageActivity from nine javax.inject Providers handed in at
 * construction. injectMembers first sets the four fields that belong to the
 * AppStateFragmentActivity level, through that class's static helpers, and then sets the five
 * MessageActivity fields through the static inject methods below. Each Provider is asked once per
 * injectMembers call, so whether two activities share an object depends on how that Provider was
 * bound, not on this class. The setters assign fields directly, so those fields must stay
 * non-private and keep the names recorded in the InjectedFieldSignature annotations.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.rest.AdsBannerService;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {
  // Providers are kept instead of resolved values, so nothing is fetched until injectMembers runs
  // and the same injector can serve any number of activity instances.
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<EnvelopeDataSource.Factory> envelopeDatasourceProvider;

  private final Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider;

  private final Provider<AvatarProvider> avatarProvider;

  private final Provider<ServiceBuilder.AdsFactory> serviceBuilderAdsFactoryProvider;

  private final Provider<AdsBannerService> adsBannerServiceProvider;

  // Stores each provider as given, with no null check; a null Provider only fails later, at its
  // get call inside injectMembers.
  public MessageActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<EnvelopeDataSource.Factory> envelopeDatasourceProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider,
      Provider<AvatarProvider> avatarProvider,
      Provider<ServiceBuilder.AdsFactory> serviceBuilderAdsFactoryProvider,
      Provider<AdsBannerService> adsBannerServiceProvider) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.envelopeDatasourceProvider = envelopeDatasourceProvider;
    this.rxenvelopeDatasourceProvider = rxenvelopeDatasourceProvider;
    this.avatarProvider = avatarProvider;
    this.serviceBuilderAdsFactoryProvider = serviceBuilderAdsFactoryProvider;
    this.adsBannerServiceProvider = adsBannerServiceProvider;
  }

  // Static entry point that passes all nine providers to the constructor in the same order.
  public static MembersInjector<MessageActivity> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<EnvelopeDataSource.Factory> envelopeDatasourceProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeDatasourceProvider,
      Provider<AvatarProvider> avatarProvider,
      Provider<ServiceBuilder.AdsFactory> serviceBuilderAdsFactoryProvider,
      Provider<AdsBannerService> adsBannerServiceProvider) {
    return new MessageActivity_MembersInjector(appConfProvider, prefsProvider, authenticationHelperProvider, accountManagerProvider, envelopeDatasourceProvider, rxenvelopeDatasourceProvider, avatarProvider, serviceBuilderAdsFactoryProvider, adsBannerServiceProvider);
  }

  // Base-level fields are set before the activity's own, and all nine are filled in one call. The
  // activity should not read any of them before this returns.
  @Override
  public void injectMembers(MessageActivity instance) {
    // These four setters live in AppStateFragmentActivity_MembersInjector, so any change to how
    // these fields are written belongs there.
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    // From here on, only fields declared on MessageActivity itself are written.
    injectEnvelopeDatasource(instance, envelopeDatasourceProvider.get());
    injectRxenvelopeDatasource(instance, rxenvelopeDatasourceProvider.get());
    injectAvatarProvider(instance, avatarProvider.get());
    injectServiceBuilderAdsFactory(instance, serviceBuilderAdsFactoryProvider.get());
    injectAdsBannerService(instance, adsBannerServiceProvider.get());
  }

  // Public and static, so another injector can write this single field without an instance of this
  // class, the way injectMembers reuses the base-level helpers. The annotation string names the
  // exact field written.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageActivity.envelopeDatasource")
  public static void injectEnvelopeDatasource(MessageActivity instance,
      EnvelopeDataSource.Factory envelopeDatasource) {
    instance.envelopeDatasource = envelopeDatasource;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageActivity.rxenvelopeDatasource")
  public static void injectRxenvelopeDatasource(MessageActivity instance,
      RXEnvelopeDataSource.Factory rxenvelopeDatasource) {
    instance.rxenvelopeDatasource = rxenvelopeDatasource;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageActivity.avatarProvider")
  public static void injectAvatarProvider(MessageActivity instance, AvatarProvider avatarProvider) {
    instance.avatarProvider = avatarProvider;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageActivity.serviceBuilderAdsFactory")
  public static void injectServiceBuilderAdsFactory(MessageActivity instance,
      ServiceBuilder.AdsFactory serviceBuilderAdsFactory) {
    instance.serviceBuilderAdsFactory = serviceBuilderAdsFactory;
  }

  // Last field written by injectMembers; the value is assigned as given, null included.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.message.MessageActivity.adsBannerService")
  public static void injectAdsBannerService(MessageActivity instance,
      AdsBannerService adsBannerService) {
    instance.adsBannerService = adsBannerService;
  }
}
