package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * A view binding class for the folder_list_item layout file.
 *
 * Provides access to all views with IDs under the root view, stored in the following fields:
 * {@link #divider1}, {@link #divider2}, {@link #folderIcon}, {@link #folderName},
 * {@link #notificationOff}, {@link #recentCount}, {@link #unreadCount}.
 */
public final class FolderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final ImageView notificationOff;

  @NonNull
  public final TextView recentCount;

  @NonNull
  public final TextView unreadCount;

  private FolderListItemBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull ImageView folderIcon, @NonNull TextView folderName,
      @NonNull ImageView notificationOff, @NonNull TextView recentCount,
      @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.folderIcon = folderIcon;
    this.folderName = folderName;
    this.notificationOff = notificationOff;
    this.recentCount = recentCount;
    this.unreadCount = unreadCount;
  }

  /**
   * Constructs a binding for the layout file folder_list_item as a {@link ViewBinding}.
   *
   * Provides access to the root view as well as widgets.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @return A new instance of the FolderListItemBinding class.
   */
  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it to the given parent.
   *
   * @param inflater The inflater used to inflate the new binding's view.
   * @param parent The optional parent for the new binding's attached view.
   * @param attachToParent True to attach the newly inflated view to the parent.
   * @return A new instance of the FolderListItemBinding class.
   */
  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params are used; attaching is manual.
    View root = inflater.inflate(R.layout.folder_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the ViewBinding to the provided root view.
   *
   * @param rootView The root view of the ViewBinding.
   * @return An instance of the FolderListItemBinding class bound to the provided root view.
   */
  @NonNull
  public static FolderListItemBinding bind(@NonNull View rootView) {
    int id;
    // Seven views are checked in field order; the first one missing stops the search, leaving id
    // on that view's ID.
    id = R.id.divider1;
    // The dividers are kept as plain View, so no cast is applied and any view type is accepted.
    View divider1 = ViewBindings.findChildViewById(rootView, id);
    if (divider1 != null) {
      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 != null) {
        id = R.id.folder_icon;
        ImageView folderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (folderIcon != null) {
          id = R.id.folder_name;
          TextView folderName = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (folderName != null) {
            id = R.id.notification_off;
            ImageView notificationOff = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (notificationOff != null) {
              id = R.id.recent_count;
              TextView recentCount = (TextView) ViewBindings.findChildViewById(rootView, id);
              if (recentCount != null) {
                id = R.id.unread_count;
                TextView unreadCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (unreadCount != null) {
                  // The root must be a LinearLayout or this cast throws.
                  return new FolderListItemBinding((LinearLayout) rootView, divider1, divider2,
                      folderIcon, folderName, notificationOff, recentCount, unreadCount);
                }
              }
            }
          }
        }
      }
    }
    // Only one missing view is reported even if several are absent, e.g. folder_icon when both
    // dividers are found but the icon is not.
    String missingResourceNames = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceNames));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
