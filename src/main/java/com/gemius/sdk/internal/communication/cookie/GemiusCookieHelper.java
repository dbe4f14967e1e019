/*
 * Clears every WebView cookie but keeps the Gdyn cookie for hit.gemius.pl. It reads that host's
 * cookie string before clearing, then parses it, rebuilds the Gdyn entry with a fixed lifetime and
 * sets it back. After that it flushes or syncs cookies to storage on one background thread and
 * calls the optional listener on a second one. On LOLLIPOP and later the clearing is asynchronous
 * and the restore runs in its callback; on older platforms the restore runs inline right after
 * clearing.
 */
package com.gemius.sdk.internal.communication.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class GemiusCookieHelper {
    private static final String GEMIUS_COOKIES_DOMAIN = "hit.gemius.pl";
    private static final String GDYN_COOKIE_NAME = "Gdyn";
    private static final String TAG = "GemiusCookieHelper";

    private final Executor syncExecutor = Executors.newSingleThreadExecutor();
    private final Executor notifyExecutor = Executors.newSingleThreadExecutor();

    public void removeAllCookiesExceptForGemiusGdynCookie(@NonNull final Context context, @Nullable final OnFinishedListener listener) throws CookieManagerNotAvailableException {
        final CookieManager webkitCookieManager = getWebkitCookieManager();

        // The snapshot must be taken before removal, because afterwards the Gdyn value no longer
        // exists to restore.
        final String gemiusCookiesString = webkitCookieManager.getCookie(GEMIUS_COOKIES_DOMAIN);

        // A failure to get the manager at the top of the public method reaches the caller as
        // CookieManagerNotAvailableException. Later failures inside the background sync are only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webkitCookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean hasCookies) {
                    // The Boolean result is ignored, so the restore and sync run whatever the
                    // removal reports.
                    restoreGdynCookieAndSync(webkitCookieManager, gemiusCookiesString, context, listener);
                }
            });
        } else {
            //noinspection deprecation
            webkitCookieManager.removeAllCookie();
            restoreGdynCookieAndSync(webkitCookieManager, gemiusCookiesString, context, listener);
        }
    }

    /**
     * Any Throwable from getInstance is wrapped in the unchecked
     * CookieManagerNotAvailableException so callers see a single exception type.
     */
    private CookieManager getWebkitCookieManager() throws CookieManagerNotAvailableException {
        try {
            return CookieManager.getInstance();
        } catch (Throwable e) {
            throw new CookieManagerNotAvailableException(e);
        }
    }

    private void restoreGdynCookieAndSync(CookieManager webkitCookieManager, String gemiusCookiesString, @NonNull Context context, @Nullable OnFinishedListener listener) {
        restoreGdynCookie(webkitCookieManager, gemiusCookiesString);
        // The application context goes to the background task rather than the caller's context.
        syncWithPersistentStorage(context.getApplicationContext(), listener);
    }

    private void syncWithPersistentStorage(final Context context, final OnFinishedListener listener) {
        // The single-thread executor runs sync requests one at a time, in the order they were
        // submitted.
        syncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWebkitCookieManager().flush();
                    } else {
                        CookieSyncManager cookieSyncManager = getCookieSyncManager(context);
                        if (cookieSyncManager != null) {
                            cookieSyncManager.sync();
                        } else {
                            Log.w(TAG, "Cookie sync manager is null; this should not happen");
                        }
                    }
                } catch (CookieManagerNotAvailableException e) {
                    Log.w(TAG, "Cannot sync, cookie manager is not available");
                } finally {
                    // Because this is in finally, the listener is notified even when the cookie
                    // manager is unavailable or the sync manager is null.
                    notifyListener(listener);
                }
            }
        });
    }

    private void notifyListener(@Nullable final OnFinishedListener listener) {
        if (listener != null) {
            // onFinished runs on its own single-thread executor, so it is neither on the caller's
            // thread nor on the sync thread.
            notifyExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished();
                }
            });
        }
    }

    @Nullable
    private CookieSyncManager getCookieSyncManager(Context context) throws CookieManagerNotAvailableException {
        try {
            //noinspection deprecation
            return CookieSyncManager.createInstance(context);
        } catch (Throwable e) {
            throw new CookieManagerNotAvailableException(e);
        }
    }

    private void restoreGdynCookie(CookieManager webkitCookieManager, String gemiusCookiesString) {
        String gdynCookieHeaderValue = getGdynCookieHeaderValue(gemiusCookiesString);
        if (gdynCookieHeaderValue != null) {
            webkitCookieManager.setCookie(GEMIUS_COOKIES_DOMAIN, gdynCookieHeaderValue);
        }
    }

    @VisibleForTesting
    @Nullable
    public String getGdynCookieHeaderValue(String cookies) {
        // Null or empty input yields null, so restoreGdynCookie sets nothing.
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }

        // For example, "a=1; Gdyn=xyz; b=2" splits into three entries; " Gdyn=xyz" trims to
        // "Gdyn=xyz" and splits into name "Gdyn" and value "xyz".
        String[] splitCookies = cookies.split(";");
        for (String splitCookie : splitCookies) {
            String cookie = splitCookie.trim();

            String[] cookieNameAndValue = cookie.split("=");
            // An entry with no "=" or an empty value such as "x=" leaves fewer than two parts,
            // because String.split drops trailing empty strings. Such an entry is logged and
            // skipped.
            if (cookieNameAndValue.length < 2) {
                Log.e(TAG, "Unexpected cookie format: " + splitCookie);
            } else {
                String cookieName = cookieNameAndValue[0];
                String cookieValue = cookieNameAndValue[1];
                // The name match is case-sensitive, and the first Gdyn entry found wins.
                if (GDYN_COOKIE_NAME.equals(cookieName)) {
                    return buildCookieHeaderValue(cookieName, cookieValue, GEMIUS_COOKIES_DOMAIN);
                }
            }
        }
        return null;
    }

    @VisibleForTesting
    @NonNull
    public String buildCookieHeaderValue(final String cookieName, String cookieValue, String domain) {
        // 390 days is 33696000 seconds. The example above therefore becomes "Gdyn=xyz;
        // Domain=hit.gemius.pl; Path=/; Max-Age=33696000".
        final long gDynCookieMaxAgeInSec = TimeUnit.DAYS.toSeconds(390);

        return cookieName + "=" + cookieValue + "; Domain=" + domain + "; Path=/; Max-Age=" + gDynCookieMaxAgeInSec;
    }

    /**
     * It is unchecked, so the throws clause is informational and callers are not forced to catch
     * it.
     */
    public static class CookieManagerNotAvailableException extends RuntimeException {
        public CookieManagerNotAvailableException(Throwable cause) {
            super(cause);
        }
    }

    public interface OnFinishedListener {
        void onFinished();
    }
}
