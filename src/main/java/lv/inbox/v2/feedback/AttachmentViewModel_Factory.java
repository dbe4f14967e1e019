/*
 * Builds AttachmentViewModel instances for Dagger. It holds one provider for each constructor
 * dependency, and each get() pulls a value from both providers and passes them to newInstance,
 * which calls the constructor. create() is the static entry the component uses to wire the
 * providers in.
 */
package lv.inbox.v2.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.util.AppConf;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AttachmentViewModel_Factory implements Factory<AttachmentViewModel> {
  public final Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider;

  public final Provider<AppConf> appConfProvider;

  public AttachmentViewModel_Factory(
      Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider,
      Provider<AppConf> appConfProvider) {
    this.mailerApiServiceFactoryProvider = mailerApiServiceFactoryProvider;
    this.appConfProvider = appConfProvider;
  }

  @Override
  public AttachmentViewModel get() {
    // Both providers are resolved again on every call and nothing is cached here, so each view
    // model gets whatever the scope of each binding returns.
    return newInstance(mailerApiServiceFactoryProvider.get(), appConfProvider.get());
  }

  public static AttachmentViewModel_Factory create(
      Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider,
      Provider<AppConf> appConfProvider) {
    return new AttachmentViewModel_Factory(mailerApiServiceFactoryProvider, appConfProvider);
  }

  /**
   * Being static, this lets a caller that already holds both dependencies build the view model
   * without going through the providers.
   */
  public static AttachmentViewModel newInstance(MailerApiService.Factory mailerApiServiceFactory,
      AppConf appConf) {
    return new AttachmentViewModel(mailerApiServiceFactory, appConf);
  }
}
