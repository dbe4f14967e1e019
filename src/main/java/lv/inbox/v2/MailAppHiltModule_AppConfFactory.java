/*
 * Dagger factory supplying AppConf by calling MailAppHiltModule's appConf with the application
 * Context; the ApplicationContext qualifier chooses which Context binding feeds the provider. No
 * scope is recorded, so get() resolves the context and calls the module on every request, while
 * create only wraps the provider. checkNotNullFromProvides rejects a null from the module with an
 * exception rather than passing it on.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppHiltModule_AppConfFactory implements Factory<AppConf> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_AppConfFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppConf get() {
    return appConf(appContextProvider.get());
  }

  public static MailAppHiltModule_AppConfFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_AppConfFactory(appContextProvider);
  }

  public static AppConf appConf(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.appConf(appContext));
  }
}
