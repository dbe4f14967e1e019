/*
 * Puts the preference's minute count into a TimePicker and turns the picker back into minutes on a
 * positive close. The layout's own buttons go through the same onClick path that the framework's
 * buttons would use.
 */
package lv.inbox.mailapp.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.PreferenceDialogFragmentCompat;

import lv.inbox.mailapp.databinding.DialogPrefTimeBinding;

/**
 * Picker dialog of a TimePickerPreference; the time is saved only when OK is pressed.
 */
public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {
    private TimePicker timePicker;

    public static TimePreferenceDialogFragmentCompat newInstance(String key) {
        TimePreferenceDialogFragmentCompat fragment = new TimePreferenceDialogFragmentCompat();
        Bundle bundle = new Bundle(1);
        // ARG_KEY is how the base class finds the preference again, including after the fragment
        // is recreated.
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        DialogPrefTimeBinding binding = DialogPrefTimeBinding.bind(view);
        timePicker = binding.timePicker;
        int minutes = ((TimePickerPreference) getPreference()).getTime();
        // The 12- or 24-hour display follows the device setting; the stored value is minutes
        // either way.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        // 1320 sets hour 22 and minute 0.
        timePicker.setHour(minutes / 60);
        timePicker.setMinute(minutes % 60);
        binding.buttonOkay.setOnClickListener(v -> {
            // Marks the result as positive, so the close that dismiss triggers reaches
            // onDialogClosed with true and the value is saved.
            onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            dismiss();
        });
        binding.buttonCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        // For example, 7:30 gives 7*60+30 = 450.
        int minutes = timePicker.getHour() * 60 + timePicker.getMinute();
        TimePickerPreference preference = (TimePickerPreference) getPreference();
        // A change listener can refuse the value, and then nothing is stored.
        if (preference.callChangeListener(minutes)) {
            preference.setTime(minutes);
        }
    }
}
