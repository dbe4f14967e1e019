/*
 * Runs account sign-in in a full-screen WebView that loads an OAuth authorize page, or a sign-up
 * page, tagged with a random state value, and steers navigation: Google links open the Google
 * Sign-In activity, Facebook links click a hidden Facebook login button, and some links open in an
 * external browser. When a finished page URL carries a code and the matching state, the code is
 * exchanged for tokens and mailbox info. An existing system account then only gets its password
 * updated. Otherwise a new account is added, sync and notifications are set up, and a welcome
 * screen opens. The result intent is kept in a field so the welcome-screen callback can return it,
 * and injected fields are null until onCreate has injected them.
 */
package lv.inbox.auth;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.gemius.sdk.Config;
import com.github.dmstocking.optional.java.util.Optional;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import im.delight.android.webview.AdvancedWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.LanguageContextWrapper;
import lv.inbox.mailapp.notification.NotificationRegistrant;
import lv.inbox.mailapp.rest.model.MailboxInfo;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.Oauth2ApiService;
import lv.inbox.mailapp.rest.retrofit.Oauth2RequestParamBuilder;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncRequester;
import lv.inbox.mailapp.sync.calendar.caldav.CaldavFacadeInterface;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.GaTracker;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.UserPrefs;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;
import lv.inbox.v2.android.AccountAuthenticatorAppCompatActivity;
import lv.inbox.v2.folders.data.FolderRepository;
import lv.inbox.v2.rest.UserAuthentication;
import lv.inbox.v2.sync.userdata.UserDataSyncer;
import lv.inbox.v2.welcome.WelcomeScreenActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Activity for the authenticator.
 */
