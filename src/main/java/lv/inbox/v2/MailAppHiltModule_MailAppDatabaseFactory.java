/*
 * Builds the MailAppDatabase binding from the application Context. get() pulls the Context from
 * its provider, then the static mailAppDatabase() passes it to MailAppHiltModule.INSTANCE and
 * rejects a null result with a NullPointerException. The factory caches nothing, so each get()
 * calls the module again.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_MailAppDatabaseFactory implements Factory<MailAppDatabase> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_MailAppDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MailAppDatabase get() {
    return mailAppDatabase(appContextProvider.get());
  }

  public static MailAppHiltModule_MailAppDatabaseFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_MailAppDatabaseFactory(appContextProvider);
  }

  public static MailAppDatabase mailAppDatabase(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.mailAppDatabase(appContext));
  }
}
