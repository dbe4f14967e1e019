/*
 * Dagger members injector that fills the nine injected fields of ContactsSyncAdapterService from
 * providers. injectMembers asks each provider for a value and stores it through that field's
 * static inject method. It must run before the service builds its sync adapter, because the
 * adapter reads these fields.
 */
package lv.inbox.mailapp.sync;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.FirebaseDatabaseHelper;
import lv.inbox.v2.rest.ServiceBuilder;
import lv.inbox.v2.sync.contacts.ContactSyncer;

/**
 * serviceBuilderFactory is the v2 builder factory and serviceFactory the legacy one.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContactsSyncAdapterService_MembersInjector implements MembersInjector<ContactsSyncAdapterService> {
  // Each field keeps a Provider, not a value; get() is called on every injectMembers, so whether
  // two services share one instance depends on the binding's scope, not on this class.
  private final Provider<AppConf> appConfProvider;

  private final Provider<ContactSyncer.Factory> contactSyncerFactoryProvider;

  // Here the imported ServiceBuilder is the v2 class and the legacy factory is written out in
  // full, the reverse of the service class's imports; the two Factory types are distinct, so
  // mixing them up fails to compile.
  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider;

  private final Provider<ContactObservingImporter> importerProvider;

  private final Provider<lv.inbox.mailapp.rest.retrofit.ServiceBuilder.Factory> serviceFactoryProvider;

  private final Provider<FirebaseDatabaseHelper> firebaseDatabaseHelperProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AccountManager> accountManagerProvider;

  // The constructor only stores the providers and calls none of them, so building the injector
  // resolves no dependency.
  public ContactsSyncAdapterService_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<ContactSyncer.Factory> contactSyncerFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider,
      Provider<ContactObservingImporter> importerProvider,
      Provider<lv.inbox.mailapp.rest.retrofit.ServiceBuilder.Factory> serviceFactoryProvider,
      Provider<FirebaseDatabaseHelper> firebaseDatabaseHelperProvider,
      Provider<Prefs> prefsProvider,
      Provider<AccountManager> accountManagerProvider) {
    this.appConfProvider = appConfProvider;
    this.contactSyncerFactoryProvider = contactSyncerFactoryProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.localAddressBookFactoryProvider = localAddressBookFactoryProvider;
    this.importerProvider = importerProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.firebaseDatabaseHelperProvider = firebaseDatabaseHelperProvider;
    this.prefsProvider = prefsProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  // Static factory that takes the providers in the constructor's order and returns the injector
  // behind the MembersInjector interface.
  public static MembersInjector<ContactsSyncAdapterService> create(Provider<AppConf> appConfProvider,
      Provider<ContactSyncer.Factory> contactSyncerFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider,
      Provider<ContactObservingImporter> importerProvider,
      Provider<lv.inbox.mailapp.rest.retrofit.ServiceBuilder.Factory> serviceFactoryProvider,
      Provider<FirebaseDatabaseHelper> firebaseDatabaseHelperProvider,
      Provider<Prefs> prefsProvider,
      Provider<AccountManager> accountManagerProvider) {
    return new ContactsSyncAdapterService_MembersInjector(appConfProvider, contactSyncerFactoryProvider, serviceBuilderFactoryProvider, localAddressBookFactoryProvider, importerProvider, serviceFactoryProvider, firebaseDatabaseHelperProvider, prefsProvider, accountManagerProvider);
  }

  @Override
  public void injectMembers(ContactsSyncAdapterService instance) {
    // Fields are set in declaration order, and a provider that throws stops every later field from
    // being set.
    injectAppConf(instance, appConfProvider.get());
    injectContactSyncerFactory(instance, contactSyncerFactoryProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectLocalAddressBookFactory(instance, localAddressBookFactoryProvider.get());
    injectImporter(instance, importerProvider.get());
    injectServiceFactory(instance, serviceFactoryProvider.get());
    injectFirebaseDatabaseHelper(instance, firebaseDatabaseHelperProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  // InjectedFieldSignature records the fully qualified field that this method writes.
  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.appConf")
  public static void injectAppConf(ContactsSyncAdapterService instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.contactSyncerFactory")
  public static void injectContactSyncerFactory(ContactsSyncAdapterService instance, ContactSyncer.Factory contactSyncerFactory) {
    instance.contactSyncerFactory = contactSyncerFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(ContactsSyncAdapterService instance, ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.localAddressBookFactory")
  public static void injectLocalAddressBookFactory(ContactsSyncAdapterService instance, LocalAddressBook.Factory localAddressBookFactory) {
    instance.localAddressBookFactory = localAddressBookFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.importer")
  public static void injectImporter(ContactsSyncAdapterService instance, ContactObservingImporter importer) {
    // The importer set here is the one onPerformSync calls before the server sync.
    instance.importer = importer;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.serviceFactory")
  public static void injectServiceFactory(ContactsSyncAdapterService instance, lv.inbox.mailapp.rest.retrofit.ServiceBuilder.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.firebaseDatabaseHelper")
  public static void injectFirebaseDatabaseHelper(ContactsSyncAdapterService instance, FirebaseDatabaseHelper firebaseDatabaseHelper) {
    instance.firebaseDatabaseHelper = firebaseDatabaseHelper;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.prefs")
  public static void injectPrefs(ContactsSyncAdapterService instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.ContactsSyncAdapterService.accountManager")
  public static void injectAccountManager(ContactsSyncAdapterService instance, AccountManager accountManager) {
    // The account manager is the last field set; onPerformSync uses it to look up and invalidate
    // tokens.
    instance.accountManager = accountManager;
  }
}
