package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the delete_account_layout layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the {@link #title} field.
 */
public final class DeleteAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private DeleteAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  /**
   * Constructs a binding for the layout file delete_account_layout as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the DeleteAccountLayoutBinding class.
   */
  @NonNull
  public static DeleteAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the DeleteAccountLayoutBinding class.
   */
  @NonNull
  public static DeleteAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the view is created with the parent's layout
    // params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.delete_account_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here; callers that attach must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the DeleteAccountLayoutBinding class bound to the provided root view.
   */
  @NonNull
  public static DeleteAccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Looks up the framework's android.R.id.title, not an app ID, so the layout must use that
    // system ID for the title view.
    id = android.R.id.title;
    TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (title != null) {
      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DeleteAccountLayoutBinding((ConstraintLayout) rootView, title);
    }
    // Only one view is looked up, so the error always names the framework title ID.
    String missingResourceNames = rootView.getResources().getResourceName(android.R.id.title);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
