/*
 * Wraps the Android AccountManager for this app's account type: finding the active account, asking
 * the user to add or choose one, and fetching access tokens. Tokens come either from a blocking
 * call for background work or from asynchronous AccountManager calls wrapped in Observables that
 * do nothing until subscribed. The chosen account is remembered in Prefs as the active user name,
 * and tokens obtained asynchronously are copied into Prefs per account name. If the account has
 * vanished during a token lookup, all preferences are cleared and the process exits.
 */
package lv.inbox.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.rest.AuthorizationException;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

import rx.Observable;

/**
 * Helper around the Android account framework for obtaining accounts and access tokens
 */
public class AuthenticationHelper {
  public static final String TAG = "lv.inbox.auth.AuthenticationHelper";

  public Context context;
  public Prefs prefs;
  public AppConf appConf;
  public final AccountManager accountManager;

  public AuthenticationHelper(Context context, Prefs prefs, AppConf appConf, AccountManager am) {
    this.context = context;
    this.prefs = prefs;
    this.appConf = appConf;
    this.accountManager = am;
  }

  /**
   * A null token is ignored. Otherwise the token is dropped from AccountManager's cache, so the
   * next lookup has to go through the authenticator again.
   */
  public void invalidateAccessToken(String accessToken) {
    if (accessToken == null) {
      return;
    }
    AccountManager accountManager = AccountManager.get(context);
    accountManager.invalidateAuthToken(appConf.getAccountType(), accessToken);
  }

