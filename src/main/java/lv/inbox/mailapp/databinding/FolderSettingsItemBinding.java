/*
 * Wraps one row of the folder_settings_item layout, a ConstraintLayout holding an icon and a
 * title. inflate creates the row and passes its root to bind, which looks up the icon and the
 * title by id. The root is exposed twice, through getRoot and folderSettingsItem. A missing icon
 * or title makes bind throw NullPointerException with the id's resource name.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class FolderSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView folderSettingsIcon;

  /**
   * Same object as rootView, filled by a cast in bind rather than an id lookup, so it is present
   * whenever the root is a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout folderSettingsItem;

  @NonNull
  public final TextView folderSettingsTitle;

  private FolderSettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView folderSettingsIcon, @NonNull ConstraintLayout folderSettingsItem,
      @NonNull TextView folderSettingsTitle) {
    this.rootView = rootView;
    this.folderSettingsIcon = folderSettingsIcon;
    this.folderSettingsItem = folderSettingsItem;
    this.folderSettingsTitle = folderSettingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the row is added to parent after inflation; a null parent in that
    // case makes addView throw.
    View root = inflater.inflate(R.layout.folder_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderSettingsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in declaration order, so if both views are missing the message names
      // folder_settings_icon, the first one checked.
      id = R.id.folder_settings_icon;
      ImageView folderSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderSettingsIcon == null) {
        break missingId;
      }

      // No lookup and no break here; a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-id exception.
      ConstraintLayout folderSettingsItem = (ConstraintLayout) rootView;

      id = R.id.folder_settings_title;
      TextView folderSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderSettingsTitle == null) {
        break missingId;
      }

      return new FolderSettingsItemBinding((ConstraintLayout) rootView, folderSettingsIcon,
          folderSettingsItem, folderSettingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
