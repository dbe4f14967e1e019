/*
 * Declares the root of the dependency graph, built from MailAppModule. A caller builds the
 * component once. It then passes objects the framework creates, such as activities, fragments,
 * services, receivers and view models, to the matching inject overload, which fills their
 * injectable members from the graph. A few objects are exposed as parameterless provision methods
 * for code that needs them directly: the context, preferences, Gson and app configuration. Each
 * inject overload takes one concrete type, so only the members declared on that parameter type get
 * injected, even when a subclass is passed in.
 */
package lv.inbox.mailapp;

import android.content.Context;

import com.google.gson.Gson;

import dagger.Component;
import dagger.hilt.migration.DisableInstallInCheck;

import lv.inbox.auth.AccountChangedReciever;
import lv.inbox.auth.InboxAccountAuthenticator;
import lv.inbox.auth.InboxAccountAuthenticatorActivity;
import lv.inbox.mailapp.activity.compose.ComposeActivity;
import lv.inbox.mailapp.activity.compose.ComposeFragment;
import lv.inbox.mailapp.activity.message.MessageSourceActivity;
import lv.inbox.mailapp.activity.message.MessageUtils;
import lv.inbox.mailapp.activity.message.ReplyMessageCancelIntent;
import lv.inbox.mailapp.activity.settings.ContactManageService;
import lv.inbox.mailapp.activity.settings.PreferencesActivity;
import lv.inbox.mailapp.activity.widget.WidgetConfigurationActivity;
import lv.inbox.mailapp.notification.NotificationRemovalBroadcastReceiver;
import lv.inbox.mailapp.notification.PushNotificationReplyActivity;
import lv.inbox.mailapp.sync.ContactsSyncAdapterService;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.sync.UpdateReceiver;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarManageService;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncAdapter;
import lv.inbox.mailapp.sync.calendar.syncadapter.CalendarSyncService;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.FolderViewModel;
import lv.inbox.v2.folders.MoveToDialogFragment;
import lv.inbox.v2.folders.settings.FolderSettingsActivity;
import lv.inbox.v2.folders.settings.FolderSettingsListFragment;
import lv.inbox.v2.folders.settings.SelectedFolderPreferences;
import lv.inbox.v2.proxy.ProxySpamMessageActivity;
import lv.inbox.v2.subscription.SubscriptionViewModel;
import lv.inbox.mailapp.activity.SubscriptionDialog;
import lv.inbox.v2.welcome.WelcomeScreenActivity;

import org.jetbrains.annotations.NotNull;

/**
 * MailAppModule is the only module listed, so every binding that the inject and provision methods
 * need must be reachable from it. A missing or duplicate binding stops the graph from being built.
 */
@Component(modules = {MailAppModule.class})
@DisableInstallInCheck
public interface MailAppComponent {
    // The overload is chosen by the argument's compile-time type. A new injectable class needs its
    // own overload here before its fields receive values.
    void inject(MyFirebaseMessagingService service);
    void inject(MyHmsMessagingService service);
    void inject(MessagingServiceImpl service);
    void inject(PushNotificationsFolderListDialog dialog);

    void inject(ContactsSyncAdapterService service);

    void inject(PushNotificationReplyActivity push);
    void inject(AccountChangedReciever account);
    void inject(InboxAccountAuthenticator account);
    void inject(InboxAccountAuthenticatorActivity accountActivity);

    void inject(ComposeActivity composeActivity);
    void inject(MessageUtils messageUtils);

    void inject(MessageSourceActivity messageSourceActivity);

    // Each provision method returns the instance the graph binds for that type. Whether repeated
    // calls give the same object depends on how that binding is provided.
    Context context();
    Prefs prefs();

    Gson gson();

    AppConf appConf();

    void inject(ComposeFragment composeFragment);

    void inject(PreferencesActivity preferencesActivity);

    void inject(WidgetConfigurationActivity widgetConfigurationActivity);
    void inject(PreferencesActivity.PrefsFragment prefsFragment);

    void inject(MailSyncAdapter mailSyncAdapter);

    void inject(CalendarManageService calendarManageService);
    void inject(CalendarSyncAdapter calendarSyncAdapter);
    void inject(CalendarSyncService calendarSyncService);

    void inject(NotificationRemovalBroadcastReceiver notificationRemovalBroadcastReceiver);
    void inject(UpdateReceiver updateReceiver);

    void inject(ProxySpamMessageActivity proxy);
    // The NotNull annotations only mark the expected non-null argument for tools and Kotlin
    // callers. They add no runtime check by themselves.
    void inject(@NotNull FolderListFragment folderListFragment);
    void inject(MoveToDialogFragment moveToDialogFragment);

    void inject(@NotNull FolderSettingsActivity folderListFragment);
    void inject(@NotNull FolderSettingsListFragment folderListFragment);

    void inject(@NotNull SelectedFolderPreferences selectedFolderPreferences);

    void inject(ContactManageService contactManageService);

    void inject(@NotNull FolderViewModel folderViewModel);

    void inject(@NotNull WelcomeScreenActivity welcomeScreenActivity);

    void inject(SubscriptionViewModel subscriptionViewModel);

    void inject(SubscriptionDialog subscriptionDialog);

    void inject(ReplyMessageCancelIntent replyMessageCancelIntent);
}
