/*
 * Supplies ComposeViewModel instances from eight providers: the alias and signature service,
 * preferences, contacts, folder sync, the message repository, app configuration, the account
 * manager and a contact data source factory. The scope metadata is empty, so this factory adds no
 * caching, and each get builds a new view model whose lifetime is left to the component that
 * requests it. create keeps the providers, get resolves all eight, and newInstance performs the
 * construction. All three take the same parameter list in the same order, so adding a dependency
 * means changing all three together.
 */
package lv.inbox.v2.compose.data;

import android.accounts.AccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.contact.ContactDataSource;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.compose.api.AliasSignatureApiServiceImpl;
import lv.inbox.v2.compose.api.MessageApiRepositoryImpl;
import lv.inbox.v2.folders.data.FolderSync;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ComposeViewModel_Factory implements Factory<ComposeViewModel> {
  /**
   * The type is the concrete AliasSignatureApiServiceImpl rather than an abstraction, so this
   * factory depends directly on that class and on its own Singleton-scoped factory.
   */
  public final Provider<AliasSignatureApiServiceImpl> aliasSignatureApiServiceProvider;

  public final Provider<Prefs> prefsProvider;

  /**
   * ContactsProvider's own factory carries no scope, so each resolution through this provider may
   * yield a fresh instance.
   */
  public final Provider<ContactsProvider> contactsProvider;

  public final Provider<FolderSync> folderSyncProvider;

  public final Provider<MessageApiRepositoryImpl> messageRepositoryProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<ContactDataSource.Factory> contactDataSourceFactoryProvider;

  public ComposeViewModel_Factory(
      Provider<AliasSignatureApiServiceImpl> aliasSignatureApiServiceProvider,
      Provider<Prefs> prefsProvider, Provider<ContactsProvider> contactsProvider,
      Provider<FolderSync> folderSyncProvider,
      Provider<MessageApiRepositoryImpl> messageRepositoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider,
      Provider<ContactDataSource.Factory> contactDataSourceFactoryProvider) {
    this.aliasSignatureApiServiceProvider = aliasSignatureApiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.contactsProvider = contactsProvider;
    this.folderSyncProvider = folderSyncProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.appConfProvider = appConfProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.contactDataSourceFactoryProvider = contactDataSourceFactoryProvider;
  }

  @Override
  public ComposeViewModel get() {
    // All eight dependencies are resolved eagerly on every call, so each of them is obtained
    // before the constructor runs, even if the view model never uses some of them.
    return newInstance(aliasSignatureApiServiceProvider.get(), prefsProvider.get(), contactsProvider.get(), folderSyncProvider.get(), messageRepositoryProvider.get(), appConfProvider.get(), accountManagerProvider.get(), contactDataSourceFactoryProvider.get());
  }

  public static ComposeViewModel_Factory create(
      Provider<AliasSignatureApiServiceImpl> aliasSignatureApiServiceProvider,
      Provider<Prefs> prefsProvider, Provider<ContactsProvider> contactsProvider,
      Provider<FolderSync> folderSyncProvider,
      Provider<MessageApiRepositoryImpl> messageRepositoryProvider,
      Provider<AppConf> appConfProvider, Provider<AccountManager> accountManagerProvider,
      Provider<ContactDataSource.Factory> contactDataSourceFactoryProvider) {
    return new ComposeViewModel_Factory(aliasSignatureApiServiceProvider, prefsProvider, contactsProvider, folderSyncProvider, messageRepositoryProvider, appConfProvider, accountManagerProvider, contactDataSourceFactoryProvider);
  }

  public static ComposeViewModel newInstance(
      AliasSignatureApiServiceImpl aliasSignatureApiService, Prefs prefs,
      ContactsProvider contactsProvider, FolderSync folderSync,
      MessageApiRepositoryImpl messageRepository, AppConf appConf, AccountManager accountManager,
      ContactDataSource.Factory contactDataSourceFactory) {
    return new ComposeViewModel(aliasSignatureApiService, prefs, contactsProvider, folderSync, messageRepository, appConf, accountManager, contactDataSourceFactory);
  }
}
