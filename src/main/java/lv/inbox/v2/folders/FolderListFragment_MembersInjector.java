/*
 * Sets the injected fields of a FolderListFragment from six providers. injectMembers resolves each
 * provider once per call and assigns the result. Prefs, app configuration and the authentication
 * helper go through the static setters of InboxFragment_MembersInjector. The sync requester,
 * account manager and application go through the static setters in this class. create() is the
 * static entry that wires the providers in.
 */
package lv.inbox.v2.folders;

import android.accounts.AccountManager;
import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.InboxFragment_MembersInjector;

@QualifierMetadata
@DaggerGenerated
public final class FolderListFragment_MembersInjector implements MembersInjector<FolderListFragment> {
  public final Provider<Prefs> prefsProvider;

  public final Provider<AppConf> appConfProvider;

  public final Provider<AuthenticationHelper> authenticationHelperProvider;

  public final Provider<MailSyncRequester> syncRequesterProvider;

  public final Provider<AccountManager> amProvider;

  public final Provider<Application> applicationProvider;

  public FolderListFragment_MembersInjector(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<MailSyncRequester> syncRequesterProvider, Provider<AccountManager> amProvider,
      Provider<Application> applicationProvider) {
    this.prefsProvider = prefsProvider;
    this.appConfProvider = appConfProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.syncRequesterProvider = syncRequesterProvider;
    this.amProvider = amProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<FolderListFragment> create(Provider<Prefs> prefsProvider,
      Provider<AppConf> appConfProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<MailSyncRequester> syncRequesterProvider, Provider<AccountManager> amProvider,
      Provider<Application> applicationProvider) {
    return new FolderListFragment_MembersInjector(prefsProvider, appConfProvider, authenticationHelperProvider, syncRequesterProvider, amProvider, applicationProvider);
  }

  /**
   * Nothing is checked here, so whatever a provider returns, null included, is assigned as is.
   */
  @Override
  public void injectMembers(FolderListFragment instance) {
    // Fields are set in this fixed order, and each provider is resolved on every call; if a
    // provider throws, the fields set before it keep their values.
    InboxFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    InboxFragment_MembersInjector.injectAppConf(instance, appConfProvider.get());
    InboxFragment_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    injectSyncRequester(instance, syncRequesterProvider.get());
    injectAm(instance, amProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  /**
   * The annotation records which field this setter writes; the direct assignment compiles only
   * while syncRequester stays non-private.
   */
  @InjectedFieldSignature("lv.inbox.v2.folders.FolderListFragment.syncRequester")
  public static void injectSyncRequester(FolderListFragment instance,
      MailSyncRequester syncRequester) {
    instance.syncRequester = syncRequester;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderListFragment.am")
  public static void injectAm(FolderListFragment instance, AccountManager am) {
    instance.am = am;
  }

  @InjectedFieldSignature("lv.inbox.v2.folders.FolderListFragment.application")
  public static void injectApplication(FolderListFragment instance, Application application) {
    instance.application = application;
  }
}
