package lv.inbox.mailapp.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;

/**
 * Sets the three injectable fields of SubscriptionDialog; the fields must stay non-private for the
 * static setters to reach them.
 */
public final class SubscriptionDialog_MembersInjector implements MembersInjector<SubscriptionDialog> {
  private final Provider<MailSyncRequester> syncRequesterProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<AppConf> appConfProvider;

  public SubscriptionDialog_MembersInjector(Provider<MailSyncRequester> syncRequesterProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider) {
    this.syncRequesterProvider = syncRequesterProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.appConfProvider = appConfProvider;
  }

  public static MembersInjector<SubscriptionDialog> create(
      Provider<MailSyncRequester> syncRequesterProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<AppConf> appConfProvider) {
    return new SubscriptionDialog_MembersInjector(syncRequesterProvider, serviceBuilderFactoryProvider, appConfProvider);
  }

  @Override
  public void injectMembers(SubscriptionDialog instance) {
    // Each provider is asked once per injection, so unscoped bindings give each dialog fresh
    // instances.
    injectSyncRequester(instance, syncRequesterProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectAppConf(instance, appConfProvider.get());
  }

  /**
   * Static setters let other generated injectors or tests assign a single field directly.
   */
  public static void injectSyncRequester(SubscriptionDialog instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  public static void injectServiceBuilderFactory(SubscriptionDialog instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  public static void injectAppConf(SubscriptionDialog instance, AppConf appConf) {
    instance.appConf = appConf;
  }
}
