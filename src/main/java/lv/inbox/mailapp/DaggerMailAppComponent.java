/*
 * Wires the mail app's objects together: a Builder takes a MailAppModule, and build() wraps it in
 * a MailAppComponentImpl that answers every request from that one module. Each provision method
 * and each injection step calls a static MailAppModule_*Factory method with the module, and the
 * component keeps no instances of its own, so whether two calls return the same object is decided
 * by the module. Public inject overloads pass the target to a private helper that sets its fields,
 * one MembersInjector call per field, and then returns the same instance. Some overloads have
 * empty bodies and set nothing. The module must be given before build(), or build() throws.
 */
package lv.inbox.mailapp;

import android.content.Context;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import lv.inbox.auth.AccountChangedReciever;
import lv.inbox.auth.AccountChangedReciever_MembersInjector;
import lv.inbox.auth.InboxAccountAuthenticator;
import lv.inbox.auth.InboxAccountAuthenticatorActivity;
import lv.inbox.auth.InboxAccountAuthenticatorActivity_MembersInjector;
import lv.inbox.auth.InboxAccountAuthenticator_MembersInjector;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.activity.compose.ComposeActivity;
import lv.inbox.mailapp.activity.compose.ComposeFragment;
import lv.inbox.mailapp.activity.compose.ComposeFragment_MembersInjector;
import lv.inbox.mailapp.activity.message.MessageSourceActivity;
import lv.inbox.mailapp.activity.message.MessageSourceActivity_MembersInjector;
import lv.inbox.mailapp.activity.message.MessageUtils;
import lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent;
import lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent_MembersInjector;
import lv.inbox.mailapp.activity.settings.ContactManageService;
import lv.inbox.mailapp.activity.settings.ContactManageService_MembersInjector;
import lv.inbox.mailapp.activity.settings.PreferencesActivity;
import lv.inbox.mailapp.activity.settings.PreferencesActivity_MembersInjector;
import lv.inbox.mailapp.activity.settings.PreferencesActivity_PrefsFragment_MembersInjector;
import lv.inbox.mailapp.activity.widget.WidgetConfigurationActivity;
import lv.inbox.mailapp.activity.widget.WidgetConfigurationActivity_MembersInjector;
import lv.inbox.mailapp.notification.NotificationRemovalBroadcastReceiver;
import lv.inbox.mailapp.notification.PushNotificationReplyActivity;
import lv.inbox.mailapp.notification.PushNotificationReplyActivity_MembersInjector;
import lv.inbox.mailapp.sync.ContactsSyncAdapterService;
import lv.inbox.mailapp.sync.ContactsSyncAdapterService_MembersInjector;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.sync.MailSyncAdapter_MembersInjector;
import lv.inbox.mailapp.sync.UpdateReceiver;
import lv.inbox.mailapp.sync.UpdateReceiver_MembersInjector;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarManageService;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarManageService_MembersInjector;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter_MembersInjector;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncService;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.FolderListFragment_MembersInjector;
import lv.inbox.v2.folders.FolderViewModel;
import lv.inbox.v2.folders.FolderViewModel_MembersInjector;
import lv.inbox.v2.folders.MoveToDialogFragment;
import lv.inbox.v2.folders.MoveToDialogFragment_MembersInjector;
import lv.inbox.v2.folders.settings.FolderSettingsActivity;
import lv.inbox.v2.folders.settings.FolderSettingsActivity_MembersInjector;
import lv.inbox.v2.folders.settings.FolderSettingsListFragment;
import lv.inbox.v2.folders.settings.FolderSettingsListFragment_MembersInjector;
import lv.inbox.v2.folders.settings.SelectedFolderPreferences;
import lv.inbox.v2.proxy.ProxySpamMessageActivity;
import lv.inbox.v2.proxy.ProxySpamMessageActivity_MembersInjector;
import lv.inbox.v2.subscription.SubscriptionViewModel;
import lv.inbox.mailapp.activity.SubscriptionDialog;
import lv.inbox.mailapp.activity.SubscriptionDialog_MembersInjector;
import lv.inbox.v2.welcome.WelcomeScreenActivity;
import lv.inbox.v2.welcome.WelcomeScreenActivity_MembersInjector;

