/*
 * Fills the injected fields of a SendFeedbackActivity from seven providers passed in at
 * construction. injectMembers first sets the four fields handled by
 * AppStateFragmentActivity_MembersInjector, then the activity's own authenticationHelper,
 * mailerApiServiceFactory and appConf. Each provider's get() runs once per injectMembers call, so
 * whether the two AppConf or the two AuthenticationHelper values are the same object depends on
 * how those providers are bound. Each static inject method assigns one field and can also be
 * called on its own.
 */
package lv.inbox.mailapp.activity.settings;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.activity.AppStateFragmentActivity_MembersInjector;
import lv.inbox.mailapp.rest.retrofit.MailerApiService;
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
public final class SendFeedbackActivity_MembersInjector implements MembersInjector<SendFeedbackActivity> {
  private final Provider<AppConf> appConfProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<AuthenticationHelper> authenticationHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  // Second provider of this type; it feeds only SendFeedbackActivity.authenticationHelper, while
  // the first goes through AppStateFragmentActivity_MembersInjector.
  private final Provider<AuthenticationHelper> authenticationHelperProvider2;

  private final Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider;

  // Like authenticationHelperProvider2, it feeds only the appConf field declared in
  // SendFeedbackActivity.
  private final Provider<AppConf> appConfProvider2;

  public SendFeedbackActivity_MembersInjector(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider2,
      Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider,
      Provider<AppConf> appConfProvider2) {
    this.appConfProvider = appConfProvider;
    this.prefsProvider = prefsProvider;
    this.authenticationHelperProvider = authenticationHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.authenticationHelperProvider2 = authenticationHelperProvider2;
    this.mailerApiServiceFactoryProvider = mailerApiServiceFactoryProvider;
    this.appConfProvider2 = appConfProvider2;
  }

  // Same as the constructor. Two pairs of arguments share a type, so swapping either pair would
  // still compile but feed the wrong fields.
  public static MembersInjector<SendFeedbackActivity> create(Provider<AppConf> appConfProvider,
      Provider<Prefs> prefsProvider, Provider<AuthenticationHelper> authenticationHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<AuthenticationHelper> authenticationHelperProvider2,
      Provider<MailerApiService.Factory> mailerApiServiceFactoryProvider,
      Provider<AppConf> appConfProvider2) {
    return new SendFeedbackActivity_MembersInjector(appConfProvider, prefsProvider,
        authenticationHelperProvider, accountManagerProvider, authenticationHelperProvider2, mailerApiServiceFactoryProvider, appConfProvider2);
  }

  @Override
  public void injectMembers(SendFeedbackActivity instance) {
    // Fields set through AppStateFragmentActivity_MembersInjector are filled before the activity's
    // own, in the order the providers are listed.
    AppStateFragmentActivity_MembersInjector.injectAppConf(instance, appConfProvider.get());
    AppStateFragmentActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAuthenticationHelper(instance, authenticationHelperProvider.get());
    AppStateFragmentActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectAuthenticationHelper(instance, authenticationHelperProvider2.get());
    injectMailerApiServiceFactory(instance, mailerApiServiceFactoryProvider.get());
    injectAppConf(instance, appConfProvider2.get());
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.SendFeedbackActivity.authenticationHelper")
  public static void injectAuthenticationHelper(SendFeedbackActivity instance,
      AuthenticationHelper authenticationHelper) {
    // Assigns the field directly, which needs it to stay non-private in SendFeedbackActivity, in
    // this same package.
    instance.authenticationHelper = authenticationHelper;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.SendFeedbackActivity.mailerApiServiceFactory")
  public static void injectMailerApiServiceFactory(SendFeedbackActivity instance,
      MailerApiService.Factory mailerApiServiceFactory) {
    instance.mailerApiServiceFactory = mailerApiServiceFactory;
  }

  @InjectedFieldSignature("lv.inbox.mailapp.activity.settings.SendFeedbackActivity.appConf")
  public static void injectAppConf(SendFeedbackActivity instance, AppConf appConf) {
    instance.appConf = appConf;
  }
}
