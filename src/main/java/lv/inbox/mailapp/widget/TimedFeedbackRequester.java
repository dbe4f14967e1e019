package lv.inbox.mailapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.settings.SendFeedbackActivity;
import lv.inbox.mailapp.util.AndroidUtils;

/**
 * Decides when to ask the user for feedback and shows the prompt. Its state lives in a private
 * SharedPreferences file: a deadline stored under a key that includes the app version code, and a
 * "sent" flag that does not. askForFeedbackIfTimeHasCome sets the deadline on first use and shows
 * the dialog only after it has passed and while the flag is unset.
 */
public class TimedFeedbackRequester {
    private static final String TAG = TimedFeedbackRequester.class.getName();
    private static final String PREFS = TAG;


    /**
     * 604800 s * 1000 = 604,800,000 ms, which fits in an int; it is widened when added to the long
     * current time.
     */
    private static final int REQUEST_FEEDBACK_AFTER = 604800 * 1000; // 7 days
    private static final String TIME_FOR_FEEDBACK = TimedFeedbackRequester.class.getName() + "TIME_FOR_FEEDBACK";
    private static final String IS_FEEDBACK_SENT = TimedFeedbackRequester.class.getName() + "IS_FEEDBACK_SENT";
    private Context context;

    public TimedFeedbackRequester(Context context) {
        this.context = context;
    }

    public void askForFeedbackIfTimeHasCome() {
        if (!isTimeForFeedback()) {
            return;
        }
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Write feedback" opens the feedback screen but does not move the deadline, so
                // the prompt can return until setFeedbackHasBeenSent is called. "Later" pushes the
                // deadline another seven days.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent i2 = new Intent(context, SendFeedbackActivity.class);
                        context.startActivity(i2);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        setTimeForFeedback();
                        break;

                    default:
                        break;
                }
            }
        };
        builder.setMessage(R.string.submit_feedback)
                .setPositiveButton(R.string.write_feedback, listener)
                .setNegativeButton(R.string.later, listener).show();
    }

    /**
     * commit writes synchronously. The flag's key has no version suffix, so once set it silences
     * the prompt for every later version.
     */
    public void setFeedbackHasBeenSent() {
        getPrefs().edit().putBoolean(IS_FEEDBACK_SENT, true).commit();
    }

    /**
     * On the first call the stored value is -1, so a deadline of now plus seven days is saved, but
     * the local copy is still -1 and the method returns false. For example, a deadline saved at
     * time T returns true only after T + 604,800,000 ms.
     */
    private boolean isTimeForFeedback() {
        long timeForFeedBack = getTimeForFeedback();
        if (timeForFeedBack < 0) {
            setTimeForFeedback();
        }
        return timeForFeedBack > 0 && timeForFeedBack < System.currentTimeMillis() && !isFeedbackSent();

    }

    private long getTimeForFeedback() {
        return getPrefs().getLong(getTimeForFeedBackKey(), -1);
    }

    private boolean isFeedbackSent() {
        return getPrefs().getBoolean(IS_FEEDBACK_SENT, false);
    }

    private void setTimeForFeedback() {
        getPrefs().edit().putLong(getTimeForFeedBackKey(), System.currentTimeMillis() + REQUEST_FEEDBACK_AFTER).commit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Adding the version code means each new app version finds no deadline and restarts the
     * seven-day wait.
     */
    private String getTimeForFeedBackKey() {
        return TIME_FOR_FEEDBACK + "." + AndroidUtils.getAppVerionCode(context);
    }
}
