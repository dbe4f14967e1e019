/*
 * Fills the prefs, appConf and authenticationHelper fields of a ComposeActivity from three
 * providers. injectMembers takes one value from each provider, in that order, and passes it to a
 * static setter for that field. The setters can also be called on their own with values already in
 * hand.
 */
package lv.inbox.v2.compose.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@QualifierMetadata
@DaggerGenerated
public final class ComposeActivity_MembersInjector implements MembersInjector<ComposeActivity> {
  public final Provider<Prefs> prefsProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<AuthenticationHelper> authenticationHelperProvider;

  public ComposeActivity_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
  }

  /**
   * Does the same as the constructor, and lets callers build the injector without naming this
   * class.
   */
  public static MembersInjector<ComposeActivity> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider) {
    return new ComposeActivity_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider);
  }

  @Override
  public void injectMembers(ComposeActivity instance) {
    // get() is called on every injection, so an unscoped binding gives each activity its own fresh
    // instance.
    injectPrefs(instance, prefsProvider.get());
    injectAppConf(instance, appConfProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider.get());
  }

  /**
   * The annotation records which field this setter writes. The plain assignment compiles only
   * while that field is visible from this package.
   */
  @InjectedFieldSignature("lv.inbox.v2.compose.ui.ComposeActivity.prefs")
  public static void injectPrefs(ComposeActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("lv.inbox.v2.compose.ui.ComposeActivity.appConf")
  public static void injectAppConf(ComposeActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }

  @InjectedFieldSignature("lv.inbox.v2.compose.ui.ComposeActivity.authenticationHelper")
  public static void injectAuthenticationHelper(ComposeActivity instance,
      AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }
}
