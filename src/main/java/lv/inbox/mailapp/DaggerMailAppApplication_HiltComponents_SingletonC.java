/*
 * Wires the app's dependency graph for Hilt as a tree of nested components. The singleton root is
 * created through Builder from an ApplicationContextModule; below it sit activity-retained,
 * activity, fragment, view, view-with-fragment, ViewModel and service components, each made by a
 * small builder that is handed its ancestor components. Control flows downward: the root hands out
 * retained and service builders, a retained component hands out activity builders, and an activity
 * hands out fragment, view and ViewModel builders. Shared state lives in the root, where four
 * DoubleCheck providers each cache one API object for the whole graph. Almost every other binding
 * is fetched anew by calling a module factory with the application Context. Members-injection
 * methods fill an activity's or fragment's fields, superclass fields first, and ViewModels are
 * created through a class-keyed map of switching providers.
 */
package lv.inbox.mailapp;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment_MembersInjector;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.activity.main.MainActivity_MembersInjector;
import lv.inbox.mailapp.activity.message.MessageActivity;
import lv.inbox.mailapp.activity.message.MessageActivity_MembersInjector;
import lv.inbox.mailapp.activity.message.MessageFragment;
import lv.inbox.mailapp.activity.message.MessageFragment_MembersInjector;
import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;
import lv.inbox.mailapp.activity.message.action.UnsubscribeAction;
import lv.inbox.mailapp.activity.outbox.MessageQueueFragment;
import lv.inbox.mailapp.activity.outbox.MessageQueueFragment_MembersInjector;
import lv.inbox.mailapp.activity.outbox.OutboxActivity;
import lv.inbox.mailapp.activity.outbox.OutboxActivity_MembersInjector;
import lv.inbox.mailapp.activity.settings.SendFeedbackActivity;
import lv.inbox.mailapp.activity.settings.SendFeedbackActivity_MembersInjector;
import lv.inbox.mailapp.activity.settings.SyncManagment;
import lv.inbox.mailapp.activity.settings.SyncManagment_MembersInjector;
import lv.inbox.mailapp.dal.contact.ContactDataSource;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.retrofit.CachedMessageApiService;
import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.rest.retrofit.UriDownloader;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;
import lv.inbox.mailapp.versioncheck.VersionService;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;
import lv.inbox.v2.MailAppHiltModule_AccountManagerFactory;
import lv.inbox.v2.MailAppHiltModule_AdsBannerServiceProviderFactory;
import lv.inbox.v2.MailAppHiltModule_AppConfFactory;
import lv.inbox.v2.MailAppHiltModule_AuthenticationHelperFactory;
import lv.inbox.v2.MailAppHiltModule_AvatarProviderFactory;
import lv.inbox.v2.MailAppHiltModule_CachedMessageServiceFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_CaldavFacadeFactory;
import lv.inbox.v2.MailAppHiltModule_ContactDataSourceFactory;
import lv.inbox.v2.MailAppHiltModule_EnvelopeDataSourceFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_FolderActionDispatchFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_FolderSyncFactory;
import lv.inbox.v2.MailAppHiltModule_FolderViewModelFactory;
import lv.inbox.v2.MailAppHiltModule_GetUserPrefsFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_InboxPermissionsFactory;
import lv.inbox.v2.MailAppHiltModule_LetterTileProviderFactory;
import lv.inbox.v2.MailAppHiltModule_LoggerFactory;
import lv.inbox.v2.MailAppHiltModule_MailSyncRequesterFactory;
import lv.inbox.v2.MailAppHiltModule_MailerApiServiceFactory;
import lv.inbox.v2.MailAppHiltModule_NotificationRegistrantFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_OkHttpClientFactory;
import lv.inbox.v2.MailAppHiltModule_PrefsFactory;
import lv.inbox.v2.MailAppHiltModule_PromotionRepositoryFactory;
import lv.inbox.v2.MailAppHiltModule_ProvideUserLabelDaoFactory;
import lv.inbox.v2.MailAppHiltModule_RxOutboxDataSourceFactory;
import lv.inbox.v2.MailAppHiltModule_RxenvelopeDataSourceFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_RxopLogDataSourceFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_RxoutboxDataSourceFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_ServiceBuilderAdsFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_ServiceBuilderFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_ServiceBuilderFactoryV2Factory;
import lv.inbox.v2.MailAppHiltModule_UnsubscribeActionFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_UrlDownloaderFactoryFactory;
import lv.inbox.v2.MailAppHiltModule_VersionServiceFactory;
import lv.inbox.v2.banner.FullBannerViewModel;
import lv.inbox.v2.banner.FullBannerViewModel_HiltModules;
import lv.inbox.v2.banner.FullScreenBannerDialogActivity;
import lv.inbox.v2.compose.api.AliasSignatureApiServiceImpl;
import lv.inbox.v2.compose.api.MessageApiRepositoryImpl;
import lv.inbox.v2.compose.data.ComposeViewModel;
import lv.inbox.v2.compose.data.ComposeViewModel_HiltModules;
import lv.inbox.v2.compose.data.ContactsProvider;
import lv.inbox.v2.compose.data.VoiceRecorderViewModel;
import lv.inbox.v2.compose.data.VoiceRecorderViewModel_HiltModules;
import lv.inbox.v2.compose.ui.ComposeActivity;
import lv.inbox.v2.compose.ui.ComposeActivity_MembersInjector;
import lv.inbox.v2.deleteaccount.AccountDeleteDialogActivity;
import lv.inbox.v2.deleteaccount.AccountDeleteModelView;
import lv.inbox.v2.deleteaccount.AccountDeleteModelView_HiltModules;
import lv.inbox.v2.deleteaccount.DeleteAccountApiImpl;
import lv.inbox.v2.feedback.AttachmentViewModel;
import lv.inbox.v2.feedback.AttachmentViewModel_HiltModules;
import lv.inbox.v2.feedback.ui.FeedbackActivity;
import lv.inbox.v2.folders.FolderViewModel;
import lv.inbox.v2.folders.data.FolderSync;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabelViewModel;
import lv.inbox.v2.labels.data.UserLabelViewModel_HiltModules;
import lv.inbox.v2.labels.data.UserLabelsDao;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;
import lv.inbox.v2.labels.ui.LabelsPreferencesActivity;
import lv.inbox.v2.news.NewsFragment;
import lv.inbox.v2.news.NewsFragment_MembersInjector;
import lv.inbox.v2.news.ui.ShowNewsClosePurchaseDialogActivity;
import lv.inbox.v2.news.ui.ShowNewsClosePurchaseDialogActivity_MembersInjector;
import lv.inbox.v2.onboarding.OnboardingScreenActivity;
import lv.inbox.v2.onboarding.OnboardingScreenActivity_MembersInjector;
import lv.inbox.v2.promotion.PromotionListRepository;
import lv.inbox.v2.refreshdata.RefreshViewModel;
import lv.inbox.v2.refreshdata.RefreshViewModel_HiltModules;
import lv.inbox.v2.subscription.SubscriptionActivity;
import lv.inbox.v2.subscription.SubscriptionActivity_MembersInjector;
import lv.inbox.v2.welcome.WelcomeScreenActivity;
import lv.inbox.v2.welcome.WelcomeScreenActivity_MembersInjector;
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel;
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel_HiltModules;

