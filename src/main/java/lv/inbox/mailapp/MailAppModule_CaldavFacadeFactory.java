/*
 * Supplies the CaldavFacadeInterface.Factory returned by MailAppModule's caldavFacade method.
 * Despite the method name, the bound type is the nested Factory, not the facade interface.
 */
package lv.inbox.mailapp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class MailAppModule_CaldavFacadeFactory implements Factory<CaldavFacadeInterface.Factory> {
  /**
   * This is the only state, and the factory never replaces it after construction.
   */
  private final MailAppModule module;

  public MailAppModule_CaldavFacadeFactory(MailAppModule module) {
    this.module = module;
  }

  @Override
  public CaldavFacadeInterface.Factory get() {
    return caldavFacade(module);
  }

  public static MailAppModule_CaldavFacadeFactory create(MailAppModule module) {
    return new MailAppModule_CaldavFacadeFactory(module);
  }

  /**
   * checkNotNullFromProvides returns the module's value unchanged when it is non-null and throws a
   * NullPointerException when it is null.
   */
  public static CaldavFacadeInterface.Factory caldavFacade(MailAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.caldavFacade());
  }
}
