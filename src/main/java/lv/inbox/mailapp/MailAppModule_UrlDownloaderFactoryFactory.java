/*
 * Supplies UriDownloader.Factory to Dagger by calling MailAppModule.urlDownloaderFactory on each
 * get(). The static helper follows the same path for code without a factory instance.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.rest.retrofit.UriDownloader;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailAppModule_UrlDownloaderFactoryFactory implements Factory<UriDownloader.Factory> {
  // Module whose provider method runs on every request; this class keeps no result.
  private final MailAppModule module;

  public MailAppModule_UrlDownloaderFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public UriDownloader.Factory get() {
    return urlDownloaderFactory(module);
  }

  public static MailAppModule_UrlDownloaderFactoryFactory create(MailAppModule module) {
    return new MailAppModule_UrlDownloaderFactoryFactory(module);
  }

  // A null from the module throws here rather than being injected into a dependent class.
  public static UriDownloader.Factory urlDownloaderFactory(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.urlDownloaderFactory());
  }
}
