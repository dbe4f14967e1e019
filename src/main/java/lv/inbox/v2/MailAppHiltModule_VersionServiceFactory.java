/*
 * Provides VersionService by passing the application Context to
 * MailAppHiltModule.INSTANCE.versionService. Each get() builds a new call into the module, and a
 * null result is refused.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.versioncheck.VersionService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_VersionServiceFactory implements Factory<VersionService> {
  // Its Context is tagged ApplicationContext per the qualifier annotation, so the service is never
  // handed an activity.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_VersionServiceFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public VersionService get() {
    return versionService(appContextProvider.get());
  }

  public static MailAppHiltModule_VersionServiceFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_VersionServiceFactory(appContextProvider);
  }

  public static VersionService versionService(Context appContext) {
    // Null from the module is converted into a NullPointerException, so a VersionService binding
    // is never null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.versionService(appContext));
  }
}
