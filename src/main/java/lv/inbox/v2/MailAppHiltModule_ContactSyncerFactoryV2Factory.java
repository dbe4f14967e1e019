/*
 * Supplies a ContactSyncer.Factory by passing the application Context to
 * MailAppHiltModule.INSTANCE.contactSyncerFactoryV2. The create method wraps a Context provider,
 * and get forwards the Context it currently yields to the module.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.v2.sync.contacts.ContactSyncer;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_ContactSyncerFactoryV2Factory implements Factory<ContactSyncer.Factory> {
  /**
   * This is the application Context source, as the ApplicationContext qualifier metadata
   * indicates.
   */
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ContactSyncerFactoryV2Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ContactSyncer.Factory get() {
    return contactSyncerFactoryV2(appContextProvider.get());
  }

  public static MailAppHiltModule_ContactSyncerFactoryV2Factory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ContactSyncerFactoryV2Factory(appContextProvider);
  }

  public static ContactSyncer.Factory contactSyncerFactoryV2(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // consumers receive a non-null factory.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.contactSyncerFactoryV2(appContext));
  }
}
