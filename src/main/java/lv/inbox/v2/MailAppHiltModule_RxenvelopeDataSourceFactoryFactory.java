/*
 * Provides RXEnvelopeDataSource.Factory, the nested factory type, from the application Context.
 * get() fetches the Context through appContextProvider and passes it to the static
 * rxenvelopeDataSourceFactory(). That method calls MailAppHiltModule.INSTANCE and throws a
 * NullPointerException if the module returns null.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_RxenvelopeDataSourceFactoryFactory implements Factory<RXEnvelopeDataSource.Factory> {
  // Stored unresolved; the Context is fetched only when get() runs, once per call.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_RxenvelopeDataSourceFactoryFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RXEnvelopeDataSource.Factory get() {
    return rxenvelopeDataSourceFactory(appContextProvider.get());
  }

  // Returns a new factory each time because it must keep the provider it is given.
  public static MailAppHiltModule_RxenvelopeDataSourceFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_RxenvelopeDataSourceFactoryFactory(appContextProvider);
  }

  public static RXEnvelopeDataSource.Factory rxenvelopeDataSourceFactory(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.rxenvelopeDataSourceFactory(appContext));
  }
}
