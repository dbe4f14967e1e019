/*
 * Supplies the Prefs dependency to a FolderSettingsActivity. The injector holds a Prefs provider,
 * and injectMembers takes one value from it and writes it straight into the activity's prefs field
 * through the static injectPrefs.
 */
package lv.inbox.v2.folders.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.mailapp.util.Prefs;

@DaggerGenerated
@QualifierMetadata
public final class FolderSettingsActivity_MembersInjector implements MembersInjector<FolderSettingsActivity> {
  public final Provider<Prefs> prefsProvider;

  public FolderSettingsActivity_MembersInjector(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<FolderSettingsActivity> create(Provider<Prefs> prefsProvider) {
    return new FolderSettingsActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(FolderSettingsActivity instance) {
    // Calls get() once per injection, so whether two activities share one Prefs depends only on
    // how the provider is scoped.
    injectPrefs(instance, prefsProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.settings.FolderSettingsActivity.prefs")
  public static void injectPrefs(FolderSettingsActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
