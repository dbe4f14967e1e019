package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.auth.SyncPermissions;

/**
 * Factory for SyncPermissions, supplied through the module's inboxPermissions method.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_InboxPermissionsFactory implements Factory<SyncPermissions> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_InboxPermissionsFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SyncPermissions get() {
    // Resolves the application Context on each request and delegates.
    return inboxPermissions(appContextProvider.get());
  }

  public static MailAppHiltModule_InboxPermissionsFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_InboxPermissionsFactory(appContextProvider);
  }

  public static SyncPermissions inboxPermissions(Context appContext) {
    // Rejects a null SyncPermissions from the module by throwing.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.inboxPermissions(appContext));
  }
}
