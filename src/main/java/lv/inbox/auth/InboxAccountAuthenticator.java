/*
 * Account authenticator for the app's account type, answering AccountManager requests. Adding an
 * account, and any token request that cannot be met, both answer with an intent for
 * InboxAccountAuthenticatorActivity. getAuthToken first uses AccountManager's cached token, then
 * tries the refresh token stored as the account password against the OAuth endpoint, and removes
 * the account when that endpoint answers 400. Before a removal is allowed,
 * getAccountRemovalAllowed broadcasts it to AccountChangedReciever, which drops the account's
 * local data. The remaining operations return null or false.
 */
package lv.inbox.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.github.dmstocking.optional.java.util.Optional;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.rest.retrofit.Oauth2ApiService;
import lv.inbox.mailapp.rest.retrofit.Oauth2RequestParamBuilder;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

import retrofit2.HttpException;

/**
 * Authenticator is used to get access token.
 * 1. If refresh token is present in account manager - trying to use it to obtain access_token
 * 2. If refresh token is not present or could not be used => redirecting to login
 */
public class InboxAccountAuthenticator extends AbstractAccountAuthenticator {
  /**
   * Intent extra keys; the two ARG_ keys carry the account type and the token type to the login
   * activity.
   */
  public static final String PARAM_USER_PASS = "PARAM_USER_PASS";
  public static final String PARAM_IS_PLUS_USER = "PARAM_IS_PLUS_USER";
  public static final String ARG_ACCOUNT_TYPE = "ARG_ACCOUNT_TYPE";
  public static final String ARG_AUTH_TYPE = "ARG_AUTH_TYPE";
  public static final String TAG = "lv.inbox.auth.InboxAccountAuthenticator";
  @Inject
  public AccountManager accountManager;
  @Inject
  public AppConf appConf;
  @Inject
  public ServiceBuilder.Factory serviceBuilderFactory;
  @Inject
  public AuthenticationHelper authenticationHelper;
  @Inject
  public Prefs prefs;
  public Context context;

  /**
   * Fields are injected from the application component inside the constructor, so they are set
   * before any AccountManager call arrives.
   */
  public InboxAccountAuthenticator(Context context) {
    super(context);
    this.context = context;
    MailAppApplication.getComponent(context).inject(this);
  }

  /**
   * Returns an intent instead of a result, so AccountManager starts the login activity, which
   * receives the response object in its extras.
   */
  @Override
  public Bundle addAccount(
          AccountAuthenticatorResponse response,
          String accountType,
          String authTokenType,
          String[] requiredFeatures,
          Bundle options) {

    final Intent intent = new Intent(context, InboxAccountAuthenticatorActivity.class);
    intent.putExtra(ARG_ACCOUNT_TYPE, accountType);
    intent.putExtra(ARG_AUTH_TYPE, authTokenType);
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

    final Bundle bundle = new Bundle();
    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
    return bundle;
  }

  @Override
  public Bundle confirmCredentials(
          AccountAuthenticatorResponse response,
          Account account,
          Bundle options) {

    return null;
  }

  @Override
  public Bundle getAuthToken(
          AccountAuthenticatorResponse response,
          Account account,
          String authTokenType,
          Bundle options) {

    String authToken = accountManager.peekAuthToken(account, authTokenType);

    // The OAuth client is built against the login endpoint with no account attached.
    Oauth2RequestParamBuilder oauth2Params = new Oauth2RequestParamBuilder(appConf);
    Oauth2ApiService authService =
            serviceBuilderFactory.create(appConf.getLoginEndPoint(), Optional.empty()).build
                    (Oauth2ApiService.class);

    if (TextUtils.isEmpty(authToken)) {

      // The refresh token is kept as the account password. With none stored, authToken stays empty
      // and the login intent is returned below.
      final String refreshToken = accountManager.getPassword(account);

      if (refreshToken != null) {
        try {

          AccessToken result =
                  authService
                          .requestToken(
                                  oauth2Params.accessTokenParamsByRefreshToken(refreshToken))

                          .retry(
                                  (count, err) -> !(err instanceof HttpException)
                                            && count < 3)
                          .toBlocking().first();

          // The response's refresh token replaces the stored one, so the next refresh uses it.
          accountManager.setPassword(account, result.getRefreshToken());
          authToken = result.getAccessToken();

        } catch (HttpException e) {
          Log.e(TAG, "Failed to retrieve token by refresh token, removing account", e);
          if (e.code() == 400) {

            // Removal is asynchronous; its callback logs the result and then clears the active
            // user in Prefs.
            accountManager.removeAccount(account, future -> {
              try {
                Log.e(TAG, "Account removal result: " + future.getResult());
              } catch (Exception ignored) {
              }

              prefs.removeActiveUser();

            }, null);
          }
        }
      }
    }

    final Bundle result;

    // If we get an authToken - we return it
    if (!TextUtils.isEmpty(authToken)) {
      result = new Bundle();
      result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
      result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
      result.putString(AccountManager.KEY_AUTHTOKEN, authToken);

    } else {
      // No token could be obtained, so the auth activity is started
      if (!exists(account)) {
        Log.e(TAG, "Account already removed: " + account);
        response.onError(AccountManager.ERROR_CODE_CANCELED, "Account already removed");
        result = new Bundle();
        result.putParcelable(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return result;
      }

      // Has AccountManager start the login activity for this account type, passing the response
      // object along.
      final Intent intent = new Intent(context, InboxAccountAuthenticatorActivity.class);
      intent.putExtra(ARG_ACCOUNT_TYPE, account.type);
      intent.putExtra(ARG_AUTH_TYPE, authTokenType);
      intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

      result = new Bundle();
      result.putParcelable(AccountManager.KEY_INTENT, intent);
    }

    return result;
  }

  /**
   * Matches names exactly and with case, among accounts of the app's type, unlike
   * AuthenticationHelper.isValidAccount, which ignores case.
   */
  public final boolean exists(Account account) {
    Account accounts[] = accountManager.getAccountsByType(appConf.getAccountType());
    for (Account acc : accounts) {
      if (acc.name.equals(account.name)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {

    return null;
  }

  @Override
  public Bundle updateCredentials(
          AccountAuthenticatorResponse response,
          Account account,
          String authTokenType,
          Bundle options) {

    return null;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {

    return null;
  }

  /**
   * Reports that no feature is supported, whatever is asked.
   */
  @Override
  public Bundle hasFeatures(
          AccountAuthenticatorResponse response, Account account, String[] features) {
    final Bundle result = new Bundle();
    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
    return result;
  }

  /**
   * Sends an explicit broadcast to AccountChangedReciever carrying the "account" and "operation"
   * extras it reads. Any failure to send is swallowed, and removal is always allowed.
   */
  @Override
  public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) {

    try {
      Intent intent = new Intent();
      intent.setClass(context, AccountChangedReciever.class);
      intent.putExtra("account", account);
      intent.putExtra("operation", "remove");
      context.sendBroadcast(intent);
    } catch (Throwable t) {

    }

    Bundle result = new Bundle();
    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);

    return result;
  }

  /**
   * Callback pair for receiving a token with its account, or the failure instead.
   */
  public interface OnAuthTokenRecievedListener {
    public void onAuthTokenRecieved(String token, Account account);

    public void onError(Throwable e);
  }
}
