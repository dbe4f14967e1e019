/*
 * Provides the ContactDataSource.Factory that MailAppModule's contactDataSource method returns,
 * with the same null rejection used by the other module factories in this package.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.dal.contact.ContactDataSource;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_ContactDataSourceFactory implements Factory<ContactDataSource.Factory> {
  private final MailAppModule module;

  public MailAppModule_ContactDataSourceFactory(MailAppModule module) {
    this.module = module;
  }

  /**
   * No caching happens here; each get calls contactDataSource again on the stored module.
   */
  @Override
  public ContactDataSource.Factory get() {
    return contactDataSource(module);
  }

  /**
   * Only wraps the given module; no module method runs until get is called.
   */
  public static MailAppModule_ContactDataSourceFactory create(MailAppModule module) {
    return new MailAppModule_ContactDataSourceFactory(module);
  }

  public static ContactDataSource.Factory contactDataSource(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.contactDataSource());
  }
}
