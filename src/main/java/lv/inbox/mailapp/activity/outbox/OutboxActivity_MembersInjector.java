/*
 * Fills an OutboxActivity's injected fields from five providers. injectMembers first sets the four
 * fields handled by AppStateFragmentActivity_MembersInjector, then sets the activity's own appConf
 * through injectAppConf. Two providers have type AppConf: appConfProvider feeds the field set
 * through the AppStateFragmentActivity helper, and appConfProvider2 feeds the field declared in
 * OutboxActivity.
 */
package lv.inbox.mailapp.activity.outbox;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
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
public final class OutboxActivity_MembersInjector implements MembersInjector<OutboxActivity> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  // Source for OutboxActivity.appConf itself, kept apart from appConfProvider; the two may or may
  // not hand out the same instance, depending on their scope.
  private final Provider<AppConf> appConfProvider2;

  // The first and last parameters share the type Provider<AppConf>, so swapping them still
  // compiles and silently sends each value to the other field.
  public OutboxActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider2) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.appConfProvider2 = appConfProvider2;
  }

  public static MembersInjector<OutboxActivity> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider, Provider<AppConf> appConfProvider2) {
    return new OutboxActivity_MembersInjector(appConfProvider, prefsProvider, authenticationHelperProvider, accountManagerProvider, appConfProvider2);
  }

  @Override
  public void injectMembers(OutboxActivity instance) {
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    // Runs after the four inherited fields are set, so the activity's own appConf is written last;
    // it is a separate field from the one set in the first step.
    injectAppConf(instance, appConfProvider2.get());
  }

  // Assigns the appConf field directly, with no null check.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.outbox.OutboxActivity.appConf")
  public static void injectAppConf(OutboxActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }
}