/**
 * Entry point for creating the component; callers go through builder(), since the constructor
 * below is private.
 */
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava"
})
public final class DaggerMailAppComponent {
  // Private and empty, so this outer class is never instantiated; it only hosts the static
  // builder() and the two nested classes.
  private DaggerMailAppComponent() {
  }

  // A new Builder comes back on every call, so two builders never share a module reference or any
  // state.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single required module before build(); the field stays null until
  // mailAppModule(...) is called.
  public static final class Builder {
    private MailAppModule mailAppModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null argument, so a null module
     * fails here and not later in build(). Calling this twice replaces the earlier module. It
     * returns this so the calls can be chained.
     */
    public Builder mailAppModule(MailAppModule mailAppModule) {
      this.mailAppModule = Preconditions.checkNotNull(mailAppModule);
      return this;
    }

    /**
     * The module setter must be called first: checkBuilderRequirement throws IllegalStateException
     * when the field is still null. For example, builder().build() throws, while
     * builder().mailAppModule(m).build() returns a component backed by m. Calling build() twice
     * gives two separate components that both read the same module.
     */
    public MailAppComponent build() {
      Preconditions.checkBuilderRequirement(mailAppModule, MailAppModule.class);
      return new MailAppComponentImpl(mailAppModule);
    }
  }

  // Implements MailAppComponent by forwarding every request to MailAppModule factory methods.
  // Since nothing is cached in this class, adding a new dependency means adding a factory call,
  // not a field.
  public static final class MailAppComponentImpl implements MailAppComponent {
    /**
     * Final and set only by the constructor, so every provision and injection for the component's
     * whole life goes through this one module.
     */
    private final MailAppModule mailAppModule;

    private final MailAppComponentImpl mailAppComponentImpl = this;

    /**
     * Reached only from Builder.build(), which has already rejected a null module, so the field is
     * never null here.
     */
    private MailAppComponentImpl(MailAppModule mailAppModuleParam) {
      this.mailAppModule = mailAppModuleParam;
    }

    /**
     * Exposes the module's Context to code that holds the component rather than having it
     * injected.
     */
    @Override
    public Context context() {
      // The factory is asked on each call; the result is not stored here.
      return MailAppModule_ContextFactory.context(mailAppModule);
    }

    /**
     * Each call asks the module again for Prefs, with no caching in this class.
     */
    @Override
    public Prefs prefs() {
      return MailAppModule_PrefsFactory.prefs(mailAppModule);
    }

    /**
     * Returns the module's Gson instance for callers that need JSON conversion outside field
     * injection.
     */
    @Override
    public Gson gson() {
      return MailAppModule_GsonFactory.gson(mailAppModule);
    }

    /**
     * AppConf is the most widely used dependency in this class: almost every helper below also
     * injects it through the same factory call.
     */
    @Override
    public AppConf appConf() {
      return MailAppModule_AppConfFactory.appConf(mailAppModule);
    }

    /**
     * Forwards to the private helper, which sets five fields, from prefs through syncRequester, in
     * that order.
     */
    @Override
    public void inject(MessagingServiceImpl messagingService) {
      injectMessagingServiceImpl(messagingService);
    }

    /**
     * No fields are set for this type; the call returns without touching the instance.
     */
    @Override
    public void inject(MyHmsMessagingService myHmsMessagingService) {
    }

    /**
     * Empty body: a dialog passed here comes back with no fields set by this component.
     */
    @Override
    public void inject(PushNotificationsFolderListDialog pushNotificationsFolderListDialog) {
    }

    /**
     * Sets twelve fields on the activity; see the helper for the order and for which factory feeds
     * each field.
     */
    @Override
    public void inject(InboxAccountAuthenticatorActivity inboxAccountAuthenticatorActivity) {
      injectInboxAccountAuthenticatorActivity(inboxAccountAuthenticatorActivity);
    }

    /**
     * Nothing is injected into MessageUtils here; the method only satisfies the interface.
     */
    @Override
    public void inject(MessageUtils messageUtils) {
    }

    /**
     * Delegates to the helper that fills eleven fields, including both the plain and the V2
     * service builder factory.
     */
    @Override
    public void inject(MailSyncAdapter mailSyncAdapter) {
      injectMailSyncAdapter(mailSyncAdapter);
    }

