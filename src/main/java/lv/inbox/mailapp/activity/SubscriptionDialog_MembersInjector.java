/*
 * Fills the appConf, serviceBuilderFactory and syncRequester fields of an existing
 * SubscriptionDialog. It holds one provider per field and asks each for a value on every
 * injectMembers call. Each field has a public static setter, so a component can set one field
 * without building this injector. The setters write the fields directly, so those fields must be
 * visible from this package.
 */
package lv.inbox.mailapp.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;

@QualifierMetadata
@DaggerGenerated
public final class SubscriptionDialog_MembersInjector implements MembersInjector<SubscriptionDialog> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  private final Provider<MailSyncRequester> syncRequesterProvider;

  public SubscriptionDialog_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider) {
    this.appConfProvider = appConfProvider;
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
    this.syncRequesterProvider = syncRequesterProvider;
  }

  public static MembersInjector<SubscriptionDialog> create(Provider<AppConf> appConfProvider,
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider,
      Provider<MailSyncRequester> syncRequesterProvider) {
    return new SubscriptionDialog_MembersInjector(appConfProvider, serviceBuilderFactoryProvider, syncRequesterProvider);
  }

  @Override
  public void injectMembers(SubscriptionDialog instance) {
    // Each get() runs at every injection, so scoping in the providers decides whether dialogs
    // share instances. The fields are assigned in declaration order.
    injectAppConf(instance, appConfProvider.get());
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
  }

  /**
   * The annotation records which SubscriptionDialog field this setter targets.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.SubscriptionDialog.appConf")
  public static void injectAppConf(SubscriptionDialog instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.SubscriptionDialog.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(SubscriptionDialog instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.SubscriptionDialog.syncRequester")
  public static void injectSyncRequester(SubscriptionDialog instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }
}
