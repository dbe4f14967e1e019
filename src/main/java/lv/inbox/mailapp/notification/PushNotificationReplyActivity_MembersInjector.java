package lv.inbox.mailapp.notification;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PushNotificationReplyActivity_MembersInjector implements MembersInjector<PushNotificationReplyActivity> {
  private final Provider<AppConf> appConfProvider;

  public PushNotificationReplyActivity_MembersInjector(Provider<AppConf> appConfProvider) {
    this.appConfProvider = appConfProvider;
  }

  public static MembersInjector<PushNotificationReplyActivity> create(Provider<AppConf> appConfProvider) {
    return new PushNotificationReplyActivity_MembersInjector(appConfProvider);
  }

  @Override
  public void injectMembers(PushNotificationReplyActivity instance) {
    injectAppConf(instance, appConfProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.mailapp.notification.PushNotificationReplyActivity.appConf")
  public static void injectAppConf(PushNotificationReplyActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }
}
