/*
 * Writes WelcomeScreenActivity's prefs and caldavFacadeFactory fields from two providers.
 * injectMembers fetches a value from each provider on every call and assigns prefs before
 * caldavFacadeFactory. The static inject methods assign the fields directly, so both fields must
 * stay visible to this package for the code to compile.
 */
package lv.inbox.v2.welcome;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
public final class WelcomeScreenActivity_MembersInjector implements MembersInjector<WelcomeScreenActivity> {
  public final Provider<Prefs> prefsProvider;

  public final Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider;

  public WelcomeScreenActivity_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider) {
    this.prefsProvider = prefsProvider;
    this.caldavFacadeFactoryProvider = caldavFacadeFactoryProvider;
  }

  /**
   * Builds a new injector from the two providers, the same as calling the constructor.
   */
  public static MembersInjector<WelcomeScreenActivity> create(
      Provider<Prefs> prefsProvider,
      Provider<CaldavFacadeInterface.Factory> caldavFacadeFactoryProvider) {
    return new WelcomeScreenActivity_MembersInjector(prefsProvider, caldavFacadeFactoryProvider);
  }

  @Override
  public void injectMembers(WelcomeScreenActivity instance) {
    // Each injection calls get on the providers, so whether the activity shares a Prefs instance
    // with others depends only on how the provider is scoped.
    injectPrefs(instance, prefsProvider.get());
    injectCaldavFacadeFactory(instance, caldavFacadeFactoryProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.welcome.WelcomeScreenActivity.prefs")
  public static void injectPrefs(WelcomeScreenActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.v2.welcome.WelcomeScreenActivity.caldavFacadeFactory")
  public static void injectCaldavFacadeFactory(WelcomeScreenActivity instance,
      CaldavFacadeInterface.Factory caldavFacadeFactory) {
    instance.caldavFacadeFactory = caldavFacadeFactory;
  }
}
