/*
 * Creates WelcomeScreenViewModel from a Prefs and a CaldavFacadeInterface.Factory. get pulls both
 * from their providers and passes them to newInstance, so each call builds a new view model.
 * newInstance can also be called with values that are already at hand.
 */
package lv.inbox.v2.welcome.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.util.Prefs;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WelcomeScreenViewModel_Factory implements Factory<WelcomeScreenViewModel> {
  public final Provider<Prefs> prefsProvider;

  public final Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider;

  public WelcomeScreenViewModel_Factory(Provider<Prefs> prefsProvider,
      Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider) {
    this.prefsProvider = prefsProvider;
    this.caldavFacadeFactoryProvider = caldavFacadeFactoryProvider;
  }

  @Override
  public WelcomeScreenViewModel get() {
    // Prefs is fetched before the facade factory, matching the constructor's order of arguments.
    return newInstance(prefsProvider.get(), caldavFacadeFactoryProvider.get());
  }

  public static WelcomeScreenViewModel_Factory create(Provider<Prefs> prefsProvider,
      Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider) {
    return new WelcomeScreenViewModel_Factory(prefsProvider, caldavFacadeFactoryProvider);
  }

  public static WelcomeScreenViewModel newInstance(Prefs prefs,
      CaldavFacadeInterface.Factory caldavFacadeFactory) {
    return new WelcomeScreenViewModel(prefs, caldavFacadeFactory);
  }
}
