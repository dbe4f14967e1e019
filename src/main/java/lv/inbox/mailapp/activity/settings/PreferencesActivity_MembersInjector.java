/*
 * Writes Prefs and AppConf into a PreferencesActivity from providers that are kept from
 * construction and queried on every injectMembers call. injectPrefs and injectAppConf each assign
 * one field directly, so those fields must be reachable from this package.
 */
package lv.inbox.mailapp.activity.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesActivity_MembersInjector implements MembersInjector<PreferencesActivity> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<AppConf> appConfProvider;

  public PreferencesActivity_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
  }

  // Same as the constructor, with the same argument order.
  public static MembersInjector<PreferencesActivity> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider) {
    return new PreferencesActivity_MembersInjector(prefsProvider, appConfProvider);
  }

  // Resolves each provider once per call, prefs first and then appConf.
  @Override
  public void injectMembers(PreferencesActivity instance) {
    injectPrefs(instance, prefsProvider.get());
    injectAppConf(instance, appConfProvider.get());
  }

  // Records the fully qualified name of the field this method writes.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.prefs")
  public static void injectPrefs(PreferencesActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.PreferencesActivity.appConf")
  public static void injectAppConf(PreferencesActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }
}
