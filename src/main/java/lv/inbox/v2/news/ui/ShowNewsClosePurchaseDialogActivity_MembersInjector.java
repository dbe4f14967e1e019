/*
 * Fills ShowNewsClosePurchaseDialogActivity's one injected field, the preferences. injectMembers
 * takes a fresh value from the provider on each call and hands it to the static injectPrefs.
 * injectPrefs writes the field directly and can also be called with a ready value.
 */
package lv.inbox.v2.news.ui;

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
public final class ShowNewsClosePurchaseDialogActivity_MembersInjector implements MembersInjector<ShowNewsClosePurchaseDialogActivity> {
  private final Provider<Prefs> prefsProvider;

  public ShowNewsClosePurchaseDialogActivity_MembersInjector(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  // Same as the constructor, but typed as the MembersInjector interface.
  public static MembersInjector<ShowNewsClosePurchaseDialogActivity> create(Provider<Prefs> prefsProvider) {
    return new ShowNewsClosePurchaseDialogActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(ShowNewsClosePurchaseDialogActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.news.ui.ShowNewsClosePurchaseDialogActivity.prefs")
  public static void injectPrefs(ShowNewsClosePurchaseDialogActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
