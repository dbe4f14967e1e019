/*
 * Fills the injectable fields of a MainActivity from twenty providers passed in at construction.
 * The providers are stored unchanged, and nothing is fetched until injectMembers runs. That method
 * pulls one value from each provider and writes it into the activity. The four fields handled by
 * the parent activity's injector are written first, then the activity's own fields through the
 * static setters declared here. Those setters can also be called on their own, one field at a
 * time, without building an injector.
 */
package lv.inbox.mailapp.activity.main;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.android.avatar.LetterTileProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;
import lv.inbox.mailapp.util.log.Logger;
import lv.inbox.mailapp.versioncheck.VersionService;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;

import okhttp3.OkHttpClient;

/**
 * Holds no state besides its providers, so one instance can inject any number of activities. Each
 * call fetches fresh values from the providers; whether they are new objects or shared ones
 * depends on how each provider is bound.
 */
@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * The first four providers feed fields set through the parent activity's injector.
   * appConfProvider2 through authenticationHelperProvider2, and accountManagerProvider2, feed the
   * fields declared on MainActivity itself.
   */
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<UserPrefs.Factory> userPrefsFactoryProvider;

  /**
   * Same type as appConfProvider but wired to MainActivity's own appConf field; the two may or may
   * not yield the same object.
   */
  private final Provider<AppConf> appConfProvider2;

  private final Provider<Prefs> prefsProvider2;

  private final Provider<AuthenticationHelper> authenticationHelperProvider2;

  private final Provider<NotificationRegistrant.Factory> notificationRegistrationFactoryProvider;

  private final Provider<SyncPermissions> permissionsProvider;

  private final Provider<VersionService> versionServiceProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AvatarProvider> avatarProvider;

  private final Provider<OkHttpClient> okHttpClientBuilderProvider;

  private final Provider<LetterTileProvider> letterTileProvider;

  private final Provider<MailSyncRequester> syncRequesterProvider;

  private final Provider<AccountManager> accountManagerProvider2;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider;

  private final Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider;

  /**
   * Only stores references and calls no provider, so a dependency that cannot be built fails only
   * later, in injectMembers. Parameters are positional and four types appear twice. Swapping
   * appConfProvider and appConfProvider2, for example, still compiles but sends each value to the
   * other field.
   */
  public MainActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<UserPrefs.Factory> userPrefsFactoryProvider,
      Provider<AppConf> appConfProvider2, Provider<Prefs> prefsProvider2,
      Provider<AuthenticationHelper> authenticationHelperProvider2,
      Provider<NotificationRegistrant.Factory> notificationRegistrationFactoryProvider,
      Provider<SyncPermissions> permissionsProvider,
      Provider<VersionService> versionServiceProvider, Provider<Logger> loggerProvider,
      Provider<AvatarProvider> avatarProvider,
      Provider<OkHttpClient> okHttpClientBuilderProvider,
      Provider<LetterTileProvider> letterTileProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<AccountManager> accountManagerProvider2,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider) {
    // The fields are final, so an injector's wiring cannot change after construction.
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.userPrefsFactoryProvider = userPrefsFactoryProvider;
    this.appConfProvider2 = appConfProvider2;
    this.prefsProvider2 = prefsProvider2;
    this.authenticationHelperProvider2 = authenticationHelperProvider2;
    this.notificationRegistrationFactoryProvider = notificationRegistrationFactoryProvider;
    this.permissionsProvider = permissionsProvider;
    this.versionServiceProvider = versionServiceProvider;
    this.loggerProvider = loggerProvider;
    this.avatarProvider = avatarProvider;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
    this.letterTileProvider = letterTileProvider;
    this.syncRequesterProvider = syncRequesterProvider;
    this.accountManagerProvider2 = accountManagerProvider2;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.userLabelsRepositoryProvider = userLabelsRepositoryProvider;
    this.userLabelApiRepositoryProvider = userLabelApiRepositoryProvider;
  }

  /**
   * Static factory that returns the same injector the constructor builds, typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<UserPrefs.Factory> userPrefsFactoryProvider,
      Provider<AppConf> appConfProvider2, Provider<Prefs> prefsProvider2,
      Provider<AuthenticationHelper> authenticationHelperProvider2,
      Provider<NotificationRegistrant.Factory> notificationRegistrationFactoryProvider,
      Provider<SyncPermissions> permissionsProvider,
      Provider<VersionService> versionServiceProvider, Provider<Logger> loggerProvider,
      Provider<AvatarProvider> avatarProvider,
      Provider<OkHttpClient> okHttpClientBuilderProvider,
      Provider<LetterTileProvider> letterTileProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<AccountManager> accountManagerProvider2,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider) {
    // Arguments are forwarded one-to-one in constructor order.
    return new MainActivity_MembersInjector(appConfProvider, prefsProvider,
        authenticationHelperProvider, accountManagerProvider, userPrefsFactoryProvider,
        appConfProvider2, prefsProvider2, authenticationHelperProvider2,
        notificationRegistrationFactoryProvider, permissionsProvider, versionServiceProvider,
        loggerProvider, avatarProvider, okHttpClientBuilderProvider, letterTileProvider,
        syncRequesterProvider, accountManagerProvider2, serviceBuilderFactoryProvider,
        userLabelsRepositoryProvider, userLabelApiRepositoryProvider);
  }

  /**
   * Calls get() once on each provider per call, so a provider that creates new objects gives this
   * activity its own instance. If any provider throws, injection stops part way and the fields
   * after it stay unset.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Parent-class fields go through AppStateFragmentActivity_MembersInjector, so this class does
    // not depend on how the parent stores them.
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    // From here on, each setter writes a field declared on MainActivity, the one named by its
    // InjectedFieldSignature annotation.
    injectUserPrefsFactory(instance, userPrefsFactoryProvider.get());
    // The second AppConf value goes to MainActivity's own appConf field, separate from the one
    // given to the parent injector above.
    injectAppConf(instance, appConfProvider2.get());
    injectPrefs(instance, prefsProvider2.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider2.get());
    injectNotificationRegistrationFactory(instance, notificationRegistrationFactoryProvider.get());
    injectPermissions(instance, permissionsProvider.get());
    injectVersionService(instance, versionServiceProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectAvatarProvider(instance, avatarProvider.get());
    injectOkHttpClientBuilder(instance, okHttpClientBuilderProvider.get());
    injectLetterTileProvider(instance, letterTileProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
    // accountManagerProvider2, not accountManagerProvider, feeds this class's accountManager
    // field; the first one went to the parent injector at the start.
    injectAccountManager(instance, accountManagerProvider2.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectUserLabelsRepository(instance, userLabelsRepositoryProvider.get());
    injectUserLabelApiRepository(instance, userLabelApiRepositoryProvider.get());
  }

  /**
   * Each static setter is a direct field write, so the target field cannot be private and
   * MainActivity must be in this package. Passing null simply stores null.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.userPrefsFactory")
  public static void injectUserPrefsFactory(MainActivity instance,
      UserPrefs.Factory userPrefsFactory) {
    instance.userPrefsFactory = userPrefsFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.appConf")
  public static void injectAppConf(MainActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.prefs")
  public static void injectPrefs(MainActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.authenticationHelper")
  public static void injectAuthenticationHelper(MainActivity instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.notificationRegistrationFactory")
  public static void injectNotificationRegistrationFactory(MainActivity instance,
      NotificationRegistrant.Factory notificationRegistrationFactory) {
    instance.notificationRegistrationFactory = notificationRegistrationFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.permissions")
  public static void injectPermissions(MainActivity instance, SyncPermissions permissions) {
    instance.permissions = permissions;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.versionService")
  public static void injectVersionService(MainActivity instance, VersionService versionService) {
    instance.versionService = versionService;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.logger")
  public static void injectLogger(MainActivity instance, Logger logger) {
    instance.logger = logger;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.avatarProvider")
  public static void injectAvatarProvider(MainActivity instance, AvatarProvider avatarProvider) {
    instance.avatarProvider = avatarProvider;
  }

  /**
   * Despite the field and setter names, the stored value is a built OkHttpClient, not a builder.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.okHttpClientBuilder")
  public static void injectOkHttpClientBuilder(MainActivity instance,
      OkHttpClient okHttpClientBuilder) {
    instance.okHttpClientBuilder = okHttpClientBuilder;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.letterTileProvider")
  public static void injectLetterTileProvider(MainActivity instance,
      LetterTileProvider letterTileProvider) {
    instance.letterTileProvider = letterTileProvider;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.syncRequester")
  public static void injectSyncRequester(MainActivity instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  /**
   * Sets only MainActivity's own accountManager; the parent's counterpart is set by
   * AppStateFragmentActivity_MembersInjector.injectAccountManager.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.accountManager")
  public static void injectAccountManager(MainActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(MainActivity instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.userLabelsRepository")
  public static void injectUserLabelsRepository(MainActivity instance,
      UserLabelsRepositoryImpl userLabelsRepository) {
    instance.userLabelsRepository = userLabelsRepository;
  }

  /**
   * The last field written by injectMembers. Like the previous setter, it takes a concrete Impl
   * type as its parameter.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.MainActivity.userLabelApiRepository")
  public static void injectUserLabelApiRepository(MainActivity instance,
      UserLabelApiRepositoryImpl userLabelApiRepository) {
    instance.userLabelApiRepository = userLabelApiRepository;
  }
}
