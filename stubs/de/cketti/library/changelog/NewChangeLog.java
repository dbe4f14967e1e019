// Stand-in for the NewChangeLog class the app takes from de.cketti.library.changelog, which no
// served ckchangelog version has: the served ckchangelog 1.2.2 ChangeLog, with the full-log dialog
// built as an AppCompat AlertDialog in the app's light or dark theme.
package de.cketti.library.changelog;

import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

public class NewChangeLog extends ChangeLog {

    public NewChangeLog(Context context) {
        super(context);
    }

    /** themeMode is the app's theme preference: "dark", "light", or anything else for the context's own theme. */
    public AlertDialog getFullLogDialog(String themeMode) {
        int theme = "dark".equals(themeMode) ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : "light".equals(themeMode) ? androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert
                : 0;
        WebView webView = new WebView(mContext);
        webView.loadDataWithBaseURL(null, getLog(true), "text/html", "UTF-8", null);
        return new AlertDialog.Builder(mContext, theme)
                .setTitle(R.string.changelog_full_title)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton(R.string.changelog_ok_button, (dialog, which) -> updateVersionInPreferences())
                .create();
    }
}
