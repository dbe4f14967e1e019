package lv.inbox.mailapp.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;
import lv.inbox.mailapp.activity.PermissionGranted;
import lv.inbox.mailapp.activity.main.LanguageContextWrapper;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

import rx.subscriptions.CompositeSubscription;

/**
 * Base fragment holding shared pieces for screens: an Rx subscription set tied to the fragment's
 * lifetime, a context wrapped in the user's language, theme colour lookups and runtime-permission
 * handling. Subclasses add subscriptions that are cleared in onDestroy. To ask for a permission,
 * they call askPermissionOn, which records the permission and either runs the callback at once or
 * launches the system prompt. A denial from that prompt shows a Snackbar pointing to app settings.
 * Prefs, AppConf and AuthenticationHelper are filled in by the member injector.
 */
public abstract class InboxFragment extends Fragment {
        private static final String TAG = InboxFragment.class.getName();

    private Context context;

    /**
     * Created in onCreate and unsubscribed in onDestroy, so it is null before onCreate.
     */
    protected CompositeSubscription subscriptions;

    /**
     * The permission from the last askPermissionOn call. permissionDialog reads it, so it must be
     * set before the launcher runs.
     */
    private String permissionToAsk;

        /**
         * Registered as a field initializer because registerForActivityResult must be called
         * before the fragment reaches the started state. Only a denial is handled here.
         */
        private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (!isGranted) {
            permissionDialog();
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        // Keeps the raw context for getContext but gives the framework one wrapped in the user's
        // preferred language.
        super.onAttach(LanguageContextWrapper.create(context, LanguageContextWrapper.getUserPreferLanguage(context)));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    public void reloadActivity(Intent intent) {
        getActivity().finish();
        startActivity(intent);
    }

    public void showExceptionToast(Throwable e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the raw context stored in onAttach, and null after onDetach.
     */
    @Override
        public Context getContext() {
        return context;
    }

    public AppStateFragmentActivity getSupportActivity() {
        return (AppStateFragmentActivity) getActivity();
    }

    public int getThemedTextColor() {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so data holds the final
        // colour value.
        getActivity().getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public int getThemedBackground() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.colorBackground, typedValue, true);
        return typedValue.data;
    }

    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first permission not granted, or an empty string when all are granted.
     */
    public String hasMultiplyPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return "";
    }

    /**
     * onPermissionGranted runs only when the permission is already held. requestCode is not passed
     * to the launcher.
     */
    public void askPermissionOn(int requestCode, String permission, PermissionGranted instance) {
        permissionToAsk = permission;
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionLauncher.launch(permission);
        } else {
            instance.onPermissionGranted(requestCode);
        }
    }


    private void permissionDialog() {
        int res = R.string.permission_access;
        // Picks a message for the two storage permissions and falls back to a generic access
        // message for any other.
        if (permissionToAsk.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            res = R.string.permission_access_to_gallery;
        } else if (permissionToAsk.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            res = R.string.permission_access_to_attach_files;
        }
        // The Snackbar stays for 10000 ms. Its action opens this app's system details page, found
        // by package URI, where the permission can be turned on.
        Snackbar.make(getView(), res, 10000)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        startActivity(i);
                    }
                }).show();

    }

    @Inject
    protected Prefs prefs;
    @Inject
    protected AppConf appConf;
    @Inject
    protected AuthenticationHelper authenticationHelper;
}
