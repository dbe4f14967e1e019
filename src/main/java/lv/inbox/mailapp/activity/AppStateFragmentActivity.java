/*
 * Base activity for the app's screens. attachBaseContext wraps the context in the user's preferred
 * language, and onCreate applies the stored theme and colours and tags crash reports with the
 * active account. While the screen is resumed it binds ApplicationStateService and registers
 * itself there, and it unregisters in onPause or on back press, with isRegistered keeping those
 * calls paired. On each resume it also clears posted notifications and reloads MainActivity when
 * the account reported by AuthenticationHelper differs from the stored active user.
 */
package lv.inbox.mailapp.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.squareup.leakcanary.LeakCanary;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.ApplicationStateService;
import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.activity.main.LanguageContextWrapper;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.notification.NotificationRemovalBroadcastReceiver;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.GemiusTracker;
import lv.inbox.mailapp.util.Prefs;

import rx.subscriptions.CompositeSubscription;

@AndroidEntryPoint
public abstract class AppStateFragmentActivity extends Hilt_AppStateFragmentActivity {

    private final String TAG = AppStateFragmentActivity.class.getName();
    /**
     * Base context as it was before the language wrapper replaced it.
     */
    protected Context originalContext;
    /**
     * Lives from onCreate to onDestroy; each onResume adds another account check to it.
     */
    protected CompositeSubscription subscriptions;
    private Context context;
    /**
     * Set once the binder arrives; register and unregister do nothing while it is null.
     */
    private ApplicationStateService applicationStateService;
    /**
     * Keeps registerActivity and unRegisterActivity strictly alternating, although register and
     * unregister are each called from several lifecycle points.
     */
    private boolean isRegistered = false;
    @Inject
    protected AppConf appConf;
    @Inject
    protected Prefs prefs;
    @Inject
    protected AuthenticationHelper authenticationHelper;
    @Inject
    protected AccountManager accountManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void attachBaseContext(Context base) {
        this.originalContext = base;
        final LanguageContextWrapper languageContextWrapper;
        // Resources resolved through this activity then follow the preferred language rather than
        // the device locale.
        languageContextWrapper = LanguageContextWrapper.create(base, LanguageContextWrapper.getUserPreferLanguage(base));
        super.attachBaseContext(languageContextWrapper);
    }

