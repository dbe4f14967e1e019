/*
 * Provides the UserLabelsDao by handing the application Context to
 * MailAppHiltModule.INSTANCE.provideUserLabelDao(). get() pulls the Context from its provider on
 * each call and delegates to the static method, which fails with a NullPointerException on a null
 * result; the factory keeps no DAO between calls.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.labels.data.UserLabelsDao;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_ProvideUserLabelDaoFactory implements Factory<UserLabelsDao> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ProvideUserLabelDaoFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserLabelsDao get() {
    return provideUserLabelDao(appContextProvider.get());
  }

  public static MailAppHiltModule_ProvideUserLabelDaoFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ProvideUserLabelDaoFactory(appContextProvider);
  }

  public static UserLabelsDao provideUserLabelDao(Context appContext) {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.provideUserLabelDao(appContext));
  }
}