/**
 * Outer holder for the component tree. It has no state of its own, and the nested classes reach
 * each other through the private constructors and fields of their enclosing scope.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerMailAppApplication_HiltComponents_SingletonC {
  // Private so the only way in is builder(); nothing ever creates an instance of the outer class.
  private DaggerMailAppApplication_HiltComponents_SingletonC() {
  }

  // Entry point for the application: call builder(), set the ApplicationContextModule, then
  // build() to get the root singleton component.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one module the root component cannot make itself. The context module is supplied
  // by the caller because it wraps the Application Context.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() refuses to continue while
     * it is still null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a missing module fails here rather than later
     * inside a provider. Returns this so calls can be chained.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Checks the required module before constructing anything, so an unset module stops build()
     * with an exception and no half-built SingletonCImpl exists. Each call to build() creates a
     * new, independent root with its own cached providers.
     */
    public MailAppApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builder for a view component whose view lives inside a fragment. It is created only by
  // FragmentCImpl.viewWithFragmentComponentBuilder(), which passes in the full ancestor chain of
  // singleton, retained, activity and fragment components.
  public static final class ViewWithFragmentCBuilder implements MailAppApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * The only caller-supplied input. It is mutable until build(), and a second view(...) call
     * replaces the first.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.ViewWithFragmentC build() {
      // The View is mandatory; build() fails with an exception if view(...) was never called. The
      // ancestor references were fixed when the builder was created.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for a view component attached directly to an activity, with no fragment in between.
  // ActivityCImpl.viewComponentBuilder() creates it with the three ancestor components.
  public static final class ViewCBuilder implements MailAppApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.ViewC build() {
      // Same contract as the fragment-hosted variant: the View must be set first, and the new
      // ViewCImpl shares the caller's ancestors rather than copying them.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builder for the per-ViewModel component. Both a SavedStateHandle and a ViewModelLifecycle are
  // required inputs. Instances come from ActivityCImpl, either directly or inside the factory
  // returned by getHiltInternalFactoryFactory().
  public static final class ViewModelCBuilder implements MailAppApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.ViewModelC build() {
      // Both requirements are checked in order, so with neither set the error names
      // SavedStateHandle first. A new ViewModelCImpl, with fresh switching providers, results from
      // every successful build().
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for a service component. Only the root's serviceComponentBuilder() creates it, so a
  // service sees the singleton bindings and nothing from activity scopes.
  public static final class ServiceCBuilder implements MailAppApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.ServiceC build() {
      // The Service must be set, or build() fails. The resulting ServiceCImpl keeps only the root
      // reference.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Builder for the activity-retained component. It requires a SavedStateHandleHolder and is
  // created by the root's retainedComponentBuilder().
  public static final class ActivityRetainedCBuilder implements MailAppApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.ActivityRetainedC build() {
      // Fails if the holder was never provided. A new ActivityRetainedCImpl, and with it a new
      // cached lifecycle provider, results from each build().
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builder for the per-activity component. It is made by
  // ActivityRetainedCImpl.activityComponentBuilder(), so every activity component hangs under
  // exactly one retained component.
  public static final class ActivityCBuilder implements MailAppApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.ActivityC build() {
      // Requires the Activity before creating ActivityCImpl. The activity instance is not needed
      // by any binding below, but the builder contract still insists on it.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builder for the per-fragment component. It carries the activity component so fragments can
  // reuse activity-level helpers such as userLabelsRepositoryImpl() and the ViewModel factory.
  public static final class FragmentCBuilder implements MailAppApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MailAppApplication_HiltComponents.FragmentC build() {
      // Fails if no Fragment was supplied. Otherwise it returns a FragmentCImpl linked to the same
      // singleton, retained and activity components as the builder.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Leaf component for fragment-hosted views. It only stores its ancestor components and defines
  // no bindings or injection methods of its own.
  public static final class ViewWithFragmentCImpl extends MailAppApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Leaf component for activity-hosted views. Like the fragment variant, it holds its ancestors
  // and adds no bindings.
  public static final class ViewCImpl extends MailAppApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // One instance per ViewModel creation request. Its eight provider fields are filled once in
  // initialize() and exposed by class through getHiltViewModelMap(), so the caller can pick the
  // provider for the ViewModel class it was asked for.
  public static final class ViewModelCImpl extends MailAppApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when initialize() passes it to each SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck, so every get() constructs a new ViewModel.
     * Keeping one instance per owner is left to the ViewModel store that calls them.
     */
    private Provider<AccountDeleteModelView> accountDeleteModelViewProvider;

    private Provider<AttachmentViewModel> attachmentViewModelProvider;

    private Provider<ComposeViewModel> composeViewModelProvider;

    private Provider<FullBannerViewModel> fullBannerViewModelProvider;

    private Provider<RefreshViewModel> refreshViewModelProvider;

    private Provider<UserLabelViewModel> userLabelViewModelProvider;

    private Provider<VoiceRecorderViewModel> voiceRecorderViewModelProvider;

    private Provider<WelcomeScreenViewModel> welcomeScreenViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Must run after both ancestor fields are assigned, because each SwitchingProvider captures
      // singletonCImpl and activityRetainedCImpl at construction and dereferences them later in
      // get().
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Creates a new ContactsProvider on every call from the application Context held by the root's
     * context module. Only ComposeViewModel creation (case 2) uses it.
     */
    private ContactsProvider contactsProvider() {
      return new ContactsProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Builds a new repository on each call from the root's DAO accessor and the module logger.
     * ActivityCImpl has an identical copy for activities and fragments, so a change here should be
     * mirrored there.
     */
    private UserLabelsRepositoryImpl userLabelsRepositoryImpl() {
      return new UserLabelsRepositoryImpl(singletonCImpl.userLabelsDao(), MailAppHiltModule_LoggerFactory.logger());
    }

    /**
     * Assigns ids 0 to 7. Each id must match the case label in SwitchingProvider.get(); for
     * example, id 2 reaches case 2 and builds a ComposeViewModel. Renumbering one side without the
     * other returns the wrong type and fails later with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountDeleteModelViewProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.attachmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.composeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.fullBannerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.refreshViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.userLabelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.voiceRecorderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.welcomeScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
    }

    /**
     * Builds an eight-entry map from fully qualified class-name strings to providers, then wraps
     * it in LazyClassKeyMap so callers can look up by Class. For example, ComposeViewModel.class
     * resolves to composeViewModelProvider, whose get() runs case 2. The raw Provider casts are
     * needed because Provider<ComposeViewModel> is not a subtype of Provider<ViewModel> in Java
     * generics.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(8).put(LazyClassKeyProvider.lv_inbox_v2_deleteaccount_AccountDeleteModelView, ((Provider) accountDeleteModelViewProvider)).put(LazyClassKeyProvider.lv_inbox_v2_feedback_AttachmentViewModel, ((Provider) attachmentViewModelProvider)).put(LazyClassKeyProvider.lv_inbox_v2_compose_data_ComposeViewModel, ((Provider) composeViewModelProvider)).put(LazyClassKeyProvider.lv_inbox_v2_banner_FullBannerViewModel, ((Provider) fullBannerViewModelProvider)).put(LazyClassKeyProvider.lv_inbox_v2_refreshdata_RefreshViewModel, ((Provider) refreshViewModelProvider)).put(LazyClassKeyProvider.lv_inbox_v2_labels_data_UserLabelViewModel, ((Provider) userLabelViewModelProvider)).put(LazyClassKeyProvider.lv_inbox_v2_compose_data_VoiceRecorderViewModel, ((Provider) voiceRecorderViewModelProvider)).put(LazyClassKeyProvider.lv_inbox_v2_welcome_data_WelcomeScreenViewModel, ((Provider) welcomeScreenViewModelProvider)).build());
    }

    /**
     * Always empty: none of the eight ViewModels here are registered for assisted creation, so
     * every one goes through the plain provider map above.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * String keys for the ViewModel maps. Marking them with IdentifierNameString lets a code
     * shrinker rewrite each string if the named class is renamed, so the lookup by class name
     * keeps working in a shrunk build.
     */
    @IdentifierNameString
    public static final class LazyClassKeyProvider {
      /**
       * Each string must equal the class's fully qualified name exactly. A typo would make the map
       * lookup miss and the ViewModel could not be created through this component.
       */
      static String lv_inbox_v2_compose_data_VoiceRecorderViewModel = "lv.inbox.v2.compose.data.VoiceRecorderViewModel";

      static String lv_inbox_v2_welcome_data_WelcomeScreenViewModel = "lv.inbox.v2.welcome.data.WelcomeScreenViewModel";

      static String lv_inbox_v2_banner_FullBannerViewModel = "lv.inbox.v2.banner.FullBannerViewModel";

      static String lv_inbox_v2_feedback_AttachmentViewModel = "lv.inbox.v2.feedback.AttachmentViewModel";

      static String lv_inbox_v2_compose_data_ComposeViewModel = "lv.inbox.v2.compose.data.ComposeViewModel";

      static String lv_inbox_v2_labels_data_UserLabelViewModel = "lv.inbox.v2.labels.data.UserLabelViewModel";

      static String lv_inbox_v2_deleteaccount_AccountDeleteModelView = "lv.inbox.v2.deleteaccount.AccountDeleteModelView";

      static String lv_inbox_v2_refreshdata_RefreshViewModel = "lv.inbox.v2.refreshdata.RefreshViewModel";

      /**
       * Only the declared type of these fields matters. KeepFieldType makes a shrinker keep each
       * ViewModel class that the string keys above refer to, even where nothing else names it.
       */
      @KeepFieldType
      FullBannerViewModel lv_inbox_v2_banner_FullBannerViewModel2;

      @KeepFieldType
      AttachmentViewModel lv_inbox_v2_feedback_AttachmentViewModel2;

      @KeepFieldType
      ComposeViewModel lv_inbox_v2_compose_data_ComposeViewModel2;

      @KeepFieldType
      UserLabelViewModel lv_inbox_v2_labels_data_UserLabelViewModel2;

      @KeepFieldType
      RefreshViewModel lv_inbox_v2_refreshdata_RefreshViewModel2;

      @KeepFieldType
      AccountDeleteModelView lv_inbox_v2_deleteaccount_AccountDeleteModelView2;

      @KeepFieldType
      WelcomeScreenViewModel lv_inbox_v2_welcome_data_WelcomeScreenViewModel2;

      @KeepFieldType
      VoiceRecorderViewModel lv_inbox_v2_compose_data_VoiceRecorderViewModel2;

      private LazyClassKeyProvider() {
      }
    }

    /**
     * One class serves all eight ViewModel bindings by switching on id, instead of one provider
     * class per binding. It reads dependencies through the captured components only when get() is
     * called, not at construction.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Selects the case in get(). It is fixed at construction and only initialize() assigns the
       * values 0 to 7.
       */
      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Each case builds a fresh ViewModel. Singleton-scoped dependencies come from the root's
        // DoubleCheck providers, so they are shared, while the other arguments come from accessors
        // that call their module factory again.
        switch (id) {
          case 0: // lv.inbox.v2.deleteaccount.AccountDeleteModelView 
          // Uses the root's cached DeleteAccountApiImpl, so every AccountDeleteModelView shares
          // one API object. AccountManager, Prefs and AppConf are fetched anew for this
          // construction.
          return (T) new AccountDeleteModelView(singletonCImpl.deleteAccountApiImplProvider.get(), singletonCImpl.accountManager(), singletonCImpl.prefs(), singletonCImpl.appConf());

          case 1: // lv.inbox.v2.feedback.AttachmentViewModel 
          // Needs the mailer API factory for uploads plus AppConf. Both come from per-call root
          // accessors.
          return (T) new AttachmentViewModel(singletonCImpl.mailerApiServiceFactory(), singletonCImpl.appConf());

          case 2: // lv.inbox.v2.compose.data.ComposeViewModel 
          // Eight constructor arguments, in the order the ComposeViewModel constructor expects.
          // The alias/signature and message API objects are shared singletons, while
          // ContactsProvider comes from this ViewModel component and is new for this instance.
          return (T) new ComposeViewModel(singletonCImpl.aliasSignatureApiServiceImplProvider.get(), singletonCImpl.prefs(), viewModelCImpl.contactsProvider(), singletonCImpl.folderSync(), singletonCImpl.messageApiRepositoryImplProvider.get(), singletonCImpl.appConf(), singletonCImpl.accountManager(), singletonCImpl.contactDataSourceFactory());

          case 3: // lv.inbox.v2.banner.FullBannerViewModel 
          // The ads banner service comes from a static module method with no Context argument. The
          // ads ServiceBuilder factory and Prefs go through the root accessors.
          return (T) new FullBannerViewModel(singletonCImpl.adsFactory(), MailAppHiltModule_AdsBannerServiceProviderFactory.adsBannerServiceProvider(), singletonCImpl.prefs());

          case 4: // lv.inbox.v2.refreshdata.RefreshViewModel 
          // Takes no dependencies, so this case only instantiates the class.
          return (T) new RefreshViewModel();

          case 5: // lv.inbox.v2.labels.data.UserLabelViewModel 
          // Pairs a repository built for this ViewModel with the root's shared
          // UserLabelApiRepositoryImpl, so label API state is common to all holders while the
          // local repository is per instance.
          return (T) new UserLabelViewModel(viewModelCImpl.userLabelsRepositoryImpl(), singletonCImpl.userLabelApiRepositoryImplProvider.get());

          case 6: // lv.inbox.v2.compose.data.VoiceRecorderViewModel 
          return (T) new VoiceRecorderViewModel();

          case 7: // lv.inbox.v2.welcome.data.WelcomeScreenViewModel 
          // Receives Prefs and the CalDAV facade factory. The same two bindings are also injected
          // into WelcomeScreenActivity.
          return (T) new WelcomeScreenViewModel(singletonCImpl.prefs(), singletonCImpl.caldavFacadeInterfaceFactory());

          // Reached only for an id outside 0 to 7. Since initialize() never assigns such an id,
          // hitting this means the ids and cases have drifted apart.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // One component per activity. It fills activity fields through the inject methods and serves as
  // the parent for fragment, view and ViewModel components. It reads every binding from the root,
  // except the label repository, which it builds itself.
  public static final class ActivityCImpl extends MailAppApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Each public inject method forwards to a private helper that returns the instance. The helper
     * form allows chaining, and CanIgnoreReturnValue marks that dropping the result is intended.
     */
    @Override
    public void injectAppStateFragmentActivity(AppStateFragmentActivity appStateFragmentActivity) {
      injectAppStateFragmentActivity2(appStateFragmentActivity);
    }

    /**
     * Does nothing: this component sets no fields on AccountDeleteDialogActivity. The same holds
     * for the next three empty inject methods.
     */
    @Override
    public void injectAccountDeleteDialogActivity(
        AccountDeleteDialogActivity accountDeleteDialogActivity) {
    }

    @Override
    public void injectFullScreenBannerDialogActivity(
        FullScreenBannerDialogActivity fullScreenBannerDialogActivity) {
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void injectLabelsPreferencesActivity(
        LabelsPreferencesActivity labelsPreferencesActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectMessageActivity(MessageActivity messageActivity) {
      injectMessageActivity2(messageActivity);
    }

    @Override
    public void injectOutboxActivity(OutboxActivity outboxActivity) {
      injectOutboxActivity2(outboxActivity);
    }

    @Override
    public void injectSendFeedbackActivity(SendFeedbackActivity sendFeedbackActivity) {
      injectSendFeedbackActivity2(sendFeedbackActivity);
    }

    @Override
    public void injectSyncManagment(SyncManagment syncManagment) {
      injectSyncManagment2(syncManagment);
    }

    @Override
    public void injectComposeActivity(ComposeActivity composeActivity) {
      injectComposeActivity2(composeActivity);
    }

    @Override
    public void injectShowNewsClosePurchaseDialogActivity(
        ShowNewsClosePurchaseDialogActivity showNewsClosePurchaseDialogActivity) {
      injectShowNewsClosePurchaseDialogActivity2(showNewsClosePurchaseDialogActivity);
    }

    @Override
    public void injectOnboardingScreenActivity(OnboardingScreenActivity onboardingScreenActivity) {
      injectOnboardingScreenActivity2(onboardingScreenActivity);
    }

    @Override
    public void injectSubscriptionActivity(SubscriptionActivity subscriptionActivity) {
      injectSubscriptionActivity2(subscriptionActivity);
    }

    @Override
    public void injectWelcomeScreenActivity(WelcomeScreenActivity welcomeScreenActivity) {
      injectWelcomeScreenActivity2(welcomeScreenActivity);
    }

    /**
     * Packs the ViewModel key map together with a fresh ViewModelCBuilder. Hilt's default factory
     * can then build a new ViewModelCImpl for each ViewModel it creates under this activity's
     * retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The same eight class keys as the ViewModel component's provider map, each paired with the
     * Boolean returned by that ViewModel's KeyModule. Adding a ViewModel means updating this map,
     * the provider map and the switch cases together.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(8).put(LazyClassKeyProvider.lv_inbox_v2_deleteaccount_AccountDeleteModelView, AccountDeleteModelView_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_feedback_AttachmentViewModel, AttachmentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_compose_data_ComposeViewModel, ComposeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_banner_FullBannerViewModel, FullBannerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_refreshdata_RefreshViewModel, RefreshViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_labels_data_UserLabelViewModel, UserLabelViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_compose_data_VoiceRecorderViewModel, VoiceRecorderViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.lv_inbox_v2_welcome_data_WelcomeScreenViewModel, WelcomeScreenViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Uses the retained component, not this activity component, as the parent. ViewModels
     * therefore cannot depend on anything scoped to a single activity instance.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragments receive this activity component, so FragmentCImpl can call back into it for the
     * ViewModel factory and the label repository.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Same construction as in ViewModelCImpl: a new UserLabelsRepositoryImpl per call.
     * MainActivity and both message-list fragments each get their own instance through this
     * method.
     */
    private UserLabelsRepositoryImpl userLabelsRepositoryImpl() {
      return new UserLabelsRepositoryImpl(singletonCImpl.userLabelsDao(), MailAppHiltModule_LoggerFactory.logger());
    }

    /**
     * Fills the four fields declared by AppStateFragmentActivity. Each value comes from a new root
     * accessor call.
     */
    @CanIgnoreReturnValue
    private AppStateFragmentActivity injectAppStateFragmentActivity2(
        AppStateFragmentActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      return instance;
    }

    /**
     * Runs the AppStateFragmentActivity injector first and then MainActivity's own injector.
     * AppConf, Prefs, AuthenticationHelper and AccountManager pass through both, once per
     * injector, and each pass calls the root accessor again. Three values come from static module
     * methods with no Context argument: the logger, OkHttp client builder and letter-tile
     * provider.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      MainActivity_MembersInjector.injectUserPrefsFactory(instance, singletonCImpl.userPrefsFactory());
      MainActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      MainActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      MainActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      MainActivity_MembersInjector.injectNotificationRegistrationFactory(instance, singletonCImpl.notificationRegistrantFactory());
      MainActivity_MembersInjector.injectPermissions(instance, singletonCImpl.syncPermissions());
      MainActivity_MembersInjector.injectVersionService(instance, singletonCImpl.versionService());
      MainActivity_MembersInjector.injectLogger(instance, MailAppHiltModule_LoggerFactory.logger());
      MainActivity_MembersInjector.injectAvatarProvider(instance, singletonCImpl.avatarProvider());
      MainActivity_MembersInjector.injectOkHttpClientBuilder(instance, MailAppHiltModule_OkHttpClientFactory.okHttpClient());
      MainActivity_MembersInjector.injectLetterTileProvider(instance, MailAppHiltModule_LetterTileProviderFactory.letterTileProvider());
      // The sync requester comes from a static module method with no Context argument, unlike most
      // bindings in this method.
      MainActivity_MembersInjector.injectSyncRequester(instance, MailAppHiltModule_MailSyncRequesterFactory.mailSyncRequester());
      MainActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      MainActivity_MembersInjector.injectServiceBuilderFactory(instance, singletonCImpl.serviceBuilderFactory());
      MainActivity_MembersInjector.injectUserLabelsRepository(instance, userLabelsRepositoryImpl());
      // Shares the root's cached label API repository, while the line above hands over a
      // repository built just for this activity.
      MainActivity_MembersInjector.injectUserLabelApiRepository(instance, singletonCImpl.userLabelApiRepositoryImplProvider.get());
      return instance;
    }

    /**
     * Base-class fields first, then MessageActivity's own: both envelope data-source factories,
     * avatars and the ads-related services.
     */
    @CanIgnoreReturnValue
    private MessageActivity injectMessageActivity2(MessageActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      MessageActivity_MembersInjector.injectEnvelopeDatasource(instance, singletonCImpl.envelopeDataSourceFactory());
      MessageActivity_MembersInjector.injectRxenvelopeDatasource(instance, singletonCImpl.rXEnvelopeDataSourceFactory());
      MessageActivity_MembersInjector.injectAvatarProvider(instance, singletonCImpl.avatarProvider());
      MessageActivity_MembersInjector.injectServiceBuilderAdsFactory(instance, singletonCImpl.adsFactory());
      MessageActivity_MembersInjector.injectAdsBannerService(instance, MailAppHiltModule_AdsBannerServiceProviderFactory.adsBannerServiceProvider());
      return instance;
    }

    /**
     * OutboxActivity adds only its own AppConf field after the four base-class fields.
     */
    @CanIgnoreReturnValue
    private OutboxActivity injectOutboxActivity2(OutboxActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      OutboxActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      return instance;
    }

    /**
     * After the base-class fields, sets the feedback screen's own AuthenticationHelper, mailer API
     * factory and AppConf.
     */
    @CanIgnoreReturnValue
    private SendFeedbackActivity injectSendFeedbackActivity2(SendFeedbackActivity instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      SendFeedbackActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      SendFeedbackActivity_MembersInjector.injectMailerApiServiceFactory(instance, singletonCImpl.mailerApiServiceFactory());
      SendFeedbackActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      return instance;
    }

    /**
     * After the base-class fields, adds sync permissions and AuthenticationHelper for the sync
     * settings screen.
     */
    @CanIgnoreReturnValue
    private SyncManagment injectSyncManagment2(SyncManagment instance) {
      AppStateFragmentActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      AppStateFragmentActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      SyncManagment_MembersInjector.injectPermissions(instance, singletonCImpl.syncPermissions());
      SyncManagment_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      return instance;
    }

    /**
     * Uses only ComposeActivity's own injector with three fields; the AppStateFragmentActivity
     * injector is not applied here.
     */
    @CanIgnoreReturnValue
    private ComposeActivity injectComposeActivity2(ComposeActivity instance) {
      ComposeActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      ComposeActivity_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      ComposeActivity_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      return instance;
    }

    /**
     * Sets a single Prefs field.
     */
    @CanIgnoreReturnValue
    private ShowNewsClosePurchaseDialogActivity injectShowNewsClosePurchaseDialogActivity2(
        ShowNewsClosePurchaseDialogActivity instance) {
      ShowNewsClosePurchaseDialogActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      return instance;
    }

    /**
     * Sets a single Prefs field, the same way as the dialog activity above.
     */
    @CanIgnoreReturnValue
    private OnboardingScreenActivity injectOnboardingScreenActivity2(
        OnboardingScreenActivity instance) {
      OnboardingScreenActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      return instance;
    }

    /**
     * Sets only the older ServiceBuilder factory, the one from the retrofit package, not the v2
     * factory used by the singleton API objects.
     */
    @CanIgnoreReturnValue
    private SubscriptionActivity injectSubscriptionActivity2(SubscriptionActivity instance) {
      SubscriptionActivity_MembersInjector.injectServiceBuilderFactory(instance, singletonCImpl.serviceBuilderFactory());
      return instance;
    }

    /**
     * Injects Prefs and the CalDAV facade factory, the same pair WelcomeScreenViewModel receives.
     */
    @CanIgnoreReturnValue
    private WelcomeScreenActivity injectWelcomeScreenActivity2(WelcomeScreenActivity instance) {
      WelcomeScreenActivity_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      WelcomeScreenActivity_MembersInjector.injectCaldavFacadeFactory(instance, singletonCImpl.caldavFacadeInterfaceFactory());
      return instance;
    }

    /**
     * A separate copy of the key strings for getViewModelKeys(). It must list the same eight
     * classes as the ViewModel component's copy, or the two maps will disagree.
     */
    @IdentifierNameString
    public static final class LazyClassKeyProvider {
      static String lv_inbox_v2_compose_data_VoiceRecorderViewModel = "lv.inbox.v2.compose.data.VoiceRecorderViewModel";

      static String lv_inbox_v2_welcome_data_WelcomeScreenViewModel = "lv.inbox.v2.welcome.data.WelcomeScreenViewModel";

      static String lv_inbox_v2_banner_FullBannerViewModel = "lv.inbox.v2.banner.FullBannerViewModel";

      static String lv_inbox_v2_feedback_AttachmentViewModel = "lv.inbox.v2.feedback.AttachmentViewModel";

      static String lv_inbox_v2_compose_data_ComposeViewModel = "lv.inbox.v2.compose.data.ComposeViewModel";

      static String lv_inbox_v2_labels_data_UserLabelViewModel = "lv.inbox.v2.labels.data.UserLabelViewModel";

      static String lv_inbox_v2_deleteaccount_AccountDeleteModelView = "lv.inbox.v2.deleteaccount.AccountDeleteModelView";

      static String lv_inbox_v2_refreshdata_RefreshViewModel = "lv.inbox.v2.refreshdata.RefreshViewModel";

      @KeepFieldType
      FullBannerViewModel lv_inbox_v2_banner_FullBannerViewModel2;

      @KeepFieldType
      AttachmentViewModel lv_inbox_v2_feedback_AttachmentViewModel2;

      @KeepFieldType
      ComposeViewModel lv_inbox_v2_compose_data_ComposeViewModel2;

      @KeepFieldType
      UserLabelViewModel lv_inbox_v2_labels_data_UserLabelViewModel2;

      @KeepFieldType
      RefreshViewModel lv_inbox_v2_refreshdata_RefreshViewModel2;

      @KeepFieldType
      AccountDeleteModelView lv_inbox_v2_deleteaccount_AccountDeleteModelView2;

      @KeepFieldType
      VoiceRecorderViewModel lv_inbox_v2_compose_data_VoiceRecorderViewModel2;

      @KeepFieldType
      WelcomeScreenViewModel lv_inbox_v2_welcome_data_WelcomeScreenViewModel2;

      private LazyClassKeyProvider() {
      }
    }
  }

  // One component per fragment. It injects four fragment types and delegates ViewModel factory
  // work to its activity component.
  public static final class FragmentCImpl extends MailAppApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectEnvelopeListFragment(EnvelopeListFragment envelopeListFragment) {
      injectEnvelopeListFragment2(envelopeListFragment);
    }

    @Override
    public void injectMessageFragment(MessageFragment messageFragment) {
      injectMessageFragment2(messageFragment);
    }

    @Override
    public void injectMessageQueueFragment(MessageQueueFragment messageQueueFragment) {
      injectMessageQueueFragment2(messageQueueFragment);
    }

    @Override
    public void injectNewsFragment(NewsFragment newsFragment) {
      injectNewsFragment2(newsFragment);
    }

    /**
     * Reuses the activity's factory, so ViewModels requested from a fragment go through the same
     * keys and the same retained parent as those requested from the activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component in, so views created inside the fragment hang below it.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The InboxFragment injector runs first for the inherited fields, then EnvelopeListFragment's
     * own injector runs. That second injector sets Prefs, AppConf and AuthenticationHelper again,
     * each from a new accessor call.
     */
    @CanIgnoreReturnValue
    private EnvelopeListFragment injectEnvelopeListFragment2(EnvelopeListFragment instance) {
      InboxFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      InboxFragment_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      InboxFragment_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      EnvelopeListFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      EnvelopeListFragment_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      EnvelopeListFragment_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      EnvelopeListFragment_MembersInjector.injectRxenvelopeFactory(instance, singletonCImpl.rXEnvelopeDataSourceFactory());
      EnvelopeListFragment_MembersInjector.injectEnvelopeFactory(instance, singletonCImpl.envelopeDataSourceFactory());
      EnvelopeListFragment_MembersInjector.injectOplogFactory(instance, singletonCImpl.rXOpLogDataSourceFactory());
      EnvelopeListFragment_MembersInjector.injectSyncRequester(instance, MailAppHiltModule_MailSyncRequesterFactory.mailSyncRequester());
      EnvelopeListFragment_MembersInjector.injectAvatarProvider(instance, singletonCImpl.avatarProvider());
      EnvelopeListFragment_MembersInjector.injectServiceBuilderFactory(instance, singletonCImpl.serviceBuilderFactory());
      EnvelopeListFragment_MembersInjector.injectServiceBuilderAdsFactory(instance, singletonCImpl.adsFactory());
      EnvelopeListFragment_MembersInjector.injectOutboxDataSource(instance, singletonCImpl.rXOutboxDataSource());
      // The folder ViewModel field receives FolderViewModel.JFactory from the root accessor named
      // jFactory, which calls the module's folderViewModel method.
      EnvelopeListFragment_MembersInjector.injectFolderViewModel(instance, singletonCImpl.jFactory());
      EnvelopeListFragment_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      EnvelopeListFragment_MembersInjector.injectPromotionListRepository(instance, singletonCImpl.promotionListRepository());
      // Calls the activity component for a new label repository, while the next line shares the
      // root's cached label API repository.
      EnvelopeListFragment_MembersInjector.injectUserLabelsRepository(instance, activityCImpl.userLabelsRepositoryImpl());
      EnvelopeListFragment_MembersInjector.injectUserLabelApiRepository(instance, singletonCImpl.userLabelApiRepositoryImplProvider.get());
      EnvelopeListFragment_MembersInjector.injectFolderActions(instance, singletonCImpl.folderActionDispatchFactory());
      return instance;
    }

    /**
     * Inherited InboxFragment fields first, then the message view's downloader, API factories,
     * folder and unsubscribe actions, HTTP client builder and both label repositories.
     */
    @CanIgnoreReturnValue
    private MessageFragment injectMessageFragment2(MessageFragment instance) {
      InboxFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      InboxFragment_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      InboxFragment_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      MessageFragment_MembersInjector.injectUrlDownloaderFactory(instance, singletonCImpl.uriDownloaderFactory());
      MessageFragment_MembersInjector.injectServiceBuilderFactory(instance, singletonCImpl.serviceBuilderFactory());
      MessageFragment_MembersInjector.injectCachedMessageApiServiceFactory(instance, singletonCImpl.cachedMessageApiServiceFactory());
      MessageFragment_MembersInjector.injectRxenvelopeDatasource(instance, singletonCImpl.rXEnvelopeDataSourceFactory());
      MessageFragment_MembersInjector.injectFolderActions(instance, singletonCImpl.folderActionDispatchFactory());
      MessageFragment_MembersInjector.injectUnsubscribeAction(instance, singletonCImpl.unsubscribeActionFactory());
      MessageFragment_MembersInjector.injectOkHttpClientBuilder(instance, MailAppHiltModule_OkHttpClientFactory.okHttpClient());
      MessageFragment_MembersInjector.injectUserLabelApiRepository(instance, singletonCImpl.userLabelApiRepositoryImplProvider.get());
      MessageFragment_MembersInjector.injectUserLabelsRepository(instance, activityCImpl.userLabelsRepositoryImpl());
      return instance;
    }

    /**
     * Inherited fields first, then the outbox list's data sources, avatars, folder sync, service
     * builder and sync requester. Both the RXOutboxDataSource and its Factory are injected, from
     * two different root accessors.
     */
    @CanIgnoreReturnValue
    private MessageQueueFragment injectMessageQueueFragment2(MessageQueueFragment instance) {
      InboxFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      InboxFragment_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      InboxFragment_MembersInjector.injectAuthenticationHelper(instance, singletonCImpl.authenticationHelper());
      MessageQueueFragment_MembersInjector.injectOutboxDataSource(instance, singletonCImpl.rXOutboxDataSource());
      MessageQueueFragment_MembersInjector.injectAvatarProvider(instance, singletonCImpl.avatarProvider());
      MessageQueueFragment_MembersInjector.injectFolderSync(instance, singletonCImpl.folderSync());
      MessageQueueFragment_MembersInjector.injectServiceBuilderFactory(instance, singletonCImpl.serviceBuilderFactory());
      MessageQueueFragment_MembersInjector.injectSyncRequester(instance, MailAppHiltModule_MailSyncRequesterFactory.mailSyncRequester());
      MessageQueueFragment_MembersInjector.injectEnvelopeFactory(instance, singletonCImpl.envelopeDataSourceFactory());
      MessageQueueFragment_MembersInjector.injectOplogFactory(instance, singletonCImpl.rXOpLogDataSourceFactory());
      MessageQueueFragment_MembersInjector.injectRxenvelopeFactory(instance, singletonCImpl.rXEnvelopeDataSourceFactory());
      MessageQueueFragment_MembersInjector.injectRxOutboxFactory(instance, singletonCImpl.rXOutboxDataSourceFactory());
      return instance;
    }

    /**
     * Sets the news fragment's Prefs, AppConf and AccountManager, without the InboxFragment
     * injector.
     */
    @CanIgnoreReturnValue
    private NewsFragment injectNewsFragment2(NewsFragment instance) {
      NewsFragment_MembersInjector.injectPrefs(instance, singletonCImpl.prefs());
      NewsFragment_MembersInjector.injectAppConf(instance, singletonCImpl.appConf());
      NewsFragment_MembersInjector.injectAccountManager(instance, singletonCImpl.accountManager());
      return instance;
    }
  }

  // Component for services. It holds only the root reference and defines no injection methods of
  // its own.
  public static final class ServiceCImpl extends MailAppApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Sits between the root and activities and, under Hilt, outlives activity recreation. Its one
  // binding, ActivityRetainedLifecycle, is cached per instance, so all activities built under it
  // share that lifecycle object.
  public static final class ActivityRetainedCImpl extends MailAppApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the first get() build the lifecycle and return that same object on later
      // calls, with locking so concurrent first calls still create it once.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle and creates it on first request.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Switching provider for the retained component. It has a single binding, id 0, which calls
     * the Hilt lifecycle module's static factory.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Takes no arguments from the graph. Caching comes from the DoubleCheck wrapper in
          // initialize(), not from this case.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only if an id other than 0 is passed; initialize() passes only 0.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Root of the graph and one per build() call. It owns the ApplicationContextModule, four
  // DoubleCheck-cached API objects and the private accessors every child component reads. Children
  // reach these private members directly because all components are nested in the same outer
  // class.
  public static final class SingletonCImpl extends MailAppApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * These four are the only cached singleton bindings. Each is built on its first get() by
     * SwitchingProvider and then reused for the life of this component.
     */
    private Provider<UserLabelApiRepositoryImpl> userLabelApiRepositoryImplProvider;

    private Provider<DeleteAccountApiImpl> deleteAccountApiImplProvider;

    private Provider<AliasSignatureApiServiceImpl> aliasSignatureApiServiceImplProvider;

    private Provider<MessageApiRepositoryImpl> messageApiRepositoryImplProvider;

    /**
     * The module field is assigned before initialize(), and the providers read it lazily through
     * SwitchingProvider.get(). It is therefore set before any binding can be created.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Keeps no cached value. Every call unwraps the application Context from the module and calls
     * the module factory again, and the accessors that follow use the same pattern.
     */
    private AppConf appConf() {
      return MailAppHiltModule_AppConfFactory.appConf(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private Prefs prefs() {
      return MailAppHiltModule_PrefsFactory.prefs(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private AuthenticationHelper authenticationHelper() {
      return MailAppHiltModule_AuthenticationHelperFactory.authenticationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private AccountManager accountManager() {
      return MailAppHiltModule_AccountManagerFactory.accountManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private UserPrefs.Factory userPrefsFactory() {
      return MailAppHiltModule_GetUserPrefsFactoryFactory.getUserPrefsFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private NotificationRegistrant.Factory notificationRegistrantFactory() {
      return MailAppHiltModule_NotificationRegistrantFactoryFactory.notificationRegistrantFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private SyncPermissions syncPermissions() {
      return MailAppHiltModule_InboxPermissionsFactory.inboxPermissions(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private VersionService versionService() {
      return MailAppHiltModule_VersionServiceFactory.versionService(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private AvatarProvider avatarProvider() {
      return MailAppHiltModule_AvatarProviderFactory.avatarProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns the retrofit-package ServiceBuilder.Factory, a different type from
     * serviceBuilderFactory2() below. The two are not interchangeable.
     */
    private ServiceBuilder.Factory serviceBuilderFactory() {
      return MailAppHiltModule_ServiceBuilderFactoryFactory.serviceBuilderFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Feeds UserLabelsRepositoryImpl in both the ViewModel and activity components, with a new
     * module call each time.
     */
    private UserLabelsDao userLabelsDao() {
      return MailAppHiltModule_ProvideUserLabelDaoFactory.provideUserLabelDao(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns the v2 ServiceBuilder.Factory. Only the four cached API implementations in
     * SwitchingProvider use it.
     */
    private lv.inbox.v2.rest.ServiceBuilder.Factory serviceBuilderFactory2() {
      return MailAppHiltModule_ServiceBuilderFactoryV2Factory.serviceBuilderFactoryV2(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private EnvelopeDataSource.Factory envelopeDataSourceFactory() {
      return MailAppHiltModule_EnvelopeDataSourceFactoryFactory.envelopeDataSourceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private RXEnvelopeDataSource.Factory rXEnvelopeDataSourceFactory() {
      return MailAppHiltModule_RxenvelopeDataSourceFactoryFactory.rxenvelopeDataSourceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private ServiceBuilder.AdsFactory adsFactory() {
      return MailAppHiltModule_ServiceBuilderAdsFactoryFactory.serviceBuilderAdsFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private MailerApiService.Factory mailerApiServiceFactory() {
      return MailAppHiltModule_MailerApiServiceFactory.mailerApiService(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private CaldavFacadeInterface.Factory caldavFacadeInterfaceFactory() {
      return MailAppHiltModule_CaldavFacadeFactory.caldavFacade(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private RXOpLogDataSource.Factory rXOpLogDataSourceFactory() {
      return MailAppHiltModule_RxopLogDataSourceFactoryFactory.rxopLogDataSourceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns a data source, not a factory. rXOutboxDataSourceFactory() further down supplies the
     * factory type.
     */
    private RXOutboxDataSource rXOutboxDataSource() {
      return MailAppHiltModule_RxOutboxDataSourceFactory.rxOutboxDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns FolderViewModel.JFactory from the module's folderViewModel method.
     * EnvelopeListFragment's folder ViewModel field uses it.
     */
    private FolderViewModel.JFactory jFactory() {
      return MailAppHiltModule_FolderViewModelFactory.folderViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private PromotionListRepository promotionListRepository() {
      return MailAppHiltModule_PromotionRepositoryFactory.promotionRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private FolderActionDispatch.Factory folderActionDispatchFactory() {
      return MailAppHiltModule_FolderActionDispatchFactoryFactory.folderActionDispatchFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private UriDownloader.Factory uriDownloaderFactory() {
      return MailAppHiltModule_UrlDownloaderFactoryFactory.urlDownloaderFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private CachedMessageApiService.Factory cachedMessageApiServiceFactory() {
      return MailAppHiltModule_CachedMessageServiceFactoryFactory.cachedMessageServiceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private UnsubscribeAction.Factory unsubscribeActionFactory() {
      return MailAppHiltModule_UnsubscribeActionFactoryFactory.unsubscribeActionFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private FolderSync folderSync() {
      return MailAppHiltModule_FolderSyncFactory.folderSync(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private RXOutboxDataSource.Factory rXOutboxDataSourceFactory() {
      return MailAppHiltModule_RxoutboxDataSourceFactoryFactory.rxoutboxDataSourceFactory(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private ContactDataSource.Factory contactDataSourceFactory() {
      return MailAppHiltModule_ContactDataSourceFactory.contactDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Ids 0 to 3 here must match the case labels in SwitchingProvider.get(). Wrapping each
     * provider in DoubleCheck is what makes these bindings shared across the whole graph.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.userLabelApiRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<UserLabelApiRepositoryImpl>(singletonCImpl, 0));
      this.deleteAccountApiImplProvider = DoubleCheck.provider(new SwitchingProvider<DeleteAccountApiImpl>(singletonCImpl, 1));
      this.aliasSignatureApiServiceImplProvider = DoubleCheck.provider(new SwitchingProvider<AliasSignatureApiServiceImpl>(singletonCImpl, 2));
      this.messageApiRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MessageApiRepositoryImpl>(singletonCImpl, 3));
    }

    /**
     * Nothing is injected into the Application instance by this component.
     */
    @Override
    public void injectMailAppApplication(MailAppApplication mailAppApplication) {
    }

    /**
     * Returns an empty set, so no contribution sets this flag for the fragment-context behavior
     * that Hilt checks.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call creates a new builder, and each build() on it creates a new retained component.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get a builder tied only to the root, with no activity ancestors.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Switching provider for the root's four cached bindings. It captures only the root, because
     * none of these objects depends on a narrower scope.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Cases 0 to 2 pass arguments in the order v2 factory, AppConf, AccountManager. Case 3
        // differs: it puts the Context first and AccountManager before AppConf.
        switch (id) {
          case 0: // lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl 
          return (T) new UserLabelApiRepositoryImpl(singletonCImpl.serviceBuilderFactory2(), singletonCImpl.appConf(), singletonCImpl.accountManager());

          case 1: // lv.inbox.v2.deleteaccount.DeleteAccountApiImpl 
          return (T) new DeleteAccountApiImpl(singletonCImpl.serviceBuilderFactory2(), singletonCImpl.appConf(), singletonCImpl.accountManager());

          case 2: // lv.inbox.v2.compose.api.AliasSignatureApiServiceImpl 
          return (T) new AliasSignatureApiServiceImpl(singletonCImpl.serviceBuilderFactory2(), singletonCImpl.appConf(), singletonCImpl.accountManager());

          case 3: // lv.inbox.v2.compose.api.MessageApiRepositoryImpl 
          // The only singleton binding that receives the application Context directly, read
          // through the root's module field.
          return (T) new MessageApiRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.serviceBuilderFactory2(), singletonCImpl.accountManager(), singletonCImpl.appConf());

          // Reached only for an id outside 0 to 3, which initialize() never assigns.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
