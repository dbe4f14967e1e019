/*
 * Sets NewsFragment's three injected fields, which are the account manager, the app configuration
 * and the preferences, from providers. injectMembers takes one value from each provider and passes
 * it to a static setter per field. The static setters can also be called on their own with a ready
 * value. Each setter writes the field straight into the instance, so those fields cannot be
 * private to NewsFragment.
 */
package lv.inbox.v2.news;

import android.accounts.AccountManager;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  public NewsFragment_MembersInjector(Provider<AccountManager> accountManagerProvider,
      Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
  }

  // Does the same as the constructor, but returns the result typed as the MembersInjector
  // interface.
  public static MembersInjector<NewsFragment> create(Provider<AccountManager> accountManagerProvider,
      Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider) {
    return new NewsFragment_MembersInjector(accountManagerProvider, appConfProvider, prefsProvider);
  }

  // Every call asks each provider again, so an unscoped binding may hand out a new object per
  // injection. Fields are set in a fixed order: account manager, then app configuration, then
  // preferences.
  @Override
  public void injectMembers(NewsFragment instance) {
    injectAccountManager(instance, accountManagerProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  @InjectedFieldSignature("lv.inbox.v2.news.NewsFragment.accountManager")
  public static void injectAccountManager(NewsFragment instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @InjectedFieldSignature("lv.inbox.v2.news.NewsFragment.appConf")
  public static void injectAppConf(NewsFragment instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.v2.news.NewsFragment.prefs")
  public static void injectPrefs(NewsFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
