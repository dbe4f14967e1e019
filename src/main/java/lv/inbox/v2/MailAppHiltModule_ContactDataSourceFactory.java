/*
 * Supplies a ContactDataSource.Factory by handing the application Context to
 * MailAppHiltModule.INSTANCE.contactDataSource. Dagger builds this factory with create and calls
 * get for each injection.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.dal.contact.ContactDataSource;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_ContactDataSourceFactory implements Factory<ContactDataSource.Factory> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ContactDataSourceFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ContactDataSource.Factory get() {
    // Each call resolves the Context and asks the module again, because this class keeps no
    // instance of its own.
    return contactDataSource(appContextProvider.get());
  }

  public static MailAppHiltModule_ContactDataSourceFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ContactDataSourceFactory(appContextProvider);
  }

  public static ContactDataSource.Factory contactDataSource(Context appContext) {
    // A null from the module throws a NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.contactDataSource(appContext));
  }
}
