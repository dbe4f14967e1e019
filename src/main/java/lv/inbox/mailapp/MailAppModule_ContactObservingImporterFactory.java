/*
 * Supplies the ContactObservingImporter bound in MailAppModule, obtaining it through the module
 * each time the graph asks for one.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.sync.ContactObservingImporter;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_ContactObservingImporterFactory implements Factory<ContactObservingImporter> {
  private final MailAppModule module;

  public MailAppModule_ContactObservingImporterFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * Nothing is stored besides the module, so each call returns whatever the module method returns
   * at that moment. That may be a new or a shared importer, depending on that method.
   */
  @Override
  public ContactObservingImporter get() {
    return contactObservingImporter(module);
  }

  public static MailAppModule_ContactObservingImporterFactory create(MailAppModule module) {
    return new MailAppModule_ContactObservingImporterFactory(module);
  }

  public static ContactObservingImporter contactObservingImporter(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.contactObservingImporter());
  }
}
