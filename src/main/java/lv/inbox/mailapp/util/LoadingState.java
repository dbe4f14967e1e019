/*
 * Keeps one boolean loading flag in its own SharedPreferences file, so the flag outlives this
 * object. On newer platforms other processes can read it too. setLoading first tells the direct
 * listener, then commits the flag. isLoading reads the flag back, defaulting to false.
 * registerListener stores the listener and builds a preference-change callback for it;
 * unregisterListener clears both.
 */
package lv.inbox.mailapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class LoadingState {

    private final static String TAG = LoadingState.class.getName();
    private static final String SHARED_PREFS = LoadingState.class.getSimpleName();
    private SharedPreferences prefs;
    /**
     * Created in registerListener; unregisterListener only unregisters it when it is non-null.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener shredPrefsListener;

    private static final String IS_LOADING_KEY = "is_loading";
    private final Context context;
    private LoadingStateChangeListener listener;

    public void registerListener(LoadingStateChangeListener listener) {
        this.listener = listener;

        shredPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {

                Log.d(LoadingState.TAG, "STATE CHANGE of " + key);
                // Whatever key changed, its value is read as a boolean (false if absent) and
                // passed to the listener captured when registerListener ran.
                listener.onStateChange(sharedPreferences.getBoolean(key, false));

            }
        };

    }

    /**
     * This unregisters the preference listener and clears the direct listener field, so
     * setLoading no longer notifies it.
     */
    public void unregisterListener() {
        listener = null;
        if(shredPrefsListener != null) {
            getPrefs().unregisterOnSharedPreferenceChangeListener(shredPrefsListener);
        }
    }

    public interface LoadingStateChangeListener {
        void onStateChange(boolean isLoading);
    }

    public LoadingState(Context context) {
        this.context = context;
    }

    public void setLoading(boolean isLoading) {

        Log.d(LoadingState.TAG, "setLoading: " + isLoading);
        // The listener runs before the commit, so an isLoading call made inside onStateChange
        // still returns the previous value.
        if(listener != null)
            listener.onStateChange(isLoading);

        // commit writes synchronously, so isLoading returns the new value as soon as setLoading
        // returns.
        getPrefs().edit().putBoolean(IS_LOADING_KEY, isLoading).commit();
    }

    public boolean isLoading() {
        return getPrefs().getBoolean(IS_LOADING_KEY, false);
    }

    private SharedPreferences getPrefs() {

        // Opened once and cached. From Honeycomb on it uses MODE_MULTI_PROCESS so writes from
        // another process are picked up on read.
        if (prefs == null) {

            if (!AndroidUtils.isPreHoneyComb()) {

                prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_MULTI_PROCESS );

            } else {

                // Multi process is not needed.
                prefs = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }
}
