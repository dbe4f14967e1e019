/*
 * Declares the tree of Hilt components for the app and wires each parent to its children.
 * SingletonC is the root, and its builder modules make ActivityRetainedC and ServiceC its
 * subcomponents. ActivityRetainedC in turn parents ActivityC and ViewModelC, ActivityC parents
 * FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. Each child is reached through a
 * builder module that binds the child's Builder to Hilt's matching builder type. Each component
 * carries a scope annotation, so scoped objects live as long as their Android owner. Activities
 * and fragments get injected because the matching component extends their _GeneratedInjector
 * interfaces.
 */
package lv.inbox.mailapp;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import java.util.Map;

import javax.inject.Singleton;

import lv.inbox.mailapp.activity.AppStateFragmentActivity_GeneratedInjector;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment_GeneratedInjector;
import lv.inbox.mailapp.activity.main.MainActivity_GeneratedInjector;
import lv.inbox.mailapp.activity.message.MessageActivity_GeneratedInjector;
import lv.inbox.mailapp.activity.message.MessageFragment_GeneratedInjector;
import lv.inbox.mailapp.activity.outbox.MessageQueueFragment_GeneratedInjector;
import lv.inbox.mailapp.activity.outbox.OutboxActivity_GeneratedInjector;
import lv.inbox.mailapp.activity.settings.SendFeedbackActivity_GeneratedInjector;
import lv.inbox.mailapp.activity.settings.SyncManagment_GeneratedInjector;
import lv.inbox.v2.MailAppHiltModule;
import lv.inbox.v2.banner.FullBannerViewModel_HiltModules;
import lv.inbox.v2.banner.FullScreenBannerDialogActivity_GeneratedInjector;
import lv.inbox.v2.compose.data.ComposeViewModel_HiltModules;
import lv.inbox.v2.compose.data.VoiceRecorderViewModel_HiltModules;
import lv.inbox.v2.compose.ui.ComposeActivity_GeneratedInjector;
import lv.inbox.v2.deleteaccount.AccountDeleteDialogActivity_GeneratedInjector;
import lv.inbox.v2.deleteaccount.AccountDeleteModelView_HiltModules;
import lv.inbox.v2.feedback.AttachmentViewModel_HiltModules;
import lv.inbox.v2.feedback.ui.FeedbackActivity_GeneratedInjector;
import lv.inbox.v2.labels.data.UserLabelViewModel_HiltModules;
import lv.inbox.v2.labels.ui.LabelsPreferencesActivity_GeneratedInjector;
import lv.inbox.v2.news.NewsFragment_GeneratedInjector;
import lv.inbox.v2.news.ui.ShowNewsClosePurchaseDialogActivity_GeneratedInjector;
import lv.inbox.v2.onboarding.OnboardingScreenActivity_GeneratedInjector;
import lv.inbox.v2.refreshdata.RefreshViewModel_HiltModules;
import lv.inbox.v2.subscription.SubscriptionActivity_GeneratedInjector;
import lv.inbox.v2.welcome.WelcomeScreenActivity_GeneratedInjector;
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel_HiltModules;

public final class MailAppApplication_HiltComponents {
  /**
   * Private constructor: the class only groups the nested modules and components and is not
   * instantiated.
   */
  private MailAppApplication_HiltComponents() {
  }