  /**
   * Name comparison ignores case, so "User" matches a stored "user"; a null name matches nothing.
   */
  public final boolean isValidAccount(String accountName) {
    Account[] accounts;
    accounts = AccountManager.get(context).getAccountsByType(appConf.getAccountType());
    for (Account account : accounts) {
      if (account.name.equalsIgnoreCase(accountName)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns cached account from preferences or null
   */
  public Account getCachedAccount() {
    // The stored name must still be an existing account. The returned Account uses the spelling
    // stored in Prefs, not the one AccountManager holds.
    if (prefs.getActiveUser() == null || !isValidAccount(prefs.getActiveUser())) {
      return null;
    }
    return new Account(prefs.getActiveUser(), appConf.getAccountType());
  }

  /**
   * Nothing happens until subscription. With no accounts, the system add-account flow is started
   * from the given activity. Otherwise Prefs.getSelectedAccount receives the accounts and the
   * listener below, whose two methods handle a known account or a choice among several.
   */
  public Observable<Account> getAccount(Activity activity) {

    Observable<Account> obs = Observable.create(subscriber -> {
      AccountManager accountManager = AccountManager.get(context);
      Account[] accounts = accountManager.getAccountsByType(appConf.getAccountType());

      Prefs.SelectedAccountListener listener = new Prefs.SelectedAccountListener() {
        public void onAccountRecieved(Account account) {
          // Stores the account as active, then emits only once a token for it is available. If the
          // active user changed while the token was being fetched (for example "a" was chosen but
          // Prefs now holds "b"), the account for "b" is emitted instead.
          prefs.setActiveUser(account.name);
          getAccessToken(account, activity).subscribe(
                  (token) -> {
                    if (prefs.getActiveUser() != null
                            && !prefs.getActiveUser().equals(account.name)) {
                      subscriber
                              .onNext(new Account(prefs.getActiveUser(),
                                      appConf.getAccountType()));
                    } else {
                      subscriber.onNext(account);
                    }
                    subscriber.onCompleted();
                  }, subscriber::onError);
        }

        // Shows a non-cancelable list dialog, so the user must pick one of the accounts. The pick
        // is stored and then handled as a received account.
        public void selectActiveAccount(final Account[] accounts) {
          AlertDialog.Builder b = new AlertDialog.Builder(activity);
          b.setTitle(R.string.select_account);

          final AccountArrayAdapter adapter = new AccountArrayAdapter(activity);
          adapter.addAll(accounts);
          b.setAdapter(adapter, (dialog, which) -> {
            Account a = (Account) adapter.getItem(which);
            prefs.setActiveUser(a.name);
            onAccountRecieved(a);
          }).setCancelable(false);

          b.create().show();
        }
      };

      // With no account yet, addAccount runs the authenticator's add flow with this activity. Its
      // result bundle carries the new name and type, which go both to the listener and straight to
      // the subscriber.
      if (accounts.length < 1) {
        accountManager
                .addAccount(appConf.getAccountType(), appConf.getAccountType(), null, null,
                        activity,
                        (future) -> {
                          try {
                            Bundle result = (Bundle) future.getResult();
                            String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                            String accountType = result.getString(AccountManager.KEY_ACCOUNT_TYPE);

                            listener
                                    .onAccountRecieved(new Account(accountName, accountType));
                            subscriber.onNext(new Account(accountName, accountType));

                          } catch (OperationCanceledException e) {
                            Log.e(TAG, "Account requesting canceled", e);
                            subscriber.onError(e);

                          } catch (Exception e) {
                            Log.e(TAG, "Error while requesting account", e);
                            subscriber.onError(e);
                          }
                          subscriber.onCompleted();
                        }, null);
        return;
      }

      // With at least one account, the choice is delegated to Prefs along with the listener above.
      prefs.getSelectedAccount(accounts, listener);
    });
    return obs;
  }

  /**
   * Blocks the calling thread until AccountManager answers, with notifyAuthFailure set to true. A
   * null token and every checked failure surface as a RuntimeException wrapping the cause.
   */
  public String getAccessTokenBlocking(Account account) {
    try {
      String authToken = accountManager
              .blockingGetAuthToken(account, appConf
                      .getAccountType(), true);
      if (authToken == null) {
        throw new AuthorizationException("access_token is null");
      }
      return authToken;
    } catch (OperationCanceledException | IOException | AuthenticatorException | AuthorizationException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Performs the same blocking lookup as getAccessTokenBlocking, but on whichever thread
   * subscribes, and reports the result through the Observable. A null token is passed on as an
   * item.
   */
  public Observable<String> getAccessTokenSync(Account account) {
    Observable<String> obs = Observable.create((subscriber) -> {

      try {
        String authToken
                = accountManager
                .blockingGetAuthToken(account, appConf
                        .getAccountType(), true);
        subscriber.onNext(authToken);
      } catch (Throwable e) {
        subscriber.onError(e);
      }

      subscriber.onCompleted();
    });

    return obs;
  }

  /**
   * Emits a cached token at once if AccountManager has one. Otherwise getAuthToken may bring up
   * the authenticator's activity; on success the token is saved in Prefs under the account name
   * and then emitted.
   */
  public Observable<String> getAccessToken(Account account, Activity activity) {

    Observable<String> obs = Observable.create(subscriber -> {
      try {
        String token = accountManager
                .peekAuthToken(account, appConf
                        .getAccountType());

        if (token != null) {
          subscriber.onNext(token);
          subscriber.onCompleted();
          return;
        }

        accountManager.getAuthToken(account, appConf.getAccountType(), null,
                activity,
                future -> {
                  try {
                    String accessToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);

                    prefs.setAccessTokenForAccount(account.name, accessToken);
                    subscriber.onNext(accessToken);

                  } catch (OperationCanceledException |
                          AuthenticatorException |
                          IOException e) {
                    subscriber
                            .onError(e);
                  }

                }, null);
      } catch (IllegalArgumentException e) {
        if (e.getMessage().equals("no such account")) {
          // Account vanished: clear preferences and terminate the process
          prefs.clear();
          System.exit(1);
        }
      }
    });
    return obs;
  }

  /**
   * Skips the cache check and never shows UI, because notifyAuthFailure is false. The callback
   * runs on the given handler, or on the main thread when the handler is null. A result bundle
   * without KEY_AUTHTOKEN yields null, which is then stored and emitted as the token.
   */
  public Observable<String> getAccessToken(Account account, Handler handler) {

    Observable<String> obs = Observable.create(subscriber -> {
      try {

        accountManager.getAuthToken(account, appConf
                        .getAccountType(), false,
                future -> {
                  try {
                    String accessToken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);

                    prefs.setAccessTokenForAccount(account.name, accessToken);
                    subscriber.onNext(accessToken);

                  } catch (OperationCanceledException |
                          AuthenticatorException |
                          IOException e) {
                    subscriber
                            .onError(e);
                  }

                }, handler);
      } catch (IllegalArgumentException e) {
        if (e.getMessage().equals("no such account")) {
          // Account vanished: clear preferences and terminate the process
          prefs.clear();
          System.exit(1);
        }
      }
    });
    return obs;
  }
}
