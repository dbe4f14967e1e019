/*
 * Provides UriDownloader.Factory, exposed under the name urlDownloaderFactory, by giving the
 * application Context to MailAppHiltModule.INSTANCE.urlDownloaderFactory and rejecting a null
 * return.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.UriDownloader;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_UrlDownloaderFactoryFactory implements Factory<UriDownloader.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_UrlDownloaderFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UriDownloader.Factory get() {
    // Each get() triggers one Context lookup and one module call, so the graph receives whatever
    // the module builds at that moment.
    return urlDownloaderFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_UrlDownloaderFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_UrlDownloaderFactoryFactory(appContextProvider);
  }

  public static UriDownloader.Factory urlDownloaderFactory(Context appContext) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.urlDownloaderFactory(appContext));
  }
}
