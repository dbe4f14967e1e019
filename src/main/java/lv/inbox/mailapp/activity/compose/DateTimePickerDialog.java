/*
 * Dialog for picking a delayed-send date and time that reports the result to its target fragment.
 * onCreate takes the target fragment as the DateTimeDialogListener. onCreateDialog then builds an
 * AlertDialog around the pickers, and its OK and Cancel buttons call that listener and then
 * dismiss.
 */
package lv.inbox.mailapp.activity.compose;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import lv.inbox.mailapp.R;

public class DateTimePickerDialog extends DialogFragment {
  private TimePicker time;
  private DatePicker date;


  public interface DateTimeDialogListener {
    void onSuccess(Date dateTime);

    void onCancel();
  }

  private DateTimeDialogListener listener;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    try {
      // The showing fragment must set itself as target and implement the listener; a target of any
      // other type fails this cast.
      listener = (DateTimeDialogListener) getTargetFragment();
    } catch (ClassCastException e) {
      throw new RuntimeException("Activity should implement DateTimeDialogListener", e);
    }
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View dialogLayout = inflater.inflate(R.layout.datetime_picker_layout, null);

    date = (DatePicker) dialogLayout.findViewById(R.id.datePicker);

    time = (TimePicker) dialogLayout.findViewById(R.id.timePicker);

    builder.setView(dialogLayout);

    builder.setTitle(R.string.delay_send);

    builder.setPositiveButton(R.string.ok, (dialog, which) ->
    {
      // The Calendar starts at the current moment and only its date, hour and minute are replaced,
      // so seconds and milliseconds carry over from now. DatePicker months are zero-based like
      // Calendar's, and getCurrentHour runs from 0 to 23.
      Calendar calendar = Calendar.getInstance();
      calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute());
      Date dateTime = calendar.getTime();
      listener.onSuccess(dateTime);
      dismiss();
    });

    builder.setNegativeButton(R.string.cancel, (dialog, which) ->
    {
      listener.onCancel();
      dismiss();
    });

    return builder.create();
  }
}
