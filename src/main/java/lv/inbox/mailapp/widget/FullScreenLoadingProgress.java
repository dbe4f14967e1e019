package lv.inbox.mailapp.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import lv.inbox.mailapp.R;

/**
 * Wraps one ProgressDialog, created on first use, that shows a non-cancelable "loading" message.
 * The same instance is reused, so hide dismisses whichever dialog show opened. Errors in show or
 * hide are caught rather than passed to the caller.
 */
public class FullScreenLoadingProgress {
    private static final String TAG = FullScreenLoadingProgress.class.getName();
    private Context context;
    private ProgressDialog mDialog;

    public FullScreenLoadingProgress(Context context) {
        this.context = context;
    }

    public void show() {
        try {
            getProgressDialog().setMessage(context.getString(R.string.loading));
            getProgressDialog().setCancelable(false);
            getProgressDialog().show();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    public void hide() {
        try {
            getProgressDialog().dismiss();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Lazily creates the dialog on first call and returns the same instance after that.
     */
    public ProgressDialog getProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
        }
        return mDialog;
    }
}
