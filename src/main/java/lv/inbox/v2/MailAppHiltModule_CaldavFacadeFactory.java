/*
 * Supplies a CaldavFacadeInterface.Factory by passing the application Context to
 * MailAppHiltModule.INSTANCE.caldavFacade. The create method wraps a Context provider, and each
 * get call forwards the current Context through the static caldavFacade helper.
 */
package lv.inbox.v2;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailAppHiltModule_CaldavFacadeFactory implements Factory<CaldavFacadeInterface.Factory> {
  /**
   * The Context source carries the ApplicationContext qualifier, so it is resolved from the
   * application binding.
   */
  public final Provider<Context> appContextProvider;

  public MailAppHiltModule_CaldavFacadeFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CaldavFacadeInterface.Factory get() {
    return caldavFacade(appContextProvider.get());
  }

  public static MailAppHiltModule_CaldavFacadeFactory create(Provider<Context> appContextProvider) {
    return new MailAppHiltModule_CaldavFacadeFactory(appContextProvider);
  }

  public static CaldavFacadeInterface.Factory caldavFacade(Context appContext) {
    // A null return from the module method causes a NullPointerException here rather than reaching
    // the injection site.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.caldavFacade(appContext));
  }
}
