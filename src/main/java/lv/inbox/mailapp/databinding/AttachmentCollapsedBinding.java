/*
 * Binds the attachment_collapsed layout, a LinearLayout root holding one TextView. inflate builds
 * the tree, adds it to parent only when asked and calls bind. bind finds the text view or throws a
 * NullPointerException whose message carries the missing ID's resource name.
 */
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

public final class AttachmentCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers read and update this view directly but cannot replace the
   * reference after bind.
   */
  @NonNull
  public final TextView attachmentListCollapsed;

  private AttachmentCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentListCollapsed) {
    this.rootView = rootView;
    this.attachmentListCollapsed = attachmentListCollapsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching. The manual addView below gives the same result
    // while still letting parent supply layout params.
    View root = inflater.inflate(R.layout.attachment_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentCollapsedBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was missing; id holds its ID.
    int id;
    missingId: {
      id = R.id.attachment_list_collapsed;
      TextView attachmentListCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (attachmentListCollapsed == null) {
        break missingId;
      }

      return new AttachmentCollapsedBinding((LinearLayout) rootView, attachmentListCollapsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
