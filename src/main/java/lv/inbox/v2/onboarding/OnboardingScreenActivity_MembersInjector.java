/*
 * Fills OnboardingScreenActivity's one injected field, the preferences. injectMembers takes a
 * fresh value from the provider on each call and passes it to the static injectPrefs. injectPrefs
 * writes the field directly and can also be used with a ready value.
 */
package lv.inbox.v2.onboarding;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OnboardingScreenActivity_MembersInjector implements MembersInjector<OnboardingScreenActivity> {
  private final Provider<Prefs> prefsProvider;

  public OnboardingScreenActivity_MembersInjector(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  // Same as the constructor, but typed as the MembersInjector interface.
  public static MembersInjector<OnboardingScreenActivity> create(Provider<Prefs> prefsProvider) {
    return new OnboardingScreenActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(OnboardingScreenActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.onboarding.OnboardingScreenActivity.prefs")
  public static void injectPrefs(OnboardingScreenActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
