package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the dialog_pref_time layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #buttonCancel}, {@link #buttonOkay}, {@link #timePicker}.
 */
public final class DialogPrefTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOkay;

  @NonNull
  public final TimePicker timePicker;

  private DialogPrefTimeBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOkay, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOkay = buttonOkay;
    this.timePicker = timePicker;
  }

  /**
   * Constructs a binding for the layout file dialog_pref_time as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the DialogPrefTimeBinding class.
   */
  @NonNull
  public static DialogPrefTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the DialogPrefTimeBinding class.
   */
  @NonNull
  public static DialogPrefTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached to pick up the parent's layout params; attaching, if asked, happens on
    // the next lines.
    View root = inflater.inflate(R.layout.dialog_pref_time, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the DialogPrefTimeBinding class bound to the provided root view.
   */
  @NonNull
  public static DialogPrefTimeBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in field order; the first one missing stops the search, and id still
    // holds its ID.
    id = R.id.button_cancel;
    Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
    if (buttonCancel != null) {
      id = R.id.button_okay;
      Button buttonOkay = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonOkay != null) {
        id = R.id.time_picker;
        TimePicker timePicker = (TimePicker) ViewBindings.findChildViewById(rootView, id);
        if (timePicker != null) {
          // Requires a ConstraintLayout root; any other root type fails this cast.
          return new DialogPrefTimeBinding((ConstraintLayout) rootView, buttonCancel, buttonOkay,
              timePicker);
        }
      }
    }
    // id is the last ID tried, so the message names the first missing view, e.g. button_okay when
    // cancel is found but okay is not.
    String missingResourceNames = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
