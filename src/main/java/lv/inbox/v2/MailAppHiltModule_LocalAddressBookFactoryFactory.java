/*
 * Supplies a LocalAddressBook.Factory by handing the application Context to
 * MailAppHiltModule.INSTANCE.localAddressBookFactory. Dagger builds this wrapper through create
 * and calls get per injection; the static method serves callers that already hold a Context.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.contacts.LocalAddressBook;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_LocalAddressBookFactoryFactory implements Factory<LocalAddressBook.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_LocalAddressBookFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LocalAddressBook.Factory get() {
    // The Context is resolved on every call rather than once at construction, and nothing is
    // cached.
    return localAddressBookFactory(appContextProvider.get());
  }

  public static MailAppHiltModule_LocalAddressBookFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_LocalAddressBookFactoryFactory(appContextProvider);
  }

  public static LocalAddressBook.Factory localAddressBookFactory(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // consumers receive a non-null factory.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.localAddressBookFactory(appContext));
  }
}