  @Module(
      subcomponents = MailAppApplication_HiltComponents.FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC's builder under Hilt's FragmentComponentBuilder type, which ActivityC
     * hands out through FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(MailAppApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Makes ViewWithFragmentC a child of FragmentC, the only component that lists this module.
   */
  @Module(
      subcomponents = MailAppApplication_HiltComponents.ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC's builder under the type FragmentC returns through
     * ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        MailAppApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Makes ViewC a child of ActivityC, so views injected outside a fragment get activity-level
   * bindings.
   */
  @Module(
      subcomponents = MailAppApplication_HiltComponents.ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(MailAppApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Makes ViewModelC a child of ActivityRetainedC, so ViewModels can use retained-scope bindings
   * such as SavedStateHandle support.
   */
  @Module(
      subcomponents = MailAppApplication_HiltComponents.ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(MailAppApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Makes ActivityC a child of ActivityRetainedC, which returns its builder through
   * ActivityComponentBuilderEntryPoint.
   */
  @Module(
      subcomponents = MailAppApplication_HiltComponents.ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(MailAppApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Makes ActivityRetainedC a child of the root SingletonC.
   */
  @Module(
      subcomponents = MailAppApplication_HiltComponents.ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        MailAppApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Makes ServiceC a child of the root SingletonC, whose builder it returns through
   * ServiceComponentBuilderEntryPoint.
   */
  @Module(
      subcomponents = MailAppApplication_HiltComponents.ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(MailAppApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Per-service component; it lists no modules of its own, so it only adds the service scope on
   * top of what SingletonC provides.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Retained component that outlives configuration changes of its activity. It holds a KeyModule
   * for each of the eight ViewModels; together they fill the key set ActivityC returns from
   * getViewModelKeys. A ViewModel added to ViewModelC's BindsModule list needs its KeyModule here
   * too.
   */
  @Subcomponent(
      modules = {
          AccountDeleteModelView_HiltModules.KeyModule.class,
          AttachmentViewModel_HiltModules.KeyModule.class,
          ComposeViewModel_HiltModules.KeyModule.class,
          FullBannerViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          MailAppApplication_HiltComponents.ActivityCBuilderModule.class,
          MailAppApplication_HiltComponents.ViewModelCBuilderModule.class,
          RefreshViewModel_HiltModules.KeyModule.class,
          UserLabelViewModel_HiltModules.KeyModule.class,
          VoiceRecorderViewModel_HiltModules.KeyModule.class,
          WelcomeScreenViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-activity component. It implements the injector interface of each activity class listed, so
   * all of those activities are injected from here. Its builder modules make FragmentC and ViewC
   * its children, and the activity module supplies activity-level bindings to them.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, AppStateFragmentActivity_GeneratedInjector, MainActivity_GeneratedInjector, MessageActivity_GeneratedInjector, OutboxActivity_GeneratedInjector, SendFeedbackActivity_GeneratedInjector, SyncManagment_GeneratedInjector, FullScreenBannerDialogActivity_GeneratedInjector, ComposeActivity_GeneratedInjector, AccountDeleteDialogActivity_GeneratedInjector, FeedbackActivity_GeneratedInjector, LabelsPreferencesActivity_GeneratedInjector, ShowNewsClosePurchaseDialogActivity_GeneratedInjector, OnboardingScreenActivity_GeneratedInjector, SubscriptionActivity_GeneratedInjector, WelcomeScreenActivity_GeneratedInjector {
    // The set of ViewModel class keys the activity's Hilt factory may create, gathered from the
    // KeyModules of ActivityRetainedC.
    @Override
    @HiltViewModelMap.KeySet
    public abstract Map<Class<?>, Boolean> getViewModelKeys();

    // Lets the activity's Hilt ViewModel factory build a new ViewModelC for each ViewModel it
    // creates.
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Per-fragment component and parent of ViewWithFragmentC. It injects the four fragment classes
   * whose injector interfaces it implements, and exposes ViewModel factory and view-builder entry
   * points to them.
   */
  @Subcomponent(
      modules = MailAppApplication_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent, EnvelopeListFragment_GeneratedInjector, MessageFragment_GeneratedInjector, MessageQueueFragment_GeneratedInjector, NewsFragment_GeneratedInjector {
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views injected without a fragment. It lists no modules, so it only adds the view
   * scope beneath ActivityC.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Same view scope as ViewC but parented by FragmentC, so views created inside a fragment can
   * also reach fragment-scoped bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Root component. ApplicationContextModule supplies the application Context, MailAppHiltModule
   * contributes its bindings at singleton level, and the two builder modules attach
   * ActivityRetainedC and ServiceC beneath it. Through MailAppApplication_GeneratedInjector it
   * also injects the application object.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          MailAppApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          MailAppApplication_HiltComponents.ServiceCBuilderModule.class,
          MailAppHiltModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MailAppApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
          ServiceComponentManager.ServiceComponentBuilderEntryPoint,
          SingletonComponent,
          GeneratedComponent {
  }

  /**
   * Created once per ViewModel instance. The BindsModule of each of the eight ViewModels adds its
   * class to the map that HiltViewModelFactory reads, and must line up with the KeyModule entries
   * in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          AccountDeleteModelView_HiltModules.BindsModule.class,
          AttachmentViewModel_HiltModules.BindsModule.class,
          ComposeViewModel_HiltModules.BindsModule.class,
          FullBannerViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          RefreshViewModel_HiltModules.BindsModule.class,
          UserLabelViewModel_HiltModules.BindsModule.class,
          VoiceRecorderViewModel_HiltModules.BindsModule.class,
          WelcomeScreenViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }
}
