package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the empty_list layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the {@link #emptyList}
 * field.
 */
public final class EmptyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyList;

  private EmptyListBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyList) {
    this.rootView = rootView;
    this.emptyList = emptyList;
  }

  /**
   * Constructs a binding for the layout file empty_list as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the EmptyListBinding class.
   */
  @NonNull
  public static EmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the EmptyListBinding class.
   */
  @NonNull
  public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params are applied; attaching is done by hand.
    View root = inflater.inflate(R.layout.empty_list, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the EmptyListBinding class bound to the provided root view.
   */
  @NonNull
  public static EmptyListBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.empty_list;
    TextView emptyList = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (emptyList != null) {
      // The layout root must be a LinearLayout or this cast throws.
      return new EmptyListBinding((LinearLayout) rootView, emptyList);
    }
    // With a single required view, the message always names empty_list.
    String missingResourceNames = rootView.getResources().getResourceName(R.id.empty_list);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
