/*
 * Dagger provider for LocalAddressBook.Factory: create() wraps a module, get() calls the static
 * localAddressBookFactory, and that calls the module method anew on each request. Whether one
 * factory object is shared is up to the module.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.sync.contacts.LocalAddressBook;

/**
 * Unscoped factory for the LocalAddressBook.Factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_LocalAddressBookFactoryFactory implements Factory<LocalAddressBook.Factory> {
  private final MailAppModule module;

  public MailAppModule_LocalAddressBookFactoryFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public LocalAddressBook.Factory get() {
    return localAddressBookFactory(module);
  }

  public static MailAppModule_LocalAddressBookFactoryFactory create(MailAppModule module) {
    return new MailAppModule_LocalAddressBookFactoryFactory(module);
  }

  public static LocalAddressBook.Factory localAddressBookFactory(MailAppModule instance) {
    // Null from the module throws NullPointerException instead of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.localAddressBookFactory());
  }
}
