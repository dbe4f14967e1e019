/*
 * Supplies RXEnvelopeDataSource.Factory to Dagger by calling
 * MailAppModule.rxenvelopeDataSourceFactory. Both get() and the static helper reach that module
 * method, and its result is checked for null before it is handed out.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_RxenvelopeDataSourceFactoryFactory implements Factory<RXEnvelopeDataSource.Factory> {
  // Module whose provider method runs on every get(); this class keeps no copy of the result.
  private final MailAppModule module;

  public MailAppModule_RxenvelopeDataSourceFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public RXEnvelopeDataSource.Factory get() {
    return rxenvelopeDataSourceFactory(module);
  }

  public static MailAppModule_RxenvelopeDataSourceFactoryFactory create(MailAppModule module) {
    return new MailAppModule_RxenvelopeDataSourceFactoryFactory(module);
  }

  // Lets callers without a factory instance take the same path; a null from the module throws here
  // instead of reaching the injected class.
  public static RXEnvelopeDataSource.Factory rxenvelopeDataSourceFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.rxenvelopeDataSourceFactory());
  }
}
