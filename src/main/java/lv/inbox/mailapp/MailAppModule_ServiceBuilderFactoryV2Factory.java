/*
 * Supplies the ServiceBuilder.Factory from lv.inbox.v2.rest, a type distinct from the retrofit one
 * with the same simple name, by delegating to MailAppModule.serviceBuilderFactoryV2. Each get()
 * calls the module again.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.rest.ServiceBuilder;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_ServiceBuilderFactoryV2Factory implements Factory<ServiceBuilder.Factory> {
  // Read on each get(); this class keeps no copy of what the module returns.
  private final MailAppModule module;

  public MailAppModule_ServiceBuilderFactoryV2Factory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public ServiceBuilder.Factory get() {
    return serviceBuilderFactoryV2(module);
  }

  public static MailAppModule_ServiceBuilderFactoryV2Factory create(MailAppModule module) {
    return new MailAppModule_ServiceBuilderFactoryV2Factory(module);
  }

  // Checks the module's result for null and throws if it is missing, rather than returning it.
  public static ServiceBuilder.Factory serviceBuilderFactoryV2(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.serviceBuilderFactoryV2());
  }
}
