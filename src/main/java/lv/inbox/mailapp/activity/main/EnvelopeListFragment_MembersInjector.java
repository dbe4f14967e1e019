/*
 * Fills the dependency fields of an EnvelopeListFragment from twenty javax.inject Provider
 * objects. The providers are passed in once, through create or the constructor, and kept in final
 * fields. Each injectMembers call then asks every provider for a value and hands it to a setter.
 * Three values go first through InboxFragment_MembersInjector's setters. The fragment's own prefs,
 * appConf and authenticationHelper setters then run from a second set of providers, followed by
 * the rest. The public static setters can also be called alone to assign one field.
 */
package lv.inbox.mailapp.activity.main;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;
import lv.inbox.v2.folders.FolderViewModel;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;
import lv.inbox.v2.promotion.PromotionListRepository;

@QualifierMetadata
@DaggerGenerated
public final class EnvelopeListFragment_MembersInjector implements MembersInjector<EnvelopeListFragment> {
  /**
   * This provider and the two after it feed the InboxFragment_MembersInjector setters, while
   * prefsProvider2 and its two partners feed this class's own setters of the same names.
   */
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  /**
   * Second provider of the Prefs pair; its value goes to this class's injectPrefs, not to
   * InboxFragment_MembersInjector's.
   */
  private final Provider<Prefs> prefsProvider2;

  private final Provider<AppConf> appConfProvider2;

  private final Provider<AuthenticationHelper> authenticationHelperProvider2;

  /**
   * From here on, each provider pairs with exactly one inject method below of matching name and
   * type.
   */
  private final Provider<RXEnvelopeDataSource.Factory> rxenvelopeFactoryProvider;

  private final Provider<EnvelopeDataSource.Factory> envelopeFactoryProvider;

  private final Provider<RXOpLogDataSource.Factory> oplogFactoryProvider;

  private final Provider<MailSyncRequester> syncRequesterProvider;

  private final Provider<AvatarProvider> avatarProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<ServiceBuilder.AdsFactory> serviceBuilderAdsFactoryProvider;

  private final Provider<RXOutboxDataSource> outboxDataSourceProvider;

  private final Provider<FolderViewModel.JFactory> folderViewModelProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<PromotionListRepository> promotionListRepositoryProvider;

  private final Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider;

  private final Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider;

  private final Provider<FolderActionDispatch.Factory> folderActionsProvider;

