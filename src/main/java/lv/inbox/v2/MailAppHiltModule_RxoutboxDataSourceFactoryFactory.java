/*
 * Provides the nested RXOutboxDataSource.Factory rather than an RXOutboxDataSource, which
 * MailAppHiltModule_RxOutboxDataSourceFactory supplies; the two class names differ only in the
 * case of "Rxoutbox" versus "RxOutbox". get() resolves the application Context and passes it to
 * the static rxoutboxDataSourceFactory(). That method calls MailAppHiltModule.INSTANCE and throws
 * a NullPointerException on null.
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
public final class MailAppHiltModule_RxoutboxDataSourceFactoryFactory implements Factory<RXOutboxDataSource.Factory> {
  // Resolved only inside get(), so each call fetches the Context again.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_RxoutboxDataSourceFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RXOutboxDataSource.Factory get() {
    return rxoutboxDataSourceFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_RxoutboxDataSourceFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_RxoutboxDataSourceFactoryFactory(appContextProvider);
  }

  public static RXOutboxDataSource.Factory rxoutboxDataSourceFactory(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.rxoutboxDataSourceFactory(appContext));
  }
}
