/*
 * Copies twelve dependencies into the fields of an InboxAccountAuthenticatorActivity. The
 * constructor, or the static create factory, keeps one Provider per dependency. injectMembers then
 * calls get() on each Provider in a fixed order and passes each result to a matching static
 * setter, which assigns the activity field directly. The setters use no injector state, so each
 * can be called alone to set or replace a single field. Because they write the fields by plain
 * assignment from this package, the activity's target fields must stay non-private and non-final.
 */
package lv.inbox.auth;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;
import lv.inbox.v2.folders.data.FolderRepository;
import lv.inbox.v2.sync.userdata.UserDataSyncer;

@DaggerGenerated
@QualifierMetadata
public final class InboxAccountAuthenticatorActivity_MembersInjector implements MembersInjector<InboxAccountAuthenticatorActivity> {
  /**
   * Each Provider is kept instead of its value, so a value is only fetched when injectMembers
   * runs. Whether repeated injections see the same object or a new one depends on how the Provider
   * was bound.
   */
  public final Provider<Prefs> prefsProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider;

  public final Provider<UserPrefs.Factory> userPrefsFactoryProvider;

  public final Provider<SyncPermissions> permissionsProvider;

  public final Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider;

  public final Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider;

  public final Provider<MailSyncRequester> syncRequesterProvider;

  public final Provider<UserDataSyncer.Factory> userDataSyncerFactoryProvider;

  public final Provider<FolderRepository> folderRepositoryProvider;

  /**
   * Stores the Providers as given, with no null check. A null Provider only fails later, with a
   * NullPointerException at its get() call inside injectMembers.
   */
  public InboxAccountAuthenticatorActivity_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider,
      Provider<UserPrefs.Factory> userPrefsFactoryProvider,
      Provider<SyncPermissions> permissionsProvider,
      Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<UserDataSyncer.Factory> userDataSyncerFactoryProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    // These are plain field copies. No Provider is asked for a value here, so building the
    // injector creates no dependency.
    this.prefsProvider = prefsProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appConfProvider = appConfProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.notificationRegistrantFactoryProvider = notificationRegistrantFactoryProvider;
    this.userPrefsFactoryProvider = userPrefsFactoryProvider;
    this.permissionsProvider = permissionsProvider;
    this.caldavFacadeFactoryProvider = caldavFacadeFactoryProvider;
    this.localAddressBookFactoryProvider = localAddressBookFactoryProvider;
    this.syncRequesterProvider = syncRequesterProvider;
    this.userDataSyncerFactoryProvider = userDataSyncerFactoryProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor. It returns the injector typed
   * as MembersInjector, so callers depend only on the interface.
   */
  public static MembersInjector<InboxAccountAuthenticatorActivity> create(
      Provider<Prefs> prefsProvider, Provider<AccountManager> accountManagerProvider,
      Provider<AppConf> appConfProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider,
      Provider<UserPrefs.Factory> userPrefsFactoryProvider,
      Provider<SyncPermissions> permissionsProvider,
      Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<UserDataSyncer.Factory> userDataSyncerFactoryProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    return new InboxAccountAuthenticatorActivity_MembersInjector(prefsProvider, accountManagerProvider, appConfProvider, serviceBuilderFactoryProvider, notificationRegistrantFactoryProvider, userPrefsFactoryProvider, permissionsProvider, caldavFacadeFactoryProvider, localAddressBookFactoryProvider, syncRequesterProvider, userDataSyncerFactoryProvider, folderRepositoryProvider);
  }

  /**
   * Fetches and assigns one dependency at a time in declaration order, prefs first and
   * folderRepository last. If a get() call throws, the fields before it are already set and those
   * after it keep their previous values, so the activity can be left partly injected. Calling this
   * again on the same activity overwrites every field with freshly fetched values.
   */
  @Override
  public void injectMembers(InboxAccountAuthenticatorActivity instance) {
    injectPrefs(instance, prefsProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectNotificationRegistrantFactory(instance, notificationRegistrantFactoryProvider.get());
    injectUserPrefsFactory(instance, userPrefsFactoryProvider.get());
    injectPermissions(instance, permissionsProvider.get());
    injectCaldavFacadeFactory(instance, caldavFacadeFactoryProvider.get());
    injectLocalAddressBookFactory(instance, localAddressBookFactoryProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
    injectUserDataSyncerFactory(instance, userDataSyncerFactoryProvider.get());
    injectFolderRepository(instance, folderRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified target field, so this string and the assignment
   * below name the same field and must change together.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.prefs")
  public static void injectPrefs(InboxAccountAuthenticatorActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  /**
   * Like every setter here, it stores the value exactly as given, null included, with no check.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.accountManager")
  public static void injectAccountManager(InboxAccountAuthenticatorActivity instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.appConf")
  public static void injectAppConf(InboxAccountAuthenticatorActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  /**
   * Only the ServiceBuilder.Factory is stored; no ServiceBuilder is built during injection.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(InboxAccountAuthenticatorActivity instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.notificationRegistrantFactory")
  public static void injectNotificationRegistrantFactory(
      InboxAccountAuthenticatorActivity instance,
      NotificationRegistrant.Factory notificationRegistrantFactory) {
    instance.notificationRegistrantFactory = notificationRegistrantFactory;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.userPrefsFactory")
  public static void injectUserPrefsFactory(InboxAccountAuthenticatorActivity instance,
      UserPrefs.Factory userPrefsFactory) {
    instance.userPrefsFactory = userPrefsFactory;
  }

  /**
   * SyncPermissions is the one dependency in this list whose type is declared in this package.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.permissions")
  public static void injectPermissions(InboxAccountAuthenticatorActivity instance,
      SyncPermissions permissions) {
    instance.permissions = permissions;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.caldavFacadeFactory")
  public static void injectCaldavFacadeFactory(InboxAccountAuthenticatorActivity instance,
      CaldavFacadeInterface.Factory caldavFacadeFactory) {
    instance.caldavFacadeFactory = caldavFacadeFactory;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.localAddressBookFactory")
  public static void injectLocalAddressBookFactory(InboxAccountAuthenticatorActivity instance,
      LocalAddressBook.Factory localAddressBookFactory) {
    instance.localAddressBookFactory = localAddressBookFactory;
  }

  /**
   * Each setter is static and takes the target instance explicitly, so it needs no injector object
   * to be used.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.syncRequester")
  public static void injectSyncRequester(InboxAccountAuthenticatorActivity instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.userDataSyncerFactory")
  public static void injectUserDataSyncerFactory(InboxAccountAuthenticatorActivity instance,
      UserDataSyncer.Factory userDataSyncerFactory) {
    instance.userDataSyncerFactory = userDataSyncerFactory;
  }

  /**
   * This is the last setter injectMembers calls. Code in the activity that runs after injection
   * can count on all twelve fields being set only if no get() call threw.
   */
  @InjectedFieldSignature("lv.inbox.auth.InboxAccountAuthenticatorActivity.folderRepository")
  public static void injectFolderRepository(InboxAccountAuthenticatorActivity instance,
      FolderRepository folderRepository) {
    instance.folderRepository = folderRepository;
  }
}
