/*
 * Dagger provider for OutboxDataSource that forwards get() to the static outboxDataSource, which
 * calls MailAppModule.outboxDataSource() each time. Any single shared data source must come from
 * the module itself.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.dal.outbox.OutboxDataSource;

/**
 * Unscoped factory for the OutboxDataSource.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_OutboxDataSourceFactory implements Factory<OutboxDataSource> {
  /**
   * Final, set by the constructor or by create().
   */
  private final MailAppModule module;

  public MailAppModule_OutboxDataSourceFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public OutboxDataSource get() {
    return outboxDataSource(module);
  }

  public static MailAppModule_OutboxDataSourceFactory create(MailAppModule module) {
    return new MailAppModule_OutboxDataSourceFactory(module);
  }

  public static OutboxDataSource outboxDataSource(MailAppModule instance) {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.outboxDataSource());
  }
}
