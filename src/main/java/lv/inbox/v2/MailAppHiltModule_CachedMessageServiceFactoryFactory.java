/*
 * Supplies a CachedMessageApiService.Factory, a factory object rather than a finished service, by
 * passing the application Context to MailAppHiltModule.INSTANCE.cachedMessageServiceFactory.
 * Dagger calls create once and then get per injection.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.CachedMessageApiService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_CachedMessageServiceFactoryFactory implements Factory<CachedMessageApiService.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_CachedMessageServiceFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CachedMessageApiService.Factory get() {
    // The Context is fetched lazily on each call rather than in the constructor, so building this
    // factory does not resolve the Context.
    return cachedMessageServiceFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_CachedMessageServiceFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_CachedMessageServiceFactoryFactory(appContextProvider);
  }

  public static CachedMessageApiService.Factory cachedMessageServiceFactory(Context appContext) {
    // checkNotNullFromProvides rejects a null from the module by throwing a NullPointerException,
    // so injected fields of this type are never null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.cachedMessageServiceFactory(appContext));
  }
}
