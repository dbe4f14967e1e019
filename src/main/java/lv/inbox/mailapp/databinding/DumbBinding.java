package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the dumb layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #deleteButton}, {@link #sep}.
 */
public final class DumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView sep;

  private DumbBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView sep) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.sep = sep;
  }

  /**
   * Constructs a binding for the layout file dumb as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the DumbBinding class.
   */
  @NonNull
  public static DumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the DumbBinding class.
   */
  @NonNull
  public static DumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so the parent's layout params apply without adding it yet.
    View root = inflater.inflate(R.layout.dumb, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the DumbBinding class bound to the provided root view.
   */
  @NonNull
  public static DumbBinding bind(@NonNull View rootView) {
    int id;
    // delete_button is checked before sep; if it is missing, id is left on delete_button for the
    // error below.
    id = R.id.delete_button;
    ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (deleteButton != null) {
      id = R.id.sep;
      ImageView sep = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sep != null) {
        // The cast requires the layout's root to be a ConstraintLayout.
        return new DumbBinding((ConstraintLayout) rootView, deleteButton, sep);
      }
    }

    // Reports only the first missing view, since id holds the ID that failed.
    String missingResourceNames = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
