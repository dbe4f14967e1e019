/*
 * Keeps the views of the folder_list_layout layout in typed fields so callers avoid repeated
 * lookups. Either inflate overload inflates the layout and passes its root to bind. bind looks up
 * each required child by id, takes the root itself as the drawer layout, and builds the holder
 * through the private constructor. If any view is absent, bind throws a NullPointerException
 * naming the first missing id, so a layout that drops one of these views fails at bind time rather
 * than later.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class FolderListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout drawerFolderList;

  @NonNull
  public final View firstDivider;

  /**
   * Refers to the same object as the root: bind fills it by casting rootView instead of looking up
   * an id, so this field can never cause a missing-id failure.
   */
  @NonNull
  public final LinearLayout leftDrawerLayout;

  @NonNull
  public final Spinner userSelector;

  private FolderListLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName,
      @NonNull ImageView avatar, @NonNull FrameLayout drawerFolderList,
      @NonNull View firstDivider, @NonNull LinearLayout leftDrawerLayout,
      @NonNull Spinner userSelector) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.avatar = avatar;
    this.drawerFolderList = drawerFolderList;
    this.firstDivider = firstDivider;
    this.leftDrawerLayout = leftDrawerLayout;
    this.userSelector = userSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false and added afterwards, so bind receives the
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.folder_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still holds the id that
      // was not found. The code after the block turns that id into the exception message.
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.drawer_folder_list;
      FrameLayout drawerFolderList = ViewBindings.findChildViewById(rootView, id);
      if (drawerFolderList == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      LinearLayout leftDrawerLayout = (LinearLayout) rootView;

      id = R.id.user_selector;
      Spinner userSelector = ViewBindings.findChildViewById(rootView, id);
      if (userSelector == null) {
        break missingId;
      }

      return new FolderListLayoutBinding((LinearLayout) rootView, accountName, avatar,
          drawerFolderList, firstDivider, leftDrawerLayout, userSelector);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
