/*
 * Dagger-generated member injector for UpdateReceiver. It is built from three providers, and
 * injectMembers takes one value from each and writes it into the matching field. The static inject
 * methods each assign a single field and can be called on their own. Living in the same package
 * gives them access to the receiver's protected fields.
 */
package lv.inbox.mailapp.sync;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.util.AppConf;

@DaggerGenerated
@QualifierMetadata
public final class UpdateReceiver_MembersInjector implements MembersInjector<UpdateReceiver> {
  /**
   * Keeping providers instead of values means a value is fetched only when a receiver is injected.
   */
  private final Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppConf> appConfProvider;

  public UpdateReceiver_MembersInjector(
      Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider) {
    this.notificationRegistrantFactoryProvider = notificationRegistrantFactoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appConfProvider = appConfProvider;
  }

  /**
   * Static factory that does the same as the constructor; it passes the three providers through
   * unchanged.
   */
  public static MembersInjector<UpdateReceiver> create(
      Provider<NotificationRegistrant.Factory> notificationRegistrantFactoryProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider) {
    return new UpdateReceiver_MembersInjector(
        notificationRegistrantFactoryProvider, accountManagerProvider, appConfProvider);
  }

  @Override
  public void injectMembers(UpdateReceiver instance) {
    // Calls get on each provider every time a receiver is injected; whether that returns a new or
    // a shared object depends on how the binding is scoped.
    injectNotificationRegistrantFactory(instance, notificationRegistrantFactoryProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppConf(instance, appConfProvider.get());
  }

  /**
   * Records the fully qualified name of the field this setter writes, in the annotation's string.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.sync.UpdateReceiver.notificationRegistrantFactory")
  public static void injectNotificationRegistrantFactory(
      UpdateReceiver instance, NotificationRegistrant.Factory notificationRegistrantFactory) {
    instance.notificationRegistrantFactory = notificationRegistrantFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.UpdateReceiver.accountManager")
  public static void injectAccountManager(UpdateReceiver instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.sync.UpdateReceiver.appConf")
  public static void injectAppConf(UpdateReceiver instance, AppConf appConf) {
    instance.appConf = appConf;
  }
}
