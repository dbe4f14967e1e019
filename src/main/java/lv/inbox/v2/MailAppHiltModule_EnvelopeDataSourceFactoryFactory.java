/*
 * Supplies an EnvelopeDataSource.Factory by handing the application Context to
 * MailAppHiltModule.INSTANCE.envelopeDataSourceFactory. Dagger calls create once to build this
 * wrapper and then calls get for each injection; the static method serves callers that already
 * hold a Context.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_EnvelopeDataSourceFactoryFactory implements Factory<EnvelopeDataSource.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_EnvelopeDataSourceFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public EnvelopeDataSource.Factory get() {
    // The Context is resolved here rather than stored, so each get call asks the module again.
    return envelopeDataSourceFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_EnvelopeDataSourceFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_EnvelopeDataSourceFactoryFactory(appContextProvider);
  }

  public static EnvelopeDataSource.Factory envelopeDataSourceFactory(Context appContext) {
    // A null module result is turned into a NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.envelopeDataSourceFactory(appContext));
  }
}