  /**
   * Arguments are positional and several share a type. Passing prefsProvider and prefsProvider2,
   * or the AppConf or AuthenticationHelper pairs, in swapped order still compiles, but it sends
   * each value to the other setter group. No argument is checked for null here; a null provider
   * fails only when injectMembers calls get on it.
   */
  public EnvelopeListFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<Prefs> prefsProvider2, Provider<AppConf> appConfProvider2,
      Provider<AuthenticationHelper> authenticationHelperProvider2,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeFactoryProvider,
      Provider<EnvelopeDataSource.Factory> envelopeFactoryProvider,
      Provider<RXOpLogDataSource.Factory> oplogFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider, Provider<AvatarProvider> avatarProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<ServiceBuilder.AdsFactory> serviceBuilderAdsFactoryProvider,
      Provider<RXOutboxDataSource> outboxDataSourceProvider,
      Provider<FolderViewModel.JFactory> folderViewModelProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PromotionListRepository> promotionListRepositoryProvider,
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider,
      Provider<FolderActionDispatch.Factory> folderActionsProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.prefsProvider2 = prefsProvider2;
    this.appConfProvider2 = appConfProvider2;
    this.authenticationHelperProvider2 = authenticationHelperProvider2;
    this.rxenvelopeFactoryProvider = rxenvelopeFactoryProvider;
    this.envelopeFactoryProvider = envelopeFactoryProvider;
    this.oplogFactoryProvider = oplogFactoryProvider;
    this.syncRequesterProvider = syncRequesterProvider;
    this.avatarProvider = avatarProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.serviceBuilderAdsFactoryProvider = serviceBuilderAdsFactoryProvider;
    this.outboxDataSourceProvider = outboxDataSourceProvider;
    this.folderViewModelProvider = folderViewModelProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.promotionListRepositoryProvider = promotionListRepositoryProvider;
    this.userLabelsRepositoryProvider = userLabelsRepositoryProvider;
    this.userLabelApiRepositoryProvider = userLabelApiRepositoryProvider;
    this.folderActionsProvider = folderActionsProvider;
  }

  /**
   * Static factory that forwards all twenty providers unchanged and in the same order to the
   * constructor, so its parameter list must stay in step with the constructor's.
   */
  public static MembersInjector<EnvelopeListFragment> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<Prefs> prefsProvider2, Provider<AppConf> appConfProvider2,
      Provider<AuthenticationHelper> authenticationHelperProvider2,
      Provider<RXEnvelopeDataSource.Factory> rxenvelopeFactoryProvider,
      Provider<EnvelopeDataSource.Factory> envelopeFactoryProvider,
      Provider<RXOpLogDataSource.Factory> oplogFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider, Provider<AvatarProvider> avatarProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<ServiceBuilder.AdsFactory> serviceBuilderAdsFactoryProvider,
      Provider<RXOutboxDataSource> outboxDataSourceProvider,
      Provider<FolderViewModel.JFactory> folderViewModelProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<PromotionListRepository> promotionListRepositoryProvider,
      Provider<UserLabelsRepositoryImpl> userLabelsRepositoryProvider,
      Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryProvider,
      Provider<FolderActionDispatch.Factory> folderActionsProvider) {
    return new EnvelopeListFragment_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider, prefsProvider2, appConfProvider2, authenticationHelperProvider2, rxenvelopeFactoryProvider, envelopeFactoryProvider, oplogFactoryProvider, syncRequesterProvider, avatarProvider, serviceBuilderFactoryProvider, serviceBuilderAdsFactoryProvider, outboxDataSourceProvider, folderViewModelProvider, accountManagerProvider, promotionListRepositoryProvider, userLabelsRepositoryProvider, userLabelApiRepositoryProvider, folderActionsProvider);
  }

  /**
   * Calls get on each provider once per call, so whether the fragment receives a fresh object or a
   * shared one depends on how each provider is scoped. A provider that throws stops injection
   * partway, leaving every later field in this sequence unassigned.
   */
  @Override
  public void injectMembers(EnvelopeListFragment instance) {
    InboxFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    InboxFragment_MembersInjector.injectAppConf(instance, appConfProvider.get());
    InboxFragment_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    // Writes the same three field names again, now through this class's setters and from the
    // second provider of each pair; where both setters reach one field, the value written here is
    // the one that stays.
    injectPrefs(instance, prefsProvider2.get());
    injectAppConf(instance, appConfProvider2.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider2.get());
    // The remaining setters run in the same order as the field declarations above.
    injectRxenvelopeFactory(instance, rxenvelopeFactoryProvider.get());
    injectEnvelopeFactory(instance, envelopeFactoryProvider.get());
    injectOplogFactory(instance, oplogFactoryProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
    injectAvatarProvider(instance, avatarProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectServiceBuilderAdsFactory(instance, serviceBuilderAdsFactoryProvider.get());
    injectOutboxDataSource(instance, outboxDataSourceProvider.get());
    injectFolderViewModel(instance, folderViewModelProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectPromotionListRepository(instance, promotionListRepositoryProvider.get());
    injectUserLabelsRepository(instance, userLabelsRepositoryProvider.get());
    injectUserLabelApiRepository(instance, userLabelApiRepositoryProvider.get());
    injectFolderActions(instance, folderActionsProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.prefs")
  public static void injectPrefs(EnvelopeListFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.appConf")
  public static void injectAppConf(EnvelopeListFragment instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.authenticationHelper")
  public static void injectAuthenticationHelper(EnvelopeListFragment instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }

  /**
   * The RX and plain envelope factories are separate fields with separate providers; setting one
   * does not touch the other.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.rxenvelopeFactory")
  public static void injectRxenvelopeFactory(EnvelopeListFragment instance,
      RXEnvelopeDataSource.Factory rxenvelopeFactory) {
    instance.rxenvelopeFactory = rxenvelopeFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.envelopeFactory")
  public static void injectEnvelopeFactory(EnvelopeListFragment instance,
      EnvelopeDataSource.Factory envelopeFactory) {
    instance.envelopeFactory = envelopeFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.oplogFactory")
  public static void injectOplogFactory(EnvelopeListFragment instance,
      RXOpLogDataSource.Factory oplogFactory) {
    instance.oplogFactory = oplogFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.syncRequester")
  public static void injectSyncRequester(EnvelopeListFragment instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.avatarProvider")
  public static void injectAvatarProvider(EnvelopeListFragment instance,
      AvatarProvider avatarProvider) {
    instance.avatarProvider = avatarProvider;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(EnvelopeListFragment instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.serviceBuilderAdsFactory")
  public static void injectServiceBuilderAdsFactory(EnvelopeListFragment instance,
      ServiceBuilder.AdsFactory serviceBuilderAdsFactory) {
    instance.serviceBuilderAdsFactory = serviceBuilderAdsFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.outboxDataSource")
  public static void injectOutboxDataSource(EnvelopeListFragment instance,
      RXOutboxDataSource outboxDataSource) {
    instance.outboxDataSource = outboxDataSource;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.folderViewModel")
  public static void injectFolderViewModel(EnvelopeListFragment instance,
      FolderViewModel.JFactory folderViewModel) {
    instance.folderViewModel = folderViewModel;
  }

  /**
   * Stores whatever AccountManager the provider returned; no account lookup happens at injection
   * time.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.accountManager")
  public static void injectAccountManager(EnvelopeListFragment instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.promotionListRepository")
  public static void injectPromotionListRepository(EnvelopeListFragment instance,
      PromotionListRepository promotionListRepository) {
    instance.promotionListRepository = promotionListRepository;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.userLabelsRepository")
  public static void injectUserLabelsRepository(EnvelopeListFragment instance,
      UserLabelsRepositoryImpl userLabelsRepository) {
    instance.userLabelsRepository = userLabelsRepository;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.userLabelApiRepository")
  public static void injectUserLabelApiRepository(EnvelopeListFragment instance,
      UserLabelApiRepositoryImpl userLabelApiRepository) {
    instance.userLabelApiRepository = userLabelApiRepository;
  }

  /**
   * Last setter in the injectMembers sequence, so it runs only after every other field has been
   * set.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.main.EnvelopeListFragment.folderActions")
  public static void injectFolderActions(EnvelopeListFragment instance,
      FolderActionDispatch.Factory folderActions) {
    instance.folderActions = folderActions;
  }
}
