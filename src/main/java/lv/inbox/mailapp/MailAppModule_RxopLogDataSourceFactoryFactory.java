/*
 * Provides RXOpLogDataSource.Factory for Dagger by asking MailAppModule.rxopLogDataSourceFactory
 * each time get() is called. The static rxopLogDataSourceFactory gives the same result without a
 * factory instance.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_RxopLogDataSourceFactoryFactory implements Factory<RXOpLogDataSource.Factory> {
  private final MailAppModule module;

  public MailAppModule_RxopLogDataSourceFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public RXOpLogDataSource.Factory get() {
    return rxopLogDataSourceFactory(module);
  }

  // Builds a new wrapper on each call; if the module passed in is null, the failure shows only on
  // the first get().
  public static MailAppModule_RxopLogDataSourceFactoryFactory create(MailAppModule module) {
    return new MailAppModule_RxopLogDataSourceFactoryFactory(module);
  }

  // Null from the module becomes an exception here, so injected classes never receive a null data
  // source factory.
  public static RXOpLogDataSource.Factory rxopLogDataSourceFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.rxopLogDataSourceFactory());
  }
}
