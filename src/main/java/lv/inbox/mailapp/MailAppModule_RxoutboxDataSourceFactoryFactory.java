/*
 * Hands RXOutboxDataSource.Factory to Dagger by delegating to
 * MailAppModule.rxoutboxDataSourceFactory. get() and the static helper share one path, so the
 * module method runs once per request and nothing is cached in this class.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_RxoutboxDataSourceFactoryFactory implements Factory<RXOutboxDataSource.Factory> {
  // Set once in the constructor and read by every get().
  private final MailAppModule module;

  public MailAppModule_RxoutboxDataSourceFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public RXOutboxDataSource.Factory get() {
    return rxoutboxDataSourceFactory(module);
  }

  public static MailAppModule_RxoutboxDataSourceFactoryFactory create(MailAppModule module) {
    return new MailAppModule_RxoutboxDataSourceFactoryFactory(module);
  }

  // The module's result is checked for null here; a null return throws rather than being injected.
  public static RXOutboxDataSource.Factory rxoutboxDataSourceFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.rxoutboxDataSourceFactory());
  }
}