    /**
     * The activity gets only prefs and appConf; its PrefsFragment is injected by its own overload
     * below.
     */
    @Override
    public void inject(PreferencesActivity preferencesActivity) {
      injectPreferencesActivity(preferencesActivity);
    }

    /**
     * Nested PrefsFragment has its own injector and its own set of fields, separate from the
     * enclosing activity.
     */
    @Override
    public void inject(PreferencesActivity.PrefsFragment prefsFragment) {
      injectPrefsFragment(prefsFragment);
    }

    /**
     * The helper fills the InboxFragment-level fields first and then those that belong to
     * ComposeFragment.
     */
    @Override
    public void inject(ComposeFragment composeFragment) {
      injectComposeFragment(composeFragment);
    }

    /**
     * Gets only the four AppStateFragmentActivity-level fields; no ComposeActivity-specific
     * injector is called.
     */
    @Override
    public void inject(ComposeActivity composeActivity) {
      injectComposeActivity(composeActivity);
    }

    /**
     * Same four base fields as other AppStateFragmentActivity types, plus a folder repository.
     */
    @Override
    public void inject(WidgetConfigurationActivity widgetConfigurationActivity) {
      injectWidgetConfigurationActivity(widgetConfigurationActivity);
    }

    /**
     * Empty body: the receiver is left as it was passed in.
     */
    @Override
    public void inject(NotificationRemovalBroadcastReceiver notificationRemovalBroadcastReceiver) {
    }

    /**
     * Base activity fields first, then the fields that belong to MessageSourceActivity.
     */
    @Override
    public void inject(MessageSourceActivity messageSourceActivity) {
      injectMessageSourceActivity(messageSourceActivity);
    }

    /**
     * Fills five fields on the authenticator; see the helper for the order.
     */
    @Override
    public void inject(InboxAccountAuthenticator inboxAccountAuthenticator) {
      injectInboxAccountAuthenticator(inboxAccountAuthenticator);
    }

    /**
     * The helper fills nine fields; note there that two service builder fields receive different
     * factories.
     */
    @Override
    public void inject(ContactsSyncAdapterService contactsSyncAdapterService) {
      injectContactsSyncAdapterService(contactsSyncAdapterService);
    }

    /**
     * Gets four fields, with the plain (not V2) service builder factory.
     */
    @Override
    public void inject(ContactManageService contactManageService) {
      injectContactManageService(contactManageService);
    }

    /**
     * Gets a notification registrant factory, the account manager and AppConf.
     */
    @Override
    public void inject(UpdateReceiver updateReceiver) {
      injectUpdateReceiver(updateReceiver);
    }

    /**
     * Forwards to the helper for AccountChangedReciever, spelled as the type is declared.
     */
    @Override
    public void inject(AccountChangedReciever accountChangedReciever) {
      injectAccountChangedReciever(accountChangedReciever);
    }

    /**
     * Calendar sync adapter gets six fields, including caldav facade and permissions.
     */
    @Override
    public void inject(CalendarSyncAdapter calendarSyncAdapter) {
      injectCalendarSyncAdapter(calendarSyncAdapter);
    }

    /**
     * No fields are injected into CalendarSyncService by this component.
     */
    @Override
    public void inject(CalendarSyncService calendarSyncService) {
    }

    /**
     * Only a single field, the caldav facade factory, is set on this service.
     */
    @Override
    public void inject(CalendarManageService calendarManageService) {
      injectCalendarManageService(calendarManageService);
    }

    /**
     * Only AppConf is injected into this activity.
     */
    @Override
    public void inject(PushNotificationReplyActivity pushNotificationReplyActivity) {
      injectPushNotificationReplyActivity(pushNotificationReplyActivity);
    }

    /**
     * Sets AppConf and an envelope data source factory.
     */
    @Override
    public void inject(ReplyMessageCancelIntent replyMessageCancelIntent) {
      injectReplyMessageCancelIntent(replyMessageCancelIntent);
    }

    /**
     * Fills four fields: prefs, AppConf, the push API service factory and the account manager.
     */
    @Override
    public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
      injectMyFirebaseMessagingService(myFirebaseMessagingService);
    }

    /**
     * Empty body: nothing is set on SelectedFolderPreferences.
     */
    @Override
    public void inject(SelectedFolderPreferences selectedFolderPreferences) {
    }

