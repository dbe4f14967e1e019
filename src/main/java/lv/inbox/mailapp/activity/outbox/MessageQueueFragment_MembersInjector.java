/*
 * Fills the dependency fields of a MessageQueueFragment from twelve providers that the injector
 * keeps. The constructor or create only stores the providers, and nothing is resolved until
 * injectMembers calls get() once per provider and hands each value to a setter. The first three
 * values go through the static helpers of InboxFragment_MembersInjector, and the other nine go
 * through this class's own static setters, each of which assigns exactly one field. The provider
 * references are the only state and never change, so one injector can fill many fragments, with
 * each call fetching values that are new or shared as the providers decide.
 */
package lv.inbox.mailapp.activity.outbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;
import lv.inbox.v2.folders.data.FolderSync;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageQueueFragment_MembersInjector implements MembersInjector<MessageQueueFragment> {
  // One provider per injected field; each is asked for a value only inside injectMembers, never at
  // construction.
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<RXOutboxDataSource> outboxDataSourceProvider;

  // Holds the provider of AvatarProvider values; the name lacks the usual Provider suffix, so
  // avatarProvider.get() yields an AvatarProvider, not a Provider.
  private final Provider<AvatarProvider> avatarProvider;

  private final Provider<FolderSync> folderSyncProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<MailSyncRequester> syncRequesterProvider;

  private final Provider<EnvelopeDataSource.Factory> envelopeFactoryProvider;

  private final Provider<RXOpLogDataSource.Factory> oplogFactoryProvider;

  private final Provider<RXEnvelopeDataSource.Factory> rxenvelopeFactoryProvider;

  private final Provider<RXOutboxDataSource.Factory> rxOutboxFactoryProvider;

  // Keeps the twelve providers as given, without null checks or calls to get(); every parameter
  // type differs, so passing arguments in the wrong order fails to compile.
  public MessageQueueFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<RXOutboxDataSource> outboxDataSourceProvider,
      Provider<AvatarProvider> avatarProvider, Provider<FolderSync> folderSyncProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<EnvelopeDataSource.Factory> envelopeFactoryProvider,
      Provider<RXOpLogDataSource.Factory> oplogFactoryProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeFactoryProvider,
      Provider<RXOutboxDataSource.Factory> rxOutboxFactoryProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.outboxDataSourceProvider = outboxDataSourceProvider;
    this.avatarProvider = avatarProvider;
    this.folderSyncProvider = folderSyncProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.syncRequesterProvider = syncRequesterProvider;
    this.envelopeFactoryProvider = envelopeFactoryProvider;
    this.oplogFactoryProvider = oplogFactoryProvider;
    this.rxenvelopeFactoryProvider = rxenvelopeFactoryProvider;
    this.rxOutboxFactoryProvider = rxOutboxFactoryProvider;
  }

  // Static factory with the same effect as calling the constructor with the same twelve providers
  // in the same order.
  public static MembersInjector<MessageQueueFragment> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<RXOutboxDataSource> outboxDataSourceProvider,
      Provider<AvatarProvider> avatarProvider, Provider<FolderSync> folderSyncProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<EnvelopeDataSource.Factory> envelopeFactoryProvider,
      Provider<RXOpLogDataSource.Factory> oplogFactoryProvider,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeFactoryProvider,
      Provider<RXOutboxDataSource.Factory> rxOutboxFactoryProvider) {
    return new MessageQueueFragment_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider, outboxDataSourceProvider, avatarProvider, folderSyncProvider, serviceBuilderFactoryProvider, syncRequesterProvider, envelopeFactoryProvider, oplogFactoryProvider, rxenvelopeFactoryProvider, rxOutboxFactoryProvider);
  }

  // Fills the fragment in a fixed order: first the three fields handled by
  // InboxFragment_MembersInjector, then the nine handled here. If a provider throws, the fields
  // already written keep their new values and the later ones stay as they were.
  @Override
  public void injectMembers(MessageQueueFragment instance) {
    // Reuses InboxFragment_MembersInjector's setters for prefs, appConf and authenticationHelper
    // instead of assigning them here.
    InboxFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    InboxFragment_MembersInjector.injectAppConf(instance, appConfProvider.get());
    InboxFragment_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    // From here on, each value goes through this class's static setters, which can also be called
    // on their own to set a single field.
    injectOutboxDataSource(instance, outboxDataSourceProvider.get());
    injectAvatarProvider(instance, avatarProvider.get());
    injectFolderSync(instance, folderSyncProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
    injectEnvelopeFactory(instance, envelopeFactoryProvider.get());
    injectOplogFactory(instance, oplogFactoryProvider.get());
    injectRxenvelopeFactory(instance, rxenvelopeFactoryProvider.get());
    injectRxOutboxFactory(instance, rxOutboxFactoryProvider.get());
  }

  // The annotation names the exact fragment field that is written. The assignment reaches that
  // field directly, so it must not be private. There is no null check, so a null argument is
  // stored as null.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.outboxDataSource")
  public static void injectOutboxDataSource(MessageQueueFragment instance,
      RXOutboxDataSource outboxDataSource) {
    instance.outboxDataSource = outboxDataSource;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.avatarProvider")
  public static void injectAvatarProvider(MessageQueueFragment instance,
      AvatarProvider avatarProvider) {
    instance.avatarProvider = avatarProvider;
  }

  // Writes the folderSync field only; like the other setters, it reads nothing else from the
  // fragment and does not depend on call order.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.folderSync")
  public static void injectFolderSync(MessageQueueFragment instance, FolderSync folderSync) {
    instance.folderSync = folderSync;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(MessageQueueFragment instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.syncRequester")
  public static void injectSyncRequester(MessageQueueFragment instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  // Stores the EnvelopeDataSource.Factory; the RX variant goes to the separate rxenvelopeFactory
  // field through injectRxenvelopeFactory.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.envelopeFactory")
  public static void injectEnvelopeFactory(MessageQueueFragment instance,
      EnvelopeDataSource.Factory envelopeFactory) {
    instance.envelopeFactory = envelopeFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.oplogFactory")
  public static void injectOplogFactory(MessageQueueFragment instance,
      RXOpLogDataSource.Factory oplogFactory) {
    instance.oplogFactory = oplogFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.rxenvelopeFactory")
  public static void injectRxenvelopeFactory(MessageQueueFragment instance,
      RXEnvelopeDataSource.Factory rxenvelopeFactory) {
    instance.rxenvelopeFactory = rxenvelopeFactory;
  }

  // Last setter called by injectMembers; it assigns rxOutboxFactory, which is a different field
  // from the outboxDataSource written by injectOutboxDataSource.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.MessageQueueFragment.rxOutboxFactory")
  public static void injectRxOutboxFactory(MessageQueueFragment instance,
      RXOutboxDataSource.Factory rxOutboxFactory) {
    instance.rxOutboxFactory = rxOutboxFactory;
  }
}
