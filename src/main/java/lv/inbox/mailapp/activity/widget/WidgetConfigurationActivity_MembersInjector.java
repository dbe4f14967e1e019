/*
 * Fills the injected fields of WidgetConfigurationActivity from five providers. The first four
 * values go into fields declared on AppStateFragmentActivity, through that class's own injector.
 * The folder repository goes into the activity's package-visible folderRepository field. Providers
 * are kept from construction and are queried only when injectMembers runs.
 */
package lv.inbox.mailapp.activity.widget;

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
import lv.inbox.v2.folders.data.FolderRepository;

@QualifierMetadata
@DaggerGenerated
public final class WidgetConfigurationActivity_MembersInjector implements MembersInjector<WidgetConfigurationActivity> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  public WidgetConfigurationActivity_MembersInjector(
      Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
  }

  /**
   * Static factory that takes the same five providers in constructor order.
   */
  public static MembersInjector<WidgetConfigurationActivity> create(
      Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    return new WidgetConfigurationActivity_MembersInjector(
        appConfProvider, prefsProvider, authenticationHelperProvider, accountManagerProvider, folderRepositoryProvider);
  }

  @Override
  public void injectMembers(WidgetConfigurationActivity instance) {
    // Each injectMembers call asks every provider for a value, so whether instances are shared
    // depends on each provider's scope.
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectFolderRepository(instance, folderRepositoryProvider.get());
  }

  /**
   * The annotation names the exact field that is assigned. Because the assignment is direct, the
   * field has to stay non-private and keep this name.
   */
  @InjectedFieldSignature("lv.inbox.mailapp.activity.widget.WidgetConfigurationActivity.folderRepository")
  public static void injectFolderRepository(WidgetConfigurationActivity instance,
      FolderRepository folderRepository) {
    instance.folderRepository = folderRepository;
  }
}
