/*
 * Preference holding a minute count that is saved with persistInt and shown as HH:MM in its
 * summary; the dialog fragment reads it with getTime and writes it with setTime.
 */
package lv.inbox.mailapp.activity.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Locale;

import androidx.preference.DialogPreference;

import lv.inbox.mailapp.R;

/**
 * A time of day, stored as minutes since midnight (e.g. 1320 for 22:00) and picked in
 * TimePreferenceDialogFragmentCompat. The dialog layout has its own OK and cancel buttons.
 */
public class TimePickerPreference extends DialogPreference {
    private int minutes;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dialog_pref_time);
        // Null texts hide the framework's dialog buttons.
        setPositiveButtonText(null);
        setNegativeButtonText(null);
    }

    public int getTime() {
        return minutes;
    }

    public void setTime(int minutes) {
        this.minutes = minutes;
        persistInt(minutes);
        // 1320 gives 1320/60 = 22 and 1320%60 = 0, so the summary reads "22:00"; Locale.US keeps
        // ASCII digits.
        setSummary(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A persisted value wins over the XML default; a missing or non-integer default becomes 0,
        // which is 00:00.
        setTime(getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0));
    }
}
