/*
 * Binds the folderlist_linear_layout_fragment layout, whose LinearLayout root holds one
 * FrameLayout reached as folderListFrame. Callers either inflate the layout here or pass an
 * existing root to bind. bind requires the folder_list_frame child and throws NullPointerException
 * with its resource name when it is missing.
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

public final class FolderlistLinearLayoutFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout folderListFrame;

  private FolderlistLinearLayoutFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout folderListFrame) {
    this.rootView = rootView;
    this.folderListFrame = folderListFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderlistLinearLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderlistLinearLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned root as the layout's own view; attaching is
    // done separately so bind never sees the parent.
    View root = inflater.inflate(R.layout.folderlist_linear_layout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderlistLinearLayoutFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches the root's children, so a FrameLayout with this id that sits
      // only outside rootView is not found and leads to the exception below.
      id = R.id.folder_list_frame;
      FrameLayout folderListFrame = ViewBindings.findChildViewById(rootView, id);
      if (folderListFrame == null) {
        break missingId;
      }

      return new FolderlistLinearLayoutFragmentBinding((LinearLayout) rootView, folderListFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
