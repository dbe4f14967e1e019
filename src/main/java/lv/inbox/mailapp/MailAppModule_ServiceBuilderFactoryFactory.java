/*
 * Supplies the ServiceBuilder.Factory from lv.inbox.mailapp.rest.retrofit to Dagger by calling
 * MailAppModule.serviceBuilderFactory on each get(). The static method gives the same result to
 * code without a factory instance.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_ServiceBuilderFactoryFactory implements Factory<ServiceBuilder.Factory> {
  // Module whose provider method is called on every request; no result is stored here.
  private final MailAppModule module;

  public MailAppModule_ServiceBuilderFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public ServiceBuilder.Factory get() {
    return serviceBuilderFactory(module);
  }

  public static MailAppModule_ServiceBuilderFactoryFactory create(MailAppModule module) {
    return new MailAppModule_ServiceBuilderFactoryFactory(module);
  }

  // A null from the module throws here, so it cannot reach any class that injects this factory.
  public static ServiceBuilder.Factory serviceBuilderFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.serviceBuilderFactory());
  }
}
