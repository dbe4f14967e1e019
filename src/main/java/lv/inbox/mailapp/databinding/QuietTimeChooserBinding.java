/*
 * Holds typed references to the quiet_time_chooser layout: cancel, ok and unset buttons, two text
 * views and two time pickers for the from and to times, all under a ScrollView root. bind finds
 * each child by id in a fixed order and throws, naming the first one missing. The scrollView field
 * is not looked up; it is the root itself. inflate only creates the tree and delegates to bind, so
 * both entry points go through the same checks.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * An immutable set of references to the {@link View} objects for this layout.
 */
public final class QuietTimeChooserBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button quietTimeCancel;

  @NonNull
  public final Button quietTimeOk;

  @NonNull
  public final Button quietTimeUnset;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  /**
   * Paired with timePickerQuiettimeTo; both must be present or bind throws before either is
   * exposed.
   */
  @NonNull
  public final TimePicker timePickerQuiettimeFrom;

  @NonNull
  public final TimePicker timePickerQuiettimeTo;

  private QuietTimeChooserBinding(@NonNull ScrollView rootView, @NonNull Button quietTimeCancel,
      @NonNull Button quietTimeOk, @NonNull Button quietTimeUnset, @NonNull ScrollView scrollView,
      @NonNull TextView textView, @NonNull TextView textView1,
      @NonNull TimePicker timePickerQuiettimeFrom, @NonNull TimePicker timePickerQuiettimeTo) {
    this.rootView = rootView;
    this.quietTimeCancel = quietTimeCancel;
    this.quietTimeOk = quietTimeOk;
    this.quietTimeUnset = quietTimeUnset;
    this.scrollView = scrollView;
    this.textView = textView;
    this.textView1 = textView1;
    this.timePickerQuiettimeFrom = timePickerQuiettimeFrom;
    this.timePickerQuiettimeTo = timePickerQuiettimeTo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuietTimeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuietTimeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is a separate step so bind gets the layout's
    // own root rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.quiet_time_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuietTimeChooserBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // Lookups go in field order. For example, if quiet_time_ok is absent, the block is left with
    // id equal to R.id.quiet_time_ok, and the unset button and later views are not searched.
    missingId: {
      id = R.id.quiet_time_cancel;
      Button quietTimeCancel = ViewBindings.findChildViewById(rootView, id);
      if (quietTimeCancel == null) {
        break missingId;
      }

      id = R.id.quiet_time_ok;
      Button quietTimeOk = ViewBindings.findChildViewById(rootView, id);
      if (quietTimeOk == null) {
        break missingId;
      }

      id = R.id.quiet_time_unset;
      Button quietTimeUnset = ViewBindings.findChildViewById(rootView, id);
      if (quietTimeUnset == null) {
        break missingId;
      }

      // No lookup here because the root is the scroll view. This step cannot leave the block
      // early, but it throws a ClassCastException if the root is another type.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.time_picker_quiettime_from;
      TimePicker timePickerQuiettimeFrom = ViewBindings.findChildViewById(rootView, id);
      if (timePickerQuiettimeFrom == null) {
        break missingId;
      }

      id = R.id.time_picker_quiettime_to;
      TimePicker timePickerQuiettimeTo = ViewBindings.findChildViewById(rootView, id);
      if (timePickerQuiettimeTo == null) {
        break missingId;
      }

      // The root and scrollView arguments are the same ScrollView instance.
      return new QuietTimeChooserBinding((ScrollView) rootView, quietTimeCancel, quietTimeOk,
          quietTimeUnset, scrollView, textView, textView1, timePickerQuiettimeFrom,
          timePickerQuiettimeTo);
    }
    // The message carries the resource name of the first missing id, of the form package:id/entry,
    // instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