    /**
     * Binding is asynchronous, so on the first resume register() finds no service and does
     * nothing; onServiceConnected repeats the registration once the binder is available.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            if (service == null) {
                return;
            }

            // The cast only works when the service runs in this process and returns its
            // LocalBinder.
            ApplicationStateService.LocalBinder binder = (ApplicationStateService.LocalBinder) service;
            applicationStateService = binder.getService();
            register();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            unregister();
            applicationStateService = null;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // prefs is injected during super.onCreate, so the theme can only be read after that call,
        // and it must be set before the theme colours below are resolved.
        setTheme(this.prefs.getTheme());

        LeakCanary.install(this.getApplication());

        this.subscriptions = new CompositeSubscription();

        MailAppApplication.LOG.d(TAG, "THEME: " + this.prefs.getTheme());

        setStatusBarColor(getThemedPrimaryDark());

        getWindow().getDecorView().setBackgroundColor(getThemedBackground());

        setUserIdForCrashlytics();

        // When the launching intent names an active user, crash reports get it as the "account"
        // custom key.
        Optional.ofNullable(getIntent().getStringExtra(Prefs.ACTIVE_USER)).ifPresent(s -> FirebaseCrashlytics.getInstance().setCustomKey("account", s));

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Reads the "id" user data of the active account and gives it to one crash reporter: Firebase
     * when Google Play services are available, otherwise AppGallery Connect if HMS is. Any
     * exception on the way, for example while building the Account, is only logged, and crash
     * reports then carry no user id.
     */
    private void setUserIdForCrashlytics() {
        try {
            String userId=this.accountManager.getUserData(new Account(this.prefs.getActiveUser(), this.appConf.getAccountType()), "id");
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId);
            } else if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this.getContext()) == com.huawei.hms.api.ConnectionResult.SUCCESS) {
                com.huawei.agconnect.crash.AGConnectCrash.getInstance().enableCrashCollection(true);
                com.huawei.agconnect.crash.AGConnectCrash.getInstance().setUserId(userId);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot set the crash reporter's user id", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and again on every resume, so notifications are cleared whenever the
        // screen becomes visible.
        restNotifications();

        Bundle bundle = new Bundle();

    }

    /**
     * Each concrete activity supplies its own value.
     */
    public abstract String gemiusId();

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Registration ends as soon as the user backs out; the flag then makes the unregister in
        // onPause a no-op.
        unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unbindService in onPause; BIND_AUTO_CREATE starts the service if it is not
        // running.
        bindService(new Intent(this, ApplicationStateService.class), this.serviceConnection, BIND_AUTO_CREATE);

        restNotifications();

        register();

        GemiusTracker.track(this);

        // With no stored active user the account check is skipped.
        String activeAccountName = this.prefs.getActiveUser();
        if (activeAccountName != null) {
            Account activeAccount = new Account(activeAccountName, this.appConf.getAccountType());
            reloadMainWhenUserChanges(activeAccount);
        }
    }

    public void reloadToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK discards the whole back stack, leaving MainActivity as the only
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The helper's account is compared with the stored one: if prefs holds account A and the
     * helper emits account B, or the lookup fails, the app restarts at MainActivity.
     */
    public void reloadMainWhenUserChanges(Account recievedAccount) {
        subscriptions.add(this.authenticationHelper.getAccount(this)
                .subscribe(account -> {
                    if (!account.equals(recievedAccount)) {
                        reloadToMain();
                    }
                }, e -> {
                    reloadToMain();
                }));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Must match the bindService in onResume, since unbinding a connection that is not bound
        // throws IllegalArgumentException.
        unbindService(this.serviceConnection);
        unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending account checks so their callbacks cannot start MainActivity after this
        // activity is gone.
        this.subscriptions.unsubscribe();
    }

    private void unregister() {
        if (!this.isRegistered) {
            return;
        }
        // If the service was lost while the flag was true, the flag stays set and the next
        // unregister tries again.
        if (this.applicationStateService != null) {
            this.applicationStateService.unRegisterActivity();
            this.isRegistered = false;
        }
    }

    private void register() {
        if (this.isRegistered) {
            return;
        }
        if (this.applicationStateService != null) {
            this.applicationStateService.registerActivity();
            this.isRegistered = true;
        }
    }


    private void restNotifications() {
        Intent intent = new Intent(this, NotificationRemovalBroadcastReceiver.class);
        // NotificationRemovalBroadcastReceiver acts on this action string, so both sides must use
        // the same value.
        intent.setAction("notification.CLEAR_NOTIFICATION");
        sendBroadcast(intent);
    }

    public void reloadActivity(Intent intent) {
        // The caller's intent is modified; CLEAR_TASK with NEW_TASK restarts the target in a fresh
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showExceptionToast(Throwable e) {
        Toast.makeText(this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(int color) {
        // The runtime check is what actually guards the call; @TargetApi only silences the lint
        // warning.
        if (AndroidUtils.isPostLollipop()) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Lazily caches the application context, so the toasts that use it do not go through this
     * activity's language wrapper.
     */
    public Context getContext() {
        if (this.context == null) {
            this.context = this.getApplicationContext();
        }
        return this.context;
    }

    public int getThemedDrawable(int resId) {
        // Looks up one theme attribute and returns the resource id it points to, or 0 when the
        // attribute is unset or is not a reference.
        TypedArray drawableFromTheme = getTheme().obtainStyledAttributes(new int[]{resId});
        int backgroundResource = drawableFromTheme.getResourceId(0, 0);
        drawableFromTheme.recycle();
        return backgroundResource;
    }

    public int getThemedPrimary() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // resolveRefs=true follows references, so data ends up holding the final ARGB colour when
        // the attribute is a colour.
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public int getThemedPrimaryDark() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    public int getThemedBackground() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true);
        return typedValue.data;
    }
}
