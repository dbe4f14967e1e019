/*
 * Provides the ContactSyncer.Factory supplied by MailAppModule's contactSyncerFactoryV2 method.
 * The V2 suffix belongs to the method name only; the bound type is the plain
 * ContactSyncer.Factory.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.v2.sync.contacts.ContactSyncer;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_ContactSyncerFactoryV2Factory implements Factory<ContactSyncer.Factory> {
  private final MailAppModule module;

  public MailAppModule_ContactSyncerFactoryV2Factory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public ContactSyncer.Factory get() {
    return contactSyncerFactoryV2(module);
  }

  public static MailAppModule_ContactSyncerFactoryV2Factory create(MailAppModule module) {
    return new MailAppModule_ContactSyncerFactoryV2Factory(module);
  }

  /**
   * Calls the module method and lets checkNotNullFromProvides throw if it yields null. A missing
   * syncer factory therefore fails at injection time rather than on first use.
   */
  public static ContactSyncer.Factory contactSyncerFactoryV2(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.contactSyncerFactoryV2());
  }
}
