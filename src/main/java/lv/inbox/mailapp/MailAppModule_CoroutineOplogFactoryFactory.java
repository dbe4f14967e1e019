/*
 * Provides the CoroutineOpLogDataSource.Factory returned by MailAppModule's coroutineOplogFactory
 * method, checked for null before it is handed out.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.compat.CoroutineOpLogDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_CoroutineOplogFactoryFactory implements Factory<CoroutineOpLogDataSource.Factory> {
  /**
   * The module is the factory's whole state. A null passed to the constructor is only noticed when
   * get runs.
   */
  private final MailAppModule module;

  public MailAppModule_CoroutineOplogFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineOpLogDataSource.Factory get() {
    return coroutineOplogFactory(module);
  }

  public static MailAppModule_CoroutineOplogFactoryFactory create(MailAppModule module) {
    return new MailAppModule_CoroutineOplogFactoryFactory(module);
  }

  /**
   * Usable without a factory object when a module instance is already at hand.
   */
  public static CoroutineOpLogDataSource.Factory coroutineOplogFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.coroutineOplogFactory());
  }
}