    /**
     * Only the Application reference is injected into this dialog fragment.
     */
    @Override
    public void inject(MoveToDialogFragment moveToDialogFragment) {
      injectMoveToDialogFragment(moveToDialogFragment);
    }

    /**
     * InboxFragment-level fields first, then sync requester, account manager and Application.
     */
    @Override
    public void inject(FolderListFragment folderListFragment) {
      injectFolderListFragment(folderListFragment);
    }

    /**
     * The view model gets eight fields, among them coroutine-based envelope and oplog factories.
     */
    @Override
    public void inject(FolderViewModel folderViewModel) {
      injectFolderViewModel(folderViewModel);
    }

    /**
     * Empty body: no fields are set on SubscriptionViewModel.
     */
    @Override
    public void inject(SubscriptionViewModel subscriptionDialog) {
    }

    /**
     * Forwards to the helper that sets AppConf, the service builder factory and the sync
     * requester.
     */
    @Override
    public void inject(SubscriptionDialog subscriptionDialog) {
      injectSubscriptionDialog(subscriptionDialog);
    }

    /**
     * Only the Application reference is injected.
     */
    @Override
    public void inject(FolderSettingsListFragment folderSettingsListFragment) {
      injectFolderSettingsListFragment(folderSettingsListFragment);
    }

    /**
     * Only prefs is injected into this activity.
     */
    @Override
    public void inject(FolderSettingsActivity folderSettingsActivity) {
      injectFolderSettingsActivity(folderSettingsActivity);
    }

    /**
     * Sets prefs and the caldav facade factory.
     */
    @Override
    public void inject(WelcomeScreenActivity welcomeScreenActivity) {
      injectWelcomeScreenActivity(welcomeScreenActivity);
    }

    /**
     * Sets prefs, the authentication helper and the account manager.
     */
    @Override
    public void inject(ProxySpamMessageActivity proxySpamMessageActivity) {
      injectProxySpamMessageActivity(proxySpamMessageActivity);
    }

