/*
 * Supplies a NotificationRegistrant.Factory built from the application Context. Each get() fetches
 * the Context and passes it through the static notificationRegistrantFactory() to
 * MailAppHiltModule.INSTANCE, throwing a NullPointerException if the module returns null. No
 * result is kept, so repeated get() calls reach the module each time.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.notification.NotificationRegistrant;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_NotificationRegistrantFactoryFactory implements Factory<NotificationRegistrant.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_NotificationRegistrantFactoryFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NotificationRegistrant.Factory get() {
    return notificationRegistrantFactory(appContextProvider.get());
  }

  // Unlike the no-argument factories, this one cannot share a single instance, since each wraps
  // the provider it is given.
  public static MailAppHiltModule_NotificationRegistrantFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_NotificationRegistrantFactoryFactory(appContextProvider);
  }

  public static NotificationRegistrant.Factory notificationRegistrantFactory(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.notificationRegistrantFactory(appContext));
  }
}
