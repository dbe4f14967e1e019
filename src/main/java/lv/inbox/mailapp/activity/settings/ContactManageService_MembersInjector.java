/*
 * Sets the four injected fields of ContactManageService from Dagger providers. Each provider is
 * kept from construction and asked for a value every time injectMembers runs, so each injection
 * takes whatever the providers supply at that moment. The static inject methods each write one
 * field and can be called on their own. The target fields are protected, and this class can only
 * assign them because it sits in the same package.
 */
package lv.inbox.mailapp.activity.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.sync.contacts.ContactSyncer;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactManageService_MembersInjector implements MembersInjector<ContactManageService> {
  // Providers are stored rather than values, so nothing is resolved until injectMembers runs.
  private final Provider<ContactSyncer.Factory> contactSyncerFactoryProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider;

  public ContactManageService_MembersInjector(
      Provider<ContactSyncer.Factory> contactSyncerFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider) {
    this.contactSyncerFactoryProvider = contactSyncerFactoryProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.appConfProvider = appConfProvider;
    this.localAddressBookFactoryProvider = localAddressBookFactoryProvider;
  }

  // Static alternative to the constructor; it takes the arguments in the same order.
  public static MembersInjector<ContactManageService> create(
      Provider<ContactSyncer.Factory> contactSyncerFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider) {
    return new ContactManageService_MembersInjector(contactSyncerFactoryProvider, serviceBuilderFactoryProvider, appConfProvider, localAddressBookFactoryProvider);
  }

  // Calls get on each provider once per injection, so a provider that creates new objects gives
  // each service instance its own.
  @Override
  public void injectMembers(ContactManageService instance) {
    injectContactSyncerFactory(instance, contactSyncerFactoryProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectLocalAddressBookFactory(instance, localAddressBookFactoryProvider.get());
  }

  // Records the fully qualified name of the field this method writes.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.ContactManageService.contactSyncerFactory")
  public static void injectContactSyncerFactory(ContactManageService instance,
      ContactSyncer.Factory contactSyncerFactory) {
    instance.contactSyncerFactory = contactSyncerFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.ContactManageService.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(ContactManageService instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.ContactManageService.appConf")
  public static void injectAppConf(ContactManageService instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.ContactManageService.localAddressBookFactory")
  public static void injectLocalAddressBookFactory(ContactManageService instance,
      LocalAddressBook.Factory localAddressBookFactory) {
    instance.localAddressBookFactory = localAddressBookFactory;
  }
}
