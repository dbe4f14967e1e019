/*
 * Supplies a ContactObservingImporter by passing the application Context to
 * MailAppHiltModule.INSTANCE.contactObservingImporter. The graph gets the factory from create and
 * calls get whenever an importer is needed; the static method lets callers with a Context bypass
 * the Provider.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.ContactObservingImporter;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_ContactObservingImporterFactory implements Factory<ContactObservingImporter> {
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_ContactObservingImporterFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ContactObservingImporter get() {
    // No scope is declared and nothing is cached here, so repeated get calls ask the module again.
    return contactObservingImporter(appContextProvider.get());
  }

  public static MailAppHiltModule_ContactObservingImporterFactory create(
      Provider<Context> appContextProvider) {
    return new MailAppHiltModule_ContactObservingImporterFactory(appContextProvider);
  }

  public static ContactObservingImporter contactObservingImporter(Context appContext) {
    // The module result is checked for null; a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.contactObservingImporter(appContext));
  }
}
