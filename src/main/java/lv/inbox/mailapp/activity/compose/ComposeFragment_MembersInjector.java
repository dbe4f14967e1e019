/*
 * Dagger members injector for ComposeFragment. It holds one Provider per injected dependency and,
 * on injectMembers, takes a value from each and writes it straight into the fragment's fields. The
 * Prefs, AppConf and AuthenticationHelper values are set through InboxFragment_MembersInjector's
 * static helpers. The other five are set through this class's own static inject methods, which
 * other code can call the same way.
 */
package lv.inbox.mailapp.activity.compose;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.dal.contact.ContactDataSource;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;
import lv.inbox.v2.folders.data.FolderSync;

@QualifierMetadata
@DaggerGenerated
public final class ComposeFragment_MembersInjector implements MembersInjector<ComposeFragment> {
  /**
   * Each provider is asked once per injectMembers call; whether that yields a shared or a fresh
   * object depends on the binding that supplies it, not on this class.
   */
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<ContactDataSource.Factory> contactDataSourceFactoryProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider;

  private final Provider<FolderSync> folderSyncProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Only stores the providers, so nothing is resolved until a fragment is actually injected.
   */
  public ComposeFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<ContactDataSource.Factory> contactDataSourceFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider,
      Provider<FolderSync> folderSyncProvider, Provider<AccountManager> accountManagerProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.contactDataSourceFactoryProvider = contactDataSourceFactoryProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.localAddressBookFactoryProvider = localAddressBookFactoryProvider;
    this.folderSyncProvider = folderSyncProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor, in the same order; each call
   * returns a new injector.
   */
  public static MembersInjector<ComposeFragment> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<ContactDataSource.Factory> contactDataSourceFactoryProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<LocalAddressBook.Factory> localAddressBookFactoryProvider,
      Provider<FolderSync> folderSyncProvider, Provider<AccountManager> accountManagerProvider) {
    return new ComposeFragment_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider, contactDataSourceFactoryProvider, serviceBuilderFactoryProvider, localAddressBookFactoryProvider, folderSyncProvider, accountManagerProvider);
  }

  /**
   * Assigns in a fixed order: first the three values set through the InboxFragment helpers, then
   * the compose-specific ones. A provider that throws stops the sequence and leaves the later
   * fields unset.
   */
  @Override
  public void injectMembers(ComposeFragment instance) {
    // Provider.get() is evaluated before the helper runs, so a failing provider leaves the field
    // untouched.
    InboxFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    InboxFragment_MembersInjector.injectAppConf(instance, appConfProvider.get());
    InboxFragment_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    injectContactDataSourceFactory(instance, contactDataSourceFactoryProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectLocalAddressBookFactory(instance, localAddressBookFactoryProvider.get());
    injectFolderSync(instance, folderSyncProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  /**
   * The annotation records the target field's full name. The direct assignment needs the field to
   * be visible from this package, so it cannot be private. Like the other inject methods, it does
   * no null check and overwrites any earlier value.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.compose.ComposeFragment.contactDataSourceFactory")
  public static void injectContactDataSourceFactory(ComposeFragment instance,
      ContactDataSource.Factory contactDataSourceFactory) {
    instance.contactDataSourceFactory = contactDataSourceFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.compose.ComposeFragment.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(ComposeFragment instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.compose.ComposeFragment.localAddressBookFactory")
  public static void injectLocalAddressBookFactory(ComposeFragment instance,
      LocalAddressBook.Factory localAddressBookFactory) {
    instance.localAddressBookFactory = localAddressBookFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.compose.ComposeFragment.folderSync")
  public static void injectFolderSync(ComposeFragment instance, FolderSync folderSync) {
    instance.folderSync = folderSync;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.compose.ComposeFragment.accountManager")
  public static void injectAccountManager(ComposeFragment instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
