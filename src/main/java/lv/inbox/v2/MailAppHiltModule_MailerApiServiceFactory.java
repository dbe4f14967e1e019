/*
 * Provides a MailerApiService.Factory, the nested factory type, from the application Context.
 * get() resolves the Context from appContextProvider at call time, not at construction, and hands
 * it to the static mailerApiService(). That method calls the module and turns a null result into a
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

import lv.inbox.mailapp.rest.retrofit.MailerApiService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_MailerApiServiceFactory implements Factory<MailerApiService.Factory> {
  // Held as a provider rather than a resolved Context, so the lookup happens on each get();
  // create() and the constructor only store it.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_MailerApiServiceFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public MailerApiService.Factory get() {
    return mailerApiService(appContextProvider.get());
  }

  public static MailAppHiltModule_MailerApiServiceFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_MailerApiServiceFactory(appContextProvider);
  }

  public static MailerApiService.Factory mailerApiService(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.mailerApiService(appContext));
  }
}
