/*
 * Supplies an RXOutboxDataSource instance directly;
 * MailAppHiltModule_RxoutboxDataSourceFactoryFactory supplies the nested
 * RXOutboxDataSource.Factory instead. get() resolves the application Context and calls the static
 * rxOutboxDataSource(). That method forwards to MailAppHiltModule.INSTANCE and rejects null with a
 * NullPointerException.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_RxOutboxDataSourceFactory implements Factory<RXOutboxDataSource> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_RxOutboxDataSourceFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RXOutboxDataSource get() {
    return rxOutboxDataSource(appContextProvider.get());
  }

  public static MailAppHiltModule_RxOutboxDataSourceFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_RxOutboxDataSourceFactory(appContextProvider);
  }

  // Each call builds through the module again; nothing here caches the data source.
  public static RXOutboxDataSource rxOutboxDataSource(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.rxOutboxDataSource(appContext));
  }
}
