package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the filebrowser_layout layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #currentDirectoryTextView}, {@link #fileListView}, {@link #selectCurrentDirectoryButton},
 * {@link #upDirectoryButton}.
 */
public final class FilebrowserLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentDirectoryTextView;

  @NonNull
  public final ListView fileListView;

  @NonNull
  public final Button selectCurrentDirectoryButton;

  @NonNull
  public final Button upDirectoryButton;

  private FilebrowserLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentDirectoryTextView, @NonNull ListView fileListView,
      @NonNull Button selectCurrentDirectoryButton, @NonNull Button upDirectoryButton) {
    this.rootView = rootView;
    this.currentDirectoryTextView = currentDirectoryTextView;
    this.fileListView = fileListView;
    this.selectCurrentDirectoryButton = selectCurrentDirectoryButton;
    this.upDirectoryButton = upDirectoryButton;
  }

  /**
   * Constructs a binding for the layout file filebrowser_layout as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the FilebrowserLayoutBinding class.
   */
  @NonNull
  public static FilebrowserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the FilebrowserLayoutBinding class.
   */
  @NonNull
  public static FilebrowserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params from the parent apply; attaching is optional and done
    // next.
    View root = inflater.inflate(R.layout.filebrowser_layout, parent, false);
    if (attachToParent) {
      // Throws if asked to attach with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the FilebrowserLayoutBinding class bound to the provided root view.
   */
  @NonNull
  public static FilebrowserLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The four views are checked in order; the first missing one ends the search with id set to
    // its ID.
    id = R.id.currentDirectoryTextView;
    TextView currentDirectoryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (currentDirectoryTextView != null) {
      id = R.id.fileListView;
      ListView fileListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (fileListView != null) {
        id = R.id.selectCurrentDirectoryButton;
        Button selectCurrentDirectoryButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (selectCurrentDirectoryButton != null) {
          id = R.id.upDirectoryButton;
          Button upDirectoryButton = (Button) ViewBindings.findChildViewById(rootView, id);
          if (upDirectoryButton != null) {
            // The root must be a LinearLayout for this cast to succeed.
            return new FilebrowserLayoutBinding((LinearLayout) rootView, currentDirectoryTextView,
                fileListView, selectCurrentDirectoryButton, upDirectoryButton);
          }
        }
      }
    }
    // Only the first missing view is reported, e.g. fileListView when the text view exists but the
    // list does not.
    String missingResourceNames = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
