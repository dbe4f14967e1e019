/*
 * Binds datetime_picker_layout, a ScrollView root with a DatePicker and a TimePicker below it, to
 * typed fields. inflate loads the layout and bind looks up the datePicker and timePicker ids in
 * that order. bind throws a NullPointerException naming the first one missing. scrollView2 and
 * getRoot both expose the root ScrollView.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class DatetimePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final DatePicker datePicker;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TimePicker timePicker;

  private DatetimePickerLayoutBinding(@NonNull ScrollView rootView,
      @NonNull DatePicker datePicker, @NonNull ScrollView scrollView2,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.scrollView2 = scrollView2;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatetimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.datetime_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimePickerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // findChildViewById matches only views below the root, never the root, so the root is taken
      // by a cast. This cast throws ClassCastException if the root is not a ScrollView; id still
      // holds R.id.datePicker, which was already found.
      ScrollView scrollView2 = (ScrollView) rootView;

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The root is passed both as the binding root and as scrollView2, so those two references
      // always point to the same ScrollView.
      return new DatetimePickerLayoutBinding((ScrollView) rootView, datePicker, scrollView2,
          timePicker);
    }
    // Reached only by a break, so id is whichever picker lookup returned null, expanded by
    // getResourceName into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
