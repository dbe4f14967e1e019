/*
 * Holds typed references to the widget_configuration_layout: an ok button and spinners for account
 * and folder, under a LinearLayout root. inflate builds the tree and delegates to bind. bind looks
 * up the three views by id in that order and returns a binding only when all are present;
 * otherwise it throws with the resource name of the first missing id.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * An immutable set of references to the {@link View} objects for this layout.
 */
public final class WidgetConfigurationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Spinner spinnerAccountSelector;

  @NonNull
  public final Spinner spinnerFolder;

  /**
   * Only bind calls this, and only after all three lookups returned non-null, so the public fields
   * are never null.
   */
  private WidgetConfigurationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull Spinner spinnerAccountSelector,
      @NonNull Spinner spinnerFolder) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.spinnerAccountSelector = spinnerAccountSelector;
    this.spinnerFolder = spinnerFolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetConfigurationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetConfigurationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params for the root. Attaching is a separate step so bind gets
    // the layout's own root instead of the parent; a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.widget_configuration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetConfigurationLayoutBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // The button is checked first, then the account spinner, then the folder spinner. A missing
    // account spinner, for example, ends the search before spinner_folder is looked up.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.spinner_account_selector;
      Spinner spinnerAccountSelector = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAccountSelector == null) {
        break missingId;
      }

      id = R.id.spinner_folder;
      Spinner spinnerFolder = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFolder == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new WidgetConfigurationLayoutBinding((LinearLayout) rootView, buttonOk,
          spinnerAccountSelector, spinnerFolder);
    }
    // Converts the failed id to a name of the form package:id/entry, so the exception reports the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
