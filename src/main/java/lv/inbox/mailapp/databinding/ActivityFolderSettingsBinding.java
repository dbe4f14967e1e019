/*
 * Binds the activity_folder_settings layout to typed fields. inflate creates the views, adds them
 * to a parent only when asked, and hands the tree to bind, which looks up the folder settings
 * frame and wraps it with the root. Calling bind directly suits a tree inflated by other code. A
 * root that is not a LinearLayout fails the cast, and an absent frame raises a
 * NullPointerException naming its ID.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class ActivityFolderSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout folderSettingsFragment;

  /**
   * Refers to the root view itself, not a separate child, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final LinearLayout frameContainer;

  private ActivityFolderSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout folderSettingsFragment, @NonNull LinearLayout frameContainer) {
    this.rootView = rootView;
    this.folderSettingsFragment = folderSettingsFragment;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFolderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFolderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_folder_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFolderSettingsBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was missing; id holds its ID.
    int id;
    missingId: {
      id = R.id.folder_settings_fragment;
      FrameLayout folderSettingsFragment = ViewBindings.findChildViewById(rootView, id);
      if (folderSettingsFragment == null) {
        break missingId;
      }

      // No lookup here because the root is the container. The cast throws ClassCastException if
      // the layout's top element is of another type.
      LinearLayout frameContainer = (LinearLayout) rootView;

      return new ActivityFolderSettingsBinding((LinearLayout) rootView, folderSettingsFragment,
          frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
