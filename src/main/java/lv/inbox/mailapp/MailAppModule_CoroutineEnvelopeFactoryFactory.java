/*
 * Supplies the CoroutineEnvelopeDataSource.Factory created by MailAppModule's
 * coroutineEnvelopeFactory method. The class name repeats Factory because the bound type is itself
 * a nested Factory.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.compat.CoroutineEnvelopeDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_CoroutineEnvelopeFactoryFactory implements Factory<CoroutineEnvelopeDataSource.Factory> {
  private final MailAppModule module;

  public MailAppModule_CoroutineEnvelopeFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Routes through the static coroutineEnvelopeFactory helper, so the module method runs on every
   * get and a null return raises a NullPointerException.
   */
  @Override
  public CoroutineEnvelopeDataSource.Factory get() {
    return coroutineEnvelopeFactory(module);
  }

  public static MailAppModule_CoroutineEnvelopeFactoryFactory create(MailAppModule module) {
    return new MailAppModule_CoroutineEnvelopeFactoryFactory(module);
  }

  public static CoroutineEnvelopeDataSource.Factory coroutineEnvelopeFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.coroutineEnvelopeFactory());
  }
}
