/*
 * Provides SpamFolderActions.Factory to the graph: each get() fetches the application Context and
 * forwards it to MailAppHiltModule.INSTANCE.spamFolderActionsFactory, failing fast on null.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.activity.message.action.SpamFolderActions;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MailAppHiltModule_SpamFolderActionsFactoryFactory implements Factory<SpamFolderActions.Factory> {
  // Carries the ApplicationContext qualifier recorded in the class annotation, so the Context
  // supplied is the application's, not an activity's.
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_SpamFolderActionsFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SpamFolderActions.Factory get() {
    return spamFolderActionsFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_SpamFolderActionsFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_SpamFolderActionsFactoryFactory(appContextProvider);
  }

  public static SpamFolderActions.Factory spamFolderActionsFactory(Context appContext) {
    // Static, so code that already holds a Context can obtain the factory without a provider. It
    // throws a NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.spamFolderActionsFactory(appContext));
  }
}