public class InboxAccountAuthenticatorActivity extends AccountAuthenticatorAppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Shared logger tagged with the simple class name, so every message from the nested clients
     * carries the same tag.
     */
    public static final Timber.Tree log = Timber.tag(InboxAccountAuthenticatorActivity.class.getSimpleName());

    /**
     * The injected fields are filled by the application component in onCreate, before any of them
     * is used; they are null if touched earlier.
     */
    @Inject protected AppConf appConf;
    @Inject protected ServiceBuilder.Factory serviceBuilderFactory;
    @Inject protected MailSyncRequester syncRequester;
    @Inject protected FolderRepository folderRepository;
    @Inject protected AccountManager accountManager;
    @Inject protected UserDataSyncer.Factory userDataSyncerFactory;
    @Inject protected UserPrefs.Factory userPrefsFactory;
    /**
     * Created only when a new account is added, from the final account name, which may be a
     * trailing-space fallback name.
     */
    public UserPrefs userPrefs;
    public AdvancedWebView webview;
    @Inject protected NotificationRegistrant.Factory notificationRegistrantFactory;

    /**
     * Random UUID made in onCreate before the first page load; onPageFinished treats a URL as the
     * authorization redirect only if it contains "state=" followed by this value.
     */
    public String oauthState;

    /**
     * Every activity result is forwarded to it, which is how the callback registered on the hidden
     * Facebook login button gets invoked.
     */
    public CallbackManager mCallbackManager;
    public GoogleSignInClient mGoogleSignInClient;
    public GaTracker tracker;
    public FullScreenLoadingProgress loading;
    @Inject public Prefs prefs;
    /**
     * Result intent built in the token success handler; the welcome-screen callback reads it
     * later, so it must be assigned before that screen is launched.
     */
    public Intent intent;
    @Inject protected SyncPermissions permissions;
    @Inject protected CaldavFacadeInterface.Factory caldavFacadeFactory;
    @Inject protected LocalAddressBook.Factory localAddressBookFactory;
    /**
     * The view and checkboxes below are null-checked by the permission and snackbar code, which
     * works with or without them.
     */
    public View chooseLayout;
    public CheckBox contactsCheckBox;
    public CheckBox calendarCheckBox;

    /**
     * Account handed to SyncPermissions when resolving or reverting permission requests.
     */
    public Account currentAccount;

    public InboxAccountAuthenticatorActivity() {
        // The launcher is registered in the constructor because activity-result registration must
        // happen before the activity is created; the field itself is declared further down.
        welcomeScreenResult = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // When calendar write access is already granted, request code 2 is used, the
                    // same code that onRequestPermissionsResult treats as the calendar case, since
                    // every code but 1 maps to the calendar checkbox.
                    if (ContextCompat.checkSelfPermission(InboxAccountAuthenticatorActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        permissions.ask(2, InboxAccountAuthenticatorActivity.this);
                    }
                    // The welcome screen's own result code is ignored: whatever it returns, the
                    // extras saved in the intent field become the authenticator result and the
                    // activity finishes with RESULT_OK.
                    setAccountAuthenticatorResult(intent.getExtras());
                    setResult(RESULT_OK, intent);
                    finish();
                }
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker is created in onCreate, which always runs before onStart, so it is non-null
        // here.
        tracker.trackActivityStart();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
        tracker.trackActivityStop();
    }

    /**
     * Immutable pair used to carry the access token and the mailbox info together through the Rx
     * chain.
     */
    public static class Tuple<X, Y> {
        public final X left;
        public final Y right;

        public Tuple(X x, Y y) {
            left = x;
            right = y;
        }
    }

    // Retries adding the account under a name with one more trailing space each time
    public final String accountAdder(Account account, String password, int tries){
        // Each call works on the previous name plus one trailing space: any account with that name
        // is removed first, then adding it is tried. Starting from "a@b" with tries 50, the
        // attempts are "a@b ", "a@b  " and so on; a failure recurses with tries decremented, and
        // the call made with tries -1 returns its name without recursing, so at most 52 names are
        // tried.
        Account secondAccountSesasme = new Account(account.name + " ", account.type);
        boolean isRemoved = accountManager.removeAccountExplicitly(secondAccountSesasme);
        FirebaseCrashlytics.getInstance().log("Try account removal: " + secondAccountSesasme+", result: " + isRemoved);

        FirebaseCrashlytics.getInstance().log("Trying add account in fallback: "  + secondAccountSesasme);
        boolean accountCreated = accountManager.addAccountExplicitly(secondAccountSesasme, password, null);

        // The name returned is the last one tried; the loop ends either on a successful add or
        // once tries has gone below zero.
        if (accountCreated || tries < 0) return secondAccountSesasme.name;
        return accountAdder(secondAccountSesasme, password, --tries);
    }

    @SuppressWarnings("deprecation")
    public final void resetWebView(WebView webView) {
        log.d("Using clearCookies code for API >=%s",
                String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
        // Session cookies are removed and the store is flushed to disk, then the WebView cache,
        // including disk files, and its history are cleared, so a previous login session is not
        // reused. Persistent cookies are not touched here.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.flush();

        webView.clearCache(true);
        webView.clearHistory();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The user's preferred language is applied by copying the configuration of a
        // language-wrapped context into this activity's resources; this must precede any string
        // lookup such as the title and tracking id below.
        Resources resources = LanguageContextWrapper.create(this, LanguageContextWrapper.getUserPreferLanguage(getBaseContext())).getResources();
        getResources().updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());

        // With readAgain false, preference defaults are written only if they have never been set.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // Must exist before any Facebook URL is intercepted, since the login button callback is
        // registered against it.
        mCallbackManager = CallbackManager.Factory.create();

        loading = new FullScreenLoadingProgress(this);

        tracker = new GaTracker(this, getString(R.string.ga_trackingId));

        // Injection happens only here; appConf, prefs and the factories are used right after and
        // by every callback.
        MailAppApplication.getComponent(getApplicationContext()).inject(this);

        log.i("Starting task to retrieve request token.");
        log.d("Cookies found: %s", CookieManager.getInstance().getCookie(appConf.getFullAuthorizeEndpoint("cookie")));

        setTitle(R.string.authorization);

        getSupportActionBar().hide();

        // The server auth code requested here is what onAfterGoogleAuthenticated later forwards to
        // the login server's Google callback.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com\n")
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        webview = new AdvancedWebView(this);

        // Invisible Facebook login button limited to the email permission; it lives inside the
        // WebView so it can be clicked in code when a Facebook URL is intercepted.
        LoginButton mLoginButton = new LoginButton(this);
        mLoginButton.setPermissions(Arrays.asList("email"));
        mLoginButton.setVisibility(View.GONE);

        webview.addView(mLoginButton);

        // Done before settings and the first load, so the authorize page starts without old
        // session cookies, cache or history.
        resetWebView(webview);
        WebSettings settings = webview.getSettings();

        // The user agent string arrives asynchronously, so it may only apply to loads made after
        // the callback, not necessarily the first one below.
        Config.getSdkUserAgent(getApplicationContext(), new Config.UserAgentCallback() {
            @Override
            public void onUserAgentResolved(String s) {
                settings.setUserAgentString(s);
            }
        });

        settings.setJavaScriptEnabled(true);

        // Multiple-window support makes the WebView call onCreateWindow for new-window requests
        // instead of ignoring them.
        settings.setSupportMultipleWindows(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The target URL is taken from the hit test result, meaning the link the user last
                // touched, and opened by an external ACTION_VIEW activity; returning false means
                // no child WebView window is created.
                String result = view.getHitTestResult().getExtra();
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                //just return false instead so we don't create any WebWindows.
                return false;
            }
        });

        webview.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL. Checks run in order:
                // Google sign-in, Facebook, external-browser links; every other URL loads
                // normally.
                log.d("Loading url: " + url);
                if (url.startsWith("https://accounts.google.com/")) {
                    // Started with request code 443, which onActivityResult matches to pass the
                    // result to handleSignInResult.
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 443);
                    return true;
                }

                if(url.contains("https://www.facebook.com/")){
                    log.d("Login via facebook: " + url);

                    // An active Facebook token is logged out first, so every intercepted link
                    // starts a fresh Facebook login.
                    if (com.facebook.AccessToken.isCurrentAccessTokenActive()) {
                        LoginManager.getInstance().logOut();
                    }

                    // A new callback is registered on the same button each time a Facebook URL is
                    // intercepted, before the programmatic click.
                    mLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(@NonNull LoginResult loginResult) {
                            com.facebook.AccessToken acceessToken = loginResult.getAccessToken();
                            // On success the Facebook token and user id go into the login server's
                            // Facebook callback URL, loaded in the same WebView so the web flow
                            // continues there.
                            String callbackUrl = appConf.getLoginEndPoint() + "/social/facebook/callback?access_token=" + acceessToken.getToken() + "&alternate_login=" + acceessToken.getUserId();
                            webview.loadUrl(callbackUrl);
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void onCancel() {
                            log.d("Cancel login via facebook: " + url);
                            setResult(RESULT_CANCELED);
                        }

                        @Override
                        public void onError(@NonNull FacebookException e) {
                            log.e("Failed login via facebook", e);
                            // A null exception message becomes an empty string, so the contains
                            // check below cannot throw.
                            String msg = Optional.ofNullable(e.getMessage()).orElse("");

                            if(msg.contains("There is a 60-minute delay before new accounts can log in to any applications"))
                                new AlertDialog.Builder(InboxAccountAuthenticatorActivity.this)
                                        .setMessage("There is a 60-minute delay before new accounts can log in to any applications. Please try again in an hour.")
                                        .setPositiveButton(R.string.ok, (di, i) -> di.dismiss()).show();
                            else
                                Toast.makeText(getApplicationContext(), "Signup failed, " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                    mLoginButton.performClick();
                    return true;
                }

                // Links carrying the ignore_redirect marker go to an external browser; if starting
                // it throws, the exception is swallowed and the method falls through to return
                // false, so the WebView loads the link itself.
                if (url.contains("www.mailportal.example/?ignore_redirect=true") || url.contains("www.mailportal.example/?ignore_redirect=1")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {

                    }
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The full-screen loader shows for every page start and hides in onPageFinished.
                loading.show();
            }

            @Override

            public void onPageFinished(WebView view, String url) {
                loading.hide();
                log.d("InboxAccountAuthenticatorActivity onPageFinished: %s", url);

                // Both substrings may appear anywhere in the URL. With oauthState "s1", a URL
                // ending in "?code=abc&state=s1" matches, while the same URL with "state=s2" is
                // ignored.
                if (url.contains("code=") && url.contains("state=" + oauthState)) {
                    log.d("Found uri with authorization code");
                    String code = extractCode(url);
                    log.d("Retrieved code");

                    Oauth2RequestParamBuilder oauth2RequestParamBuilder = new Oauth2RequestParamBuilder(appConf);
                    InboxAccountAuthenticatorActivity activity = InboxAccountAuthenticatorActivity.this;

                    // Nothing runs until subscribe: the code is exchanged for a token at the login
                    // endpoint, then mailbox info is fetched from the mail API with that token as
                    // a Bearer header, and the two results are paired in a Tuple.
                    Observable<Tuple<AccessToken, MailboxInfo>> mailboxInfo = activity.serviceBuilderFactory.create(appConf.getLoginEndPoint(), Optional.empty())
                            .build(Oauth2ApiService.class)
                            .requestToken(oauth2RequestParamBuilder.accessTokenParamsByCode(code)).flatMap(accessToken ->
                                    activity.serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.empty())
                                            .addHeader("Authorization", "Bearer " + accessToken.getAccessToken())
                                            .build(MailApiService.class).mailboxInfo("authorizing@mail.example").map(mailbox -> new Tuple<>(accessToken, mailbox))
                            );

                    // Network work runs on the IO scheduler; results are delivered on the main
                    // thread because the handlers touch the activity, its intent field and the UI.
                    mailboxInfo
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(accessTokenMailboxInfoPair -> {

                                        MailboxInfo accountMailboxInfo = accessTokenMailboxInfoPair.right;

                                        AccessToken accessToken = accessTokenMailboxInfoPair.left;

                                        // Assigned to the field, not a local, because the
                                        // welcome-screen callback reads it after this handler has
                                        // returned.
                                        InboxAccountAuthenticatorActivity.this.intent = new Intent();

                                        String accountType = activity.appConf.getAccountType();

                                        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                                        intent.putExtra(AccountManager.KEY_AUTHTOKEN, accessToken.getAccessToken());
                                        intent.putExtra("PARAM_USER_PASS", accessToken.getRefreshToken());
                                        intent.putExtra("PARAM_IS_PLUS_USER", accountMailboxInfo.isPlus());
                                        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountMailboxInfo.getEmail());

                                        // The active user is set to the mailbox email here and
                                        // overwritten later if a fallback account name has to be
                                        // used.
                                        prefs.setActiveUser(accountMailboxInfo.getEmail());

                                        Account account = new Account(accountMailboxInfo.getEmail(), appConf.getAccountType());

                                        // Request folder list sync
                                        syncRequester.requestFolderListSync(account, appConf.getContentAuthority(), true, getApplicationContext());

                                        // The refresh token is stored as the account password,
                                        // read back from the intent that was just filled.
                                        String password = intent.getStringExtra("PARAM_USER_PASS");
                                        boolean isPlusUser = intent.getBooleanExtra("PARAM_IS_PLUS_USER", false);

                                        // Existence is checked by exact name and type, so a
                                        // previously added trailing-space fallback name does not
                                        // count as the same account.
                                        boolean accountExists = accountExists(account);
                                        FirebaseCrashlytics.getInstance().log("Is adding new account: " + !accountExists);
                                        if(!accountExists) {

                                            // A default notification tone is stored only when none
                                            // is set, so an earlier user choice is kept.
                                            if (prefs.getNotificationTone() == null) {
                                                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                prefs.setNotificationTone(defaultUri);
                                            }

                                            String authToken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
                                            String accountTypex = appConf.getAccountType();

                                            // On a false return, the same-named account is removed
                                            // and accountAdder is called with 50 tries.
                                            boolean accountCreated = accountManager.addAccountExplicitly(account, password, null);

                                            if (!accountCreated) {
                                                FirebaseCrashlytics.getInstance().log("Failed to add account, accountManager.addAccountExplicitly returned false");
                                                boolean isRemoved = accountManager.removeAccountExplicitly(account);
                                                FirebaseCrashlytics.getInstance().log("XYZ: account noy added, isRemoved before adder: " + isRemoved);
                                                String fallbackAccountName = accountAdder(account, password, 50);
                                                if (fallbackAccountName == null) {
                                                    log.e("Failed after 10 trues, account not added");
                                                    throw new RuntimeException("Failed to add account :(");
                                                }
                                                // The intent and active user are switched to the
                                                // fallback name so the authenticator result, the
                                                // token and later setup all refer to the name that
                                                // was actually used.
                                                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, fallbackAccountName);
                                                prefs.setActiveUser(fallbackAccountName);
                                                account = new Account(fallbackAccountName, appConf.getAccountType());
                                                log.d("ADDED after fallback: " + fallbackAccountName);
                                            }




                                            // The account type string is also used as the auth
                                            // token type under which the access token is stored.
                                            accountManager.setAuthToken(account, accountTypex, authToken);

                                            activity.userPrefs = activity.userPrefsFactory.create(account);
                                            activity.userPrefs.setIsPlus(isPlusUser);



                                            // A value of 1 marks the account as syncable for the
                                            // app's content authority.
                                            ContentResolver.setIsSyncable(account, appConf.getContentAuthority(), 1);
                                            UserDataSyncer syncer = activity.userDataSyncerFactory.create(new UserAuthentication(account, authToken));

                                            // The welcome screen is launched before the data sync
                                            // and notification registration start; this activity
                                            // finishes only when the welcome-screen callback
                                            // fires.
                                            Intent intent2 = new Intent(getApplicationContext(), WelcomeScreenActivity.class);
                                            intent2.putExtra("ACCOUNT", account);
                                            welcomeScreenResult.launch(intent2);

                                            syncer.performSyncFromServerJava(InboxAccountAuthenticatorActivity.this, () -> null);
                                            log.e("Atuhenticated account: " + account);

                                            notificationRegistrantFactory.create(account).registerAsync(new NotificationRegistrant.RegistrationListener() {
                                                @Override
                                                public void onRegistration(String regid) {
                                                    log.d("Succefullty registered: " + regid);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    log.e("Error registering with google", e);
                                                }
                                            });
                                        }else{
                                            // An existing account only gets the new refresh token
                                            // as its password; no auth token is stored and no
                                            // welcome screen is shown, and the activity finishes
                                            // at once with RESULT_OK.
                                            accountManager.setPassword(account, password);
                                            setAccountAuthenticatorResult(intent.getExtras());
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }


                                    }, (e) -> {
                                        // Any failure in the token or mailbox chain ends the
                                        // activity as cancelled, with an empty result intent.
                                        log.e("Got error, while adding account", e);
                                        Intent responseIntent = new Intent();
                                        setResult(RESULT_CANCELED, responseIntent);
                                        finish();
                                    },

                                    () -> {

                                    });
                }
            }

            // Returns the text after the first "code=" up to the first '#'. For
            // "...?state=s1&code=abc#x" the result is "abc"; any text between "code=" and '#' is
            // returned unchanged.
            public final String extractCode(String url) {
                String[] first = url.split("code=");
                String second = first[1];
                return second.split("#")[0];
            }
        });

        // Created before the first load and again on each onCreate, so a recreated activity only
        // accepts redirects carrying the new value.
        oauthState = UUID.randomUUID().toString();

        Map<String, String> headers = new HashMap<>();
        // The client id header is sent with this first load; addHttpHeader makes the WebView send
        // it with later loads as well.
        headers.put("X-Client-Id", AndroidUtils.getId(getApplicationContext()));

        // Missing preference defaults to true, which loads the authorize endpoint; false loads the
        // sign-up endpoint instead.
        boolean showOnStartSignup = getApplicationContext().getSharedPreferences("on_log_in_click", MODE_MULTI_PROCESS).getBoolean("on_log_in_click", true);

        // The device language is added as a further parameter, for example "&language=lv" for a
        // Latvian locale.
        String lang = "&language=" + Locale.getDefault().getLanguage();

        log.d("Loading URL: %s", appConf.getFullAuthorizeEndpoint(oauthState));
        webview.loadUrl((showOnStartSignup ? appConf.getFullAuthorizeEndpoint(oauthState) : appConf.getSignUpEndPoint()) + lang, headers);

        webview.addHttpHeader("X-Client-Id", AndroidUtils.getId(getApplicationContext()));

        setContentView(webview);

    }

    /**
     * Launcher for the welcome screen, assigned in the constructor.
     */
    public ActivityResultLauncher<Intent> welcomeScreenResult;

    @Override
    public void onBackPressed() {
        // Back always cancels and finishes, rather than going back through the WebView's page
        // history.
        log.d("BACK PRESSED XXXXXXX");
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // If the result includes the notification permission, it is left unhandled and nothing is
        // resolved or reverted.
        for (String str : permissions) {
            if (str.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                return;
            }
        }

        // When SyncPermissions reports a refusal, the settings snackbar is shown and the
        // permission is reverted; request code 1 clears the contacts checkbox, any other code the
        // calendar checkbox.
        boolean result = this.permissions.resolve(requestCode, currentAccount, permissions, grantResults);
        if (!result) {
            permissionDialog();
            if (requestCode == 1) {
                this.permissions.revert(requestCode, currentAccount);
                if (contactsCheckBox != null) contactsCheckBox.setChecked(false);
            } else {
                this.permissions.revert(requestCode, currentAccount);
                if (calendarCheckBox != null) calendarCheckBox.setChecked(false);
            }
        }
    }

    // Show information bar for 4 seconds to give permission if not given
    public final void permissionDialog() {
        // The 4000 ms duration shows the bar for four seconds. The bar is anchored to chooseLayout
        // when it is set, otherwise to the WebView.
        Snackbar.make(chooseLayout != null ? chooseLayout : webview, R.string.permission_access, 4000)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system details screen for this app's package, where the user
                        // can grant the refused permission.
                        Intent appIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        appIntent.setData(uri);
                        startActivity(appIntent);
                    }
                })
                .show();
    }

    public final boolean accountExists(Account account) {
        // Looks up accounts through a fresh AccountManager for the application context and
        // compares names exactly, so "a@b" and "a@b " are different accounts.
        AccountManager accountManager = AccountManager.get(getApplicationContext());
        Account[] accounts = accountManager.getAccountsByType(account.type);
        for (Account a : accounts) {
            if (a.name.equals(account.name)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, which drives the callback
        // registered on the hidden login button; only code 443 is then handled as Google sign-in.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 443) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            log.d("result:  + data");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);

        }
    }

    public final void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed; its status code is shown to the
            // user in a toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            onAfterGoogleAuthenticated(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            log.w("signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(this, "Signup failed, " + e.getMessage() + ", code " + e.getStatusCode(), Toast.LENGTH_LONG).show();
        }
    }

    public final void onAfterGoogleAuthenticated(GoogleSignInAccount account) {
        log.d("onAfterGoogleAuthenticated: " + account);


        // The server auth code from the Google account is placed into the callback URL as is.
        String encodedUrl = account.getServerAuthCode();

        String callbackUrl = appConf.getLoginEndPoint() + "/social/google/callback?code=" + encodedUrl + "&client_id=YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com\n&scope=email+profile+https%%3A%%2F%%2Fwww.googleapis.com%%2Fauth%%2Fuserinfo.email+openid+https%%3A%%2F%%2Fwww.googleapis.com%%2Fauth%%2Fuserinfo.profile&authuser=1&prompt=none";

        log.d("Loading url, after google auth navigateTo=%s", appConf.getLoginEndPoint() + "/social/google/callback");

        // Loading the callback URL in the same WebView lets the login server finish the Google
        // login; a later redirect carrying code and the current state is handled by
        // onPageFinished.
        webview.loadUrl(callbackUrl);

    }
}
