/*
 * Supplies RXOpLogDataSource.Factory built from the application Context. get() resolves the
 * Context, and the static rxopLogDataSourceFactory() forwards it to MailAppHiltModule.INSTANCE; a
 * null result raises a NullPointerException instead of being injected. Each get() repeats the
 * module call, since the factory keeps no result.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_RxopLogDataSourceFactoryFactory implements Factory<RXOpLogDataSource.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_RxopLogDataSourceFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public RXOpLogDataSource.Factory get() {
    return rxopLogDataSourceFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_RxopLogDataSourceFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_RxopLogDataSourceFactoryFactory(appContextProvider);
  }

  // Usable without a factory object when a Context is already at hand.
  public static RXOpLogDataSource.Factory rxopLogDataSourceFactory(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.rxopLogDataSourceFactory(appContext));
  }
}
