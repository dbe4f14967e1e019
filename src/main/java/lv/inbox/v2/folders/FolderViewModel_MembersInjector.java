/*
 * Fills the eight injected fields of a FolderViewModel after it has been constructed. The
 * constructor and create() store one provider per field. injectMembers then calls get() on each
 * provider in declaration order and passes each value to a matching static setter, which assigns
 * the field directly. Because the setters write the fields directly, each of those fields in
 * FolderViewModel must be visible from this package.
 */
package lv.inbox.v2.folders;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.v2.compat.CoroutineEnvelopeDataSource;
import lv.inbox.v2.compat.CoroutineOpLogDataSource;
import lv.inbox.v2.folders.data.FolderRepository;
import lv.inbox.v2.folders.data.FolderSync;
import lv.inbox.v2.rest.ServiceBuilder;

@QualifierMetadata
@DaggerGenerated
public final class FolderViewModel_MembersInjector implements MembersInjector<FolderViewModel> {
  public final Provider<AccountManager> amProvider;

  /**
   * The view model receives a ServiceBuilder.Factory, not a built ServiceBuilder.
   */
  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public final Provider<MailSyncRequester> syncRequesterProvider;

  /**
   * The field this fills is named rxenvelopeFactory in FolderViewModel, and its value is a
   * CoroutineEnvelopeDataSource.Factory.
   */
  public final Provider<CoroutineEnvelopeDataSource.Factory> rxenvelopeFactoryProvider;

  public final Provider<CoroutineOpLogDataSource.Factory> oplogFactoryProvider;

  public final Provider<FolderRepository> foldersRepositoryProvider;

  public final Provider<OutboxDataSource> outboxDsProvider;

  public final Provider<FolderSync> folderSyncProvider;

  public FolderViewModel_MembersInjector(Provider<AccountManager> amProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<CoroutineEnvelopeDataSource.Factory> rxenvelopeFactoryProvider,
      Provider<CoroutineOpLogDataSource.Factory> oplogFactoryProvider,
      Provider<FolderRepository> foldersRepositoryProvider, Provider<OutboxDataSource> outboxDsProvider,
      Provider<FolderSync> folderSyncProvider) {
    this.amProvider = amProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.syncRequesterProvider = syncRequesterProvider;
    this.rxenvelopeFactoryProvider = rxenvelopeFactoryProvider;
    this.oplogFactoryProvider = oplogFactoryProvider;
    this.foldersRepositoryProvider = foldersRepositoryProvider;
    this.outboxDsProvider = outboxDsProvider;
    this.folderSyncProvider = folderSyncProvider;
  }

  public static MembersInjector<FolderViewModel> create(Provider<AccountManager> amProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<CoroutineEnvelopeDataSource.Factory> rxenvelopeFactoryProvider,
      Provider<CoroutineOpLogDataSource.Factory> oplogFactoryProvider,
      Provider<FolderRepository> foldersRepositoryProvider,
      Provider<OutboxDataSource> outboxDsProvider, Provider<FolderSync> folderSyncProvider) {
    return new FolderViewModel_MembersInjector(amProvider, serviceBuilderFactoryProvider, syncRequesterProvider, rxenvelopeFactoryProvider, oplogFactoryProvider, foldersRepositoryProvider, outboxDsProvider, folderSyncProvider);
  }

  @Override
  public void injectMembers(FolderViewModel instance) {
    // Every get() runs here, at injection time, not when the injector is built; if one throws, the
    // fields before it stay set and the ones after it are left untouched.
    injectAm(instance, amProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
    injectRxenvelopeFactory(instance, rxenvelopeFactoryProvider.get());
    injectOplogFactory(instance, oplogFactoryProvider.get());
    injectFoldersRepository(instance, foldersRepositoryProvider.get());
    injectOutboxDs(instance, outboxDsProvider.get());
    injectFolderSync(instance, folderSyncProvider.get());
  }

  /**
   * The InjectedFieldSignature string records the class and field that this setter writes.
   */
  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.am")
  public static void injectAm(FolderViewModel instance, AccountManager am) {
    instance.am = am;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(FolderViewModel instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.syncRequester")
  public static void injectSyncRequester(FolderViewModel instance, MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.rxenvelopeFactory")
  public static void injectRxenvelopeFactory(FolderViewModel instance,
      CoroutineEnvelopeDataSource.Factory rxenvelopeFactory) {
    instance.rxenvelopeFactory = rxenvelopeFactory;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.oplogFactory")
  public static void injectOplogFactory(FolderViewModel instance,
      CoroutineOpLogDataSource.Factory oplogFactory) {
    instance.oplogFactory = oplogFactory;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.foldersRepository")
  public static void injectFoldersRepository(FolderViewModel instance,
      FolderRepository foldersRepository) {
    // Unlike the factory fields above, this field receives the repository instance itself.
    instance.foldersRepository = foldersRepository;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.outboxDs")
  public static void injectOutboxDs(FolderViewModel instance, OutboxDataSource outboxDs) {
    instance.outboxDs = outboxDs;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderViewModel.folderSync")
  public static void injectFolderSync(FolderViewModel instance, FolderSync folderSync) {
    // This is the last setter injectMembers calls, so once it returns all eight fields hold
    // provider values.
    instance.folderSync = folderSync;
  }
}
