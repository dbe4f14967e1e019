/*
 * Dagger members injector for SyncManagment: it holds one Provider per injected field, and
 * injectMembers asks each for a value and assigns it. Fields declared on AppStateFragmentActivity
 * are set through that class's static helpers, and then SyncManagment's own two are set through
 * the static methods here. Those methods write the protected fields directly, so they must stay in
 * the same package.
 */
package lv.inbox.mailapp.activity.settings;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.auth.SyncPermissions;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

/**
 * Fills the fields declared on AppStateFragmentActivity first, then SyncManagment's own.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SyncManagment_MembersInjector implements MembersInjector<SyncManagment> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<SyncPermissions> permissionsProvider;

  // AuthenticationHelper appears twice because both AppStateFragmentActivity and SyncManagment
  // declare such a field; each field is filled from its own provider.
  private final Provider<AuthenticationHelper> authenticationHelperProvider2;

  public SyncManagment_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SyncPermissions> permissionsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider2) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.permissionsProvider = permissionsProvider;
    this.authenticationHelperProvider2 = authenticationHelperProvider2;
  }

  // Static factory that only forwards the six providers, in the same order, to the constructor.
  public static MembersInjector<SyncManagment> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<SyncPermissions> permissionsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider2) {
    return new SyncManagment_MembersInjector(appConfProvider, prefsProvider, authenticationHelperProvider, accountManagerProvider, permissionsProvider, authenticationHelperProvider2);
  }

  @Override
  public void injectMembers(SyncManagment instance) {
    // get() is called once per field for each injection, so the subclass's helper and the
    // superclass's helper are separate requests to their providers.
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectPermissions(instance, permissionsProvider.get());
    // Writes SyncManagment.authenticationHelper, the subclass field, not the superclass field set
    // three lines above.
    injectAuthenticationHelper(instance, authenticationHelperProvider2.get());
  }

  // Records the fully qualified field that this helper writes.
  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.SyncManagment.permissions")
  public static void injectPermissions(SyncManagment instance, SyncPermissions permissions) {
    instance.permissions = permissions;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.SyncManagment.authenticationHelper")
  public static void injectAuthenticationHelper(SyncManagment instance, AuthenticationHelper authenticationHelper) {
    instance.authenticationHelper = authenticationHelper;
  }
}