    /**
     * The return value exists only to allow chaining; callers here ignore it. Each line asks the
     * module for a value and stores it through the matching injector, so adding a field means
     * adding one line.
     */
    @CanIgnoreReturnValue
    private InboxAccountAuthenticatorActivity injectInboxAccountAuthenticatorActivity(
        InboxAccountAuthenticatorActivity instance) {
      // Prefs is set first; the order only matters if an injector or factory has side effects that
      // depend on an earlier one.
      InboxAccountAuthenticatorActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectNotificationRegistrantFactory(instance, MailAppModule_NotificationRegistrantFactoryFactory.notificationRegistrantFactory(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectUserPrefsFactory(instance, MailAppModule_GetUserPrefsFactoryFactory.getUserPrefsFactory(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectPermissions(instance, MailAppModule_InboxPermissionsFactory.inboxPermissions(mailAppModule));
      // The caldav facade factory method is named caldavFacade, but what it returns is stored as
      // the caldav facade factory field.
      InboxAccountAuthenticatorActivity_MembersInjector.injectCaldavFacadeFactory(instance, MailAppModule_CaldavFacadeFactory.caldavFacade(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectLocalAddressBookFactory(instance, MailAppModule_LocalAddressBookFactoryFactory.localAddressBookFactory(mailAppModule));
      // Gets the mail sync requester, the same provider that SubscriptionDialog,
      // FolderListFragment, FolderViewModel and MessagingServiceImpl use.
      InboxAccountAuthenticatorActivity_MembersInjector.injectSyncRequester(instance, MailAppModule_MailSyncRequesterFactory.mailSyncRequester(mailAppModule));
      // The user data syncer field receives the V2 factory.
      InboxAccountAuthenticatorActivity_MembersInjector.injectUserDataSyncerFactory(instance, MailAppModule_UserDataSyncerFactoryV2Factory.userDataSyncerFactoryV2(mailAppModule));
      InboxAccountAuthenticatorActivity_MembersInjector.injectFolderRepository(instance, MailAppModule_FolderRepositoryFactory.folderRepository(mailAppModule));
      return instance;
    }

    /**
     * Sets eleven fields on the sync adapter, one module call each, then returns the same
     * instance.
     */
    @CanIgnoreReturnValue
    private MailSyncAdapter injectMailSyncAdapter(MailSyncAdapter instance) {
      MailSyncAdapter_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      MailSyncAdapter_MembersInjector.injectContentResolver(instance, MailAppModule_ContentResolverFactory.contentResolver(mailAppModule));
      MailSyncAdapter_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      MailSyncAdapter_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      MailSyncAdapter_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      // The mailer API factory method is named mailerApiService; its result goes into the field
      // for a mailer API service factory.
      MailSyncAdapter_MembersInjector.injectMailerApiServiceFactory(instance, MailAppModule_MailerApiServiceFactory.mailerApiService(mailAppModule));
      MailSyncAdapter_MembersInjector.injectLogger(instance, MailAppModule_LoggerFactory.logger(mailAppModule));
      MailSyncAdapter_MembersInjector.injectFolderSync(instance, MailAppModule_FolderSyncFactory.folderSync(mailAppModule));
      MailSyncAdapter_MembersInjector.injectFolderRepository(instance, MailAppModule_FolderRepositoryFactory.folderRepository(mailAppModule));
      // Both the plain and the V2 service builder factories are injected; they are separate fields
      // backed by separate module methods.
      MailSyncAdapter_MembersInjector.injectServiceBuilderFactoryV2(instance, MailAppModule_ServiceBuilderFactoryV2Factory.serviceBuilderFactoryV2(mailAppModule));
      MailSyncAdapter_MembersInjector.injectUserDataSyncerFactory(instance, MailAppModule_UserDataSyncerFactoryV2Factory.userDataSyncerFactoryV2(mailAppModule));
      return instance;
    }

    /**
     * Only two fields are set here; fields of the nested PrefsFragment are handled by
     * injectPrefsFragment.
     */
    @CanIgnoreReturnValue
    private PreferencesActivity injectPreferencesActivity(PreferencesActivity instance) {
      PreferencesActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      PreferencesActivity_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      return instance;
    }

    /**
     * Fills five fields on the nested fragment; the fragment has its own injector, separate from
     * PreferencesActivity.
     */
    @CanIgnoreReturnValue
    private PreferencesActivity.PrefsFragment injectPrefsFragment(
        PreferencesActivity.PrefsFragment instance) {
      PreferencesActivity_PrefsFragment_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      PreferencesActivity_PrefsFragment_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      // The authentication helper is not injected into the enclosing activity, only into this
      // fragment.
      PreferencesActivity_PrefsFragment_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      PreferencesActivity_PrefsFragment_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      PreferencesActivity_PrefsFragment_MembersInjector.injectNotificationRegistrantFactory(instance, MailAppModule_NotificationRegistrantFactoryFactory.notificationRegistrantFactory(mailAppModule));
      return instance;
    }

    /**
     * InboxFragment_MembersInjector runs first for prefs, AppConf and the authentication helper;
     * then ComposeFragment_MembersInjector sets the five fields that belong to the compose screen.
     */
    @CanIgnoreReturnValue
    private ComposeFragment injectComposeFragment(ComposeFragment instance) {
      InboxFragment_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      InboxFragment_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      InboxFragment_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      // The contact data source factory method is named contactDataSource; its result goes into
      // the field named for a factory.
      ComposeFragment_MembersInjector.injectContactDataSourceFactory(instance, MailAppModule_ContactDataSourceFactory.contactDataSource(mailAppModule));
      ComposeFragment_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      ComposeFragment_MembersInjector.injectLocalAddressBookFactory(instance, MailAppModule_LocalAddressBookFactoryFactory.localAddressBookFactory(mailAppModule));
      ComposeFragment_MembersInjector.injectFolderSync(instance, MailAppModule_FolderSyncFactory.folderSync(mailAppModule));
      ComposeFragment_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      return instance;
    }

    /**
     * Only the four AppStateFragmentActivity fields are set; the same four lines, in the same
     * order, open the next two helpers.
     */
    @CanIgnoreReturnValue
    private ComposeActivity injectComposeActivity(ComposeActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      return instance;
    }

    /**
     * The four base activity fields are set first, then the folder repository that belongs to the
     * widget configuration screen.
     */
    @CanIgnoreReturnValue
    private WidgetConfigurationActivity injectWidgetConfigurationActivity(
        WidgetConfigurationActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      WidgetConfigurationActivity_MembersInjector.injectFolderRepository(instance, MailAppModule_FolderRepositoryFactory.folderRepository(mailAppModule));
      return instance;
    }

    /**
     * The authentication helper is injected twice, once through the base-activity injector and
     * once through MessageSourceActivity's own injector, with a separate module call each time.
     */
    @CanIgnoreReturnValue
    private MessageSourceActivity injectMessageSourceActivity(MessageSourceActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      // This second authentication helper goes to the field that belongs to MessageSourceActivity,
      // not the base-class field set above.
      MessageSourceActivity_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      MessageSourceActivity_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      return instance;
    }

    /**
     * Sets five fields; the service builder factory comes first here, unlike most other helpers,
     * which start with prefs or AppConf.
     */
    @CanIgnoreReturnValue
    private InboxAccountAuthenticator injectInboxAccountAuthenticator(
        InboxAccountAuthenticator instance) {
      InboxAccountAuthenticator_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      InboxAccountAuthenticator_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      InboxAccountAuthenticator_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      InboxAccountAuthenticator_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      InboxAccountAuthenticator_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      return instance;
    }

    /**
     * Fills nine fields on the contacts sync service.
     */
    @CanIgnoreReturnValue
    private ContactsSyncAdapterService injectContactsSyncAdapterService(
        ContactsSyncAdapterService instance) {
      ContactsSyncAdapterService_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      ContactsSyncAdapterService_MembersInjector.injectContactSyncerFactory(instance, MailAppModule_ContactSyncerFactoryV2Factory.contactSyncerFactoryV2(mailAppModule));
      // Here injectServiceBuilderFactory receives the V2 factory, while injectServiceFactory below
      // receives the plain serviceBuilderFactory, so the two field names do not match their
      // sources the way they do elsewhere.
      ContactsSyncAdapterService_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryV2Factory.serviceBuilderFactoryV2(mailAppModule));
      ContactsSyncAdapterService_MembersInjector.injectLocalAddressBookFactory(instance, MailAppModule_LocalAddressBookFactoryFactory.localAddressBookFactory(mailAppModule));
      // The importer field receives the module's contact observing importer.
      ContactsSyncAdapterService_MembersInjector.injectImporter(instance, MailAppModule_ContactObservingImporterFactory.contactObservingImporter(mailAppModule));
      // injectServiceFactory receives the plain, non-V2 serviceBuilderFactory.
      ContactsSyncAdapterService_MembersInjector.injectServiceFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      // Sets the Firebase database helper; no other helper in this class injects it.
      ContactsSyncAdapterService_MembersInjector.injectFirebaseDatabaseHelper(instance, MailAppModule_FirebaseDatabaseHelperFactory.firebaseDatabaseHelper(mailAppModule));
      ContactsSyncAdapterService_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      ContactsSyncAdapterService_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      return instance;
    }

    /**
     * Sets four fields; unlike the contacts sync service above, this one gets the plain service
     * builder factory.
     */
    @CanIgnoreReturnValue
    private ContactManageService injectContactManageService(ContactManageService instance) {
      ContactManageService_MembersInjector.injectContactSyncerFactory(instance, MailAppModule_ContactSyncerFactoryV2Factory.contactSyncerFactoryV2(mailAppModule));
      ContactManageService_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      ContactManageService_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      ContactManageService_MembersInjector.injectLocalAddressBookFactory(instance, MailAppModule_LocalAddressBookFactoryFactory.localAddressBookFactory(mailAppModule));
      return instance;
    }

    /**
     * The notification registrant factory comes first, then the account manager and AppConf.
     */
    @CanIgnoreReturnValue
    private UpdateReceiver injectUpdateReceiver(UpdateReceiver instance) {
      UpdateReceiver_MembersInjector.injectNotificationRegistrantFactory(instance, MailAppModule_NotificationRegistrantFactoryFactory.notificationRegistrantFactory(mailAppModule));
      UpdateReceiver_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      UpdateReceiver_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      return instance;
    }

    /**
     * The account manager is stored through injectAm, the field name this receiver uses.
     */
    @CanIgnoreReturnValue
    private AccountChangedReciever injectAccountChangedReciever(AccountChangedReciever instance) {
      AccountChangedReciever_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      AccountChangedReciever_MembersInjector.injectAm(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      AccountChangedReciever_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      AccountChangedReciever_MembersInjector.injectFolderRepository(instance, MailAppModule_FolderRepositoryFactory.folderRepository(mailAppModule));
      return instance;
    }

    /**
     * Six fields, including the logger, which only this class and MailSyncAdapter receive.
     */
    @CanIgnoreReturnValue
    private CalendarSyncAdapter injectCalendarSyncAdapter(CalendarSyncAdapter instance) {
      CalendarSyncAdapter_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      CalendarSyncAdapter_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      CalendarSyncAdapter_MembersInjector.injectLogger(instance, MailAppModule_LoggerFactory.logger(mailAppModule));
      CalendarSyncAdapter_MembersInjector.injectCaldavFacadeFactory(instance, MailAppModule_CaldavFacadeFactory.caldavFacade(mailAppModule));
      CalendarSyncAdapter_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      CalendarSyncAdapter_MembersInjector.injectPermissions(instance, MailAppModule_InboxPermissionsFactory.inboxPermissions(mailAppModule));
      return instance;
    }

    /**
     * Only the caldav facade goes in, stored through injectFacadeFactory.
     */
    @CanIgnoreReturnValue
    private CalendarManageService injectCalendarManageService(CalendarManageService instance) {
      CalendarManageService_MembersInjector.injectFacadeFactory(instance, MailAppModule_CaldavFacadeFactory.caldavFacade(mailAppModule));
      return instance;
    }

    /**
     * AppConf is the only dependency of this activity.
     */
    @CanIgnoreReturnValue
    private PushNotificationReplyActivity injectPushNotificationReplyActivity(
        PushNotificationReplyActivity instance) {
      PushNotificationReplyActivity_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      return instance;
    }

    /**
     * Sets AppConf and the envelope data source obtained from rxenvelopeDataSourceFactory.
     */
    @CanIgnoreReturnValue
    private ReplyMessageCancelIntent injectReplyMessageCancelIntent(
        ReplyMessageCancelIntent instance) {
      ReplyMessageCancelIntent_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      ReplyMessageCancelIntent_MembersInjector.injectRxenvelopeDatasource(instance, MailAppModule_RxenvelopeDataSourceFactoryFactory.rxenvelopeDataSourceFactory(mailAppModule));
      return instance;
    }

    /**
     * Push API service factory and account manager are set together with prefs and AppConf;
     * MessagingServiceImpl gets the same four plus a sync requester.
     */
    @CanIgnoreReturnValue
    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      MyFirebaseMessagingService_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      MyFirebaseMessagingService_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      MyFirebaseMessagingService_MembersInjector.injectPushServiceFactory(instance, MailAppModule_PushApiServiceFactoryFactory.pushApiServiceFactory(mailAppModule));
      MyFirebaseMessagingService_MembersInjector.injectAm(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      return instance;
    }

    /**
     * Sets AppConf, the plain service builder factory and the mail sync requester.
     */
    @CanIgnoreReturnValue
    private SubscriptionDialog injectSubscriptionDialog(SubscriptionDialog instance) {
      SubscriptionDialog_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      SubscriptionDialog_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(mailAppModule));
      SubscriptionDialog_MembersInjector.injectSyncRequester(instance, MailAppModule_MailSyncRequesterFactory.mailSyncRequester(mailAppModule));
      return instance;
    }

    /**
     * Only the Application reference from the module is injected.
     */
    @CanIgnoreReturnValue
    private MoveToDialogFragment injectMoveToDialogFragment(MoveToDialogFragment instance) {
      MoveToDialogFragment_MembersInjector.injectApplication(instance, MailAppModule_ApplicationFactory.application(mailAppModule));
      return instance;
    }

    /**
     * The three InboxFragment-level fields first, then three belonging to FolderListFragment.
     */
    @CanIgnoreReturnValue
    private FolderListFragment injectFolderListFragment(FolderListFragment instance) {
      InboxFragment_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      InboxFragment_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      InboxFragment_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      FolderListFragment_MembersInjector.injectSyncRequester(instance, MailAppModule_MailSyncRequesterFactory.mailSyncRequester(mailAppModule));
      FolderListFragment_MembersInjector.injectAm(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      FolderListFragment_MembersInjector.injectApplication(instance, MailAppModule_ApplicationFactory.application(mailAppModule));
      return instance;
    }

    /**
     * Eight fields, all set one after another, before the view model is used.
     */
    @CanIgnoreReturnValue
    private FolderViewModel injectFolderViewModel(FolderViewModel instance) {
      FolderViewModel_MembersInjector.injectAm(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      // The service builder field receives the V2 factory, not the plain one.
      FolderViewModel_MembersInjector.injectServiceBuilderFactory(instance, MailAppModule_ServiceBuilderFactoryV2Factory.serviceBuilderFactoryV2(mailAppModule));
      FolderViewModel_MembersInjector.injectSyncRequester(instance, MailAppModule_MailSyncRequesterFactory.mailSyncRequester(mailAppModule));
      // injectRxenvelopeFactory receives the module's coroutineEnvelopeFactory; the field name and
      // the provider name differ.
      FolderViewModel_MembersInjector.injectRxenvelopeFactory(instance, MailAppModule_CoroutineEnvelopeFactoryFactory.coroutineEnvelopeFactory(mailAppModule));
      // The oplog field receives the coroutine oplog factory.
      FolderViewModel_MembersInjector.injectOplogFactory(instance, MailAppModule_CoroutineOplogFactoryFactory.coroutineOplogFactory(mailAppModule));
      FolderViewModel_MembersInjector.injectFoldersRepository(instance, MailAppModule_FolderRepositoryFactory.folderRepository(mailAppModule));
      // The outbox data source is injected only into this view model.
      FolderViewModel_MembersInjector.injectOutboxDs(instance, MailAppModule_OutboxDataSourceFactory.outboxDataSource(mailAppModule));
      FolderViewModel_MembersInjector.injectFolderSync(instance, MailAppModule_FolderSyncFactory.folderSync(mailAppModule));
      return instance;
    }

    /**
     * Only the Application reference is injected.
     */
    @CanIgnoreReturnValue
    private FolderSettingsListFragment injectFolderSettingsListFragment(
        FolderSettingsListFragment instance) {
      FolderSettingsListFragment_MembersInjector.injectApplication(instance, MailAppModule_ApplicationFactory.application(mailAppModule));
      return instance;
    }

    /**
     * Prefs is the one field set on this activity.
     */
    @CanIgnoreReturnValue
    private FolderSettingsActivity injectFolderSettingsActivity(FolderSettingsActivity instance) {
      FolderSettingsActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      return instance;
    }

    /**
     * Sets the same four fields as MyFirebaseMessagingService, with the sync requester added last.
     */
    @CanIgnoreReturnValue
    private MessagingServiceImpl injectMessagingServiceImpl(MessagingServiceImpl instance) {
      MessagingServiceImpl_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      MessagingServiceImpl_MembersInjector.injectAppConf(instance, MailAppModule_AppConfFactory.appConf(mailAppModule));
      MessagingServiceImpl_MembersInjector.injectPushServiceFactory(instance, MailAppModule_PushApiServiceFactoryFactory.pushApiServiceFactory(mailAppModule));
      MessagingServiceImpl_MembersInjector.injectAm(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      MessagingServiceImpl_MembersInjector.injectSyncRequester(instance, MailAppModule_MailSyncRequesterFactory.mailSyncRequester(mailAppModule));
      return instance;
    }

    /**
     * Sets prefs and the caldav facade factory, in that order.
     */
    @CanIgnoreReturnValue
    private WelcomeScreenActivity injectWelcomeScreenActivity(WelcomeScreenActivity instance) {
      WelcomeScreenActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      WelcomeScreenActivity_MembersInjector.injectCaldavFacadeFactory(instance, MailAppModule_CaldavFacadeFactory.caldavFacade(mailAppModule));
      return instance;
    }

    /**
     * Sets prefs, the authentication helper and the account manager, each from its own factory
     * call, then returns the same instance.
     */
    @CanIgnoreReturnValue
    private ProxySpamMessageActivity injectProxySpamMessageActivity(
        ProxySpamMessageActivity instance) {
      ProxySpamMessageActivity_MembersInjector.injectPrefs(instance, MailAppModule_PrefsFactory.prefs(mailAppModule));
      ProxySpamMessageActivity_MembersInjector.injectAuthenticationHelper(instance, MailAppModule_AuthenticationHelperFactory.authenticationHelper(mailAppModule));
      ProxySpamMessageActivity_MembersInjector.injectAccountManager(instance, MailAppModule_AccountManagerFactory.accountManager(mailAppModule));
      return instance;
    }
  }
}
