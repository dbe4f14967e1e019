/*
 * Provides OutboxDataSource from the application Context by forwarding it to
 * MailAppHiltModule.INSTANCE.outboxDataSource(). get() resolves the Context only when called,
 * while the static outboxDataSource() accepts a Context directly without the provider. Both paths
 * reject a null result with a NullPointerException.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.outbox.OutboxDataSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_OutboxDataSourceFactory implements Factory<OutboxDataSource> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_OutboxDataSourceFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public OutboxDataSource get() {
    return outboxDataSource(appContextProvider.get());
  }

  public static MailAppHiltModule_OutboxDataSourceFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_OutboxDataSourceFactory(appContextProvider);
  }

  public static OutboxDataSource outboxDataSource(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.outboxDataSource(appContext));
  }
}
