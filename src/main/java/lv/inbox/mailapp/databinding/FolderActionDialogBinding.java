package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the folder_action_dialog layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #folderNameEditText}, {@link #welcomeToTextView}.
 */
public final class FolderActionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText folderNameEditText;

  @NonNull
  public final TextView welcomeToTextView;

  private FolderActionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText folderNameEditText, @NonNull TextView welcomeToTextView) {
    this.rootView = rootView;
    this.folderNameEditText = folderNameEditText;
    this.welcomeToTextView = welcomeToTextView;
  }

  /**
   * Constructs a binding for the layout file folder_action_dialog as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the FolderActionDialogBinding class.
   */
  @NonNull
  public static FolderActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the FolderActionDialogBinding class.
   */
  @NonNull
  public static FolderActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached to receive the parent's layout params; attaching is handled just below.
    View root = inflater.inflate(R.layout.folder_action_dialog, parent, false);
    if (attachToParent) {
      // A null parent throws here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the FolderActionDialogBinding class bound to the provided root view.
   */
  @NonNull
  public static FolderActionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The edit text is checked before the text view; id keeps the ID of the first one not found.
    id = R.id.folder_name_editText;
    EditText folderNameEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
    if (folderNameEditText != null) {
      id = R.id.welcome_to_textView;
      TextView welcomeToTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (welcomeToTextView != null) {
        // Requires a ConstraintLayout root; otherwise this cast throws.
        return new FolderActionDialogBinding((ConstraintLayout) rootView, folderNameEditText,
            welcomeToTextView);
      }
    }
    // The message names only the first missing view.
    String missingResourceNames = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
