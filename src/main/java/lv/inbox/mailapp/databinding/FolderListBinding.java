package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the folder_list layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #listView}, {@link #swipeToRefresh}.
 */
public final class FolderListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FolderListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView listView,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.listView = listView;
    this.swipeToRefresh = swipeToRefresh;
  }

  /**
   * Constructs a binding for the layout file folder_list as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the FolderListBinding class.
   */
  @NonNull
  public static FolderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the FolderListBinding class.
   */
  @NonNull
  public static FolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply; it is added below only on request.
    View root = inflater.inflate(R.layout.folder_list, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the FolderListBinding class bound to the provided root view.
   */
  @NonNull
  public static FolderListBinding bind(@NonNull View rootView) {
    int id;
    // listView is the only view looked up by ID; swipeToRefresh comes from the root itself.
    id = R.id.listView;
    RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (listView == null) {
      // Reached only when listView is missing, so the message always names that ID.
      String missingResourceNames = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
    }

    // The root view itself is the swipe-to-refresh layout
    return new FolderListBinding((SwipeRefreshLayout) rootView, listView,
            (SwipeRefreshLayout) rootView);
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
