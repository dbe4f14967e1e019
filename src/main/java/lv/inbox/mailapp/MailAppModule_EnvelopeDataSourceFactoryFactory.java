/*
 * Dagger factory that supplies EnvelopeDataSource.Factory by delegating each get() to
 * MailAppModule.envelopeDataSourceFactory. The static method lets callers invoke the same checked
 * delegation without a factory instance.
 */
package lv.inbox.mailapp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;

public final class MailAppModule_EnvelopeDataSourceFactoryFactory implements Factory<EnvelopeDataSource.Factory> {
  private final MailAppModule module;

  public MailAppModule_EnvelopeDataSourceFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public EnvelopeDataSource.Factory get() {
    return envelopeDataSourceFactory(module);
  }

  public static MailAppModule_EnvelopeDataSourceFactoryFactory create(MailAppModule module) {
    return new MailAppModule_EnvelopeDataSourceFactoryFactory(module);
  }

  public static EnvelopeDataSource.Factory envelopeDataSourceFactory(MailAppModule instance) {
    // A null result from the module method makes checkNotNull throw NullPointerException with this
    // message instead of injecting null.
    return Preconditions.checkNotNull(instance.envelopeDataSourceFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
