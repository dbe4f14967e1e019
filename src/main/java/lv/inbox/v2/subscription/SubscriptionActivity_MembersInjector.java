/*
 * Sets the serviceBuilderFactory field of a SubscriptionActivity from a Provider of
 * ServiceBuilder.Factory. injectMembers fetches one value per call and assigns it through a static
 * setter that can also be used on its own.
 */
package lv.inbox.v2.subscription;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubscriptionActivity_MembersInjector implements MembersInjector<SubscriptionActivity> {
  public final Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider;

  public SubscriptionActivity_MembersInjector(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider) {
    // The provider is stored without calling get, so no factory is fetched until an activity is
    // injected.
    this.serviceBuilderFactoryProvider = serviceBuilderFactoryProvider;
  }

  public static MembersInjector<SubscriptionActivity> create(
      Provider<ServiceBuilder.Factory> serviceBuilderFactoryProvider) {
    return new SubscriptionActivity_MembersInjector(serviceBuilderFactoryProvider);
  }

  @Override
  public void injectMembers(SubscriptionActivity instance) {
    // A fresh get() on each call means each injected activity receives whatever the provider
    // returns at that moment.
    injectServiceBuilderFactory(instance, serviceBuilderFactoryProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.subscription.SubscriptionActivity.serviceBuilderFactory")
  public static void injectServiceBuilderFactory(SubscriptionActivity instance,
      ServiceBuilder.Factory serviceBuilderFactory) {
    // Assigns the field directly, so the field must be visible to this class and cannot be
    // private.
    instance.serviceBuilderFactory = serviceBuilderFactory;
  }
}
