/*
 * Holds typed handles for an inflated mark_layout tree: a ConstraintLayout root, two ImageViews
 * and a TextView. The inflate overloads produce the root view and hand it to bind. bind resolves
 * each child by id and either returns the holder or throws with the resource name of the first
 * child not found. The root is exposed twice, through getRoot and through leftView.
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

public final class MarkLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it from the root itself, not from a child lookup, so
   * anything done to it applies to the whole layout.
   */
  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final ImageView markButton;

  @NonNull
  public final TextView markText;

  @NonNull
  public final ImageView unmarkButton;

  private MarkLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout leftView,
      @NonNull ImageView markButton, @NonNull TextView markText, @NonNull ImageView unmarkButton) {
    this.rootView = rootView;
    this.leftView = leftView;
    this.markButton = markButton;
    this.markText = markText;
    this.unmarkButton = unmarkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so that inflate returns the inflated root. When
    // attaching, addView adds it afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.mark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // leftView needs no lookup, so it can never be the reported missing id. A root that is not a
      // ConstraintLayout fails this cast before any child is checked.
      ConstraintLayout leftView = (ConstraintLayout) rootView;

      id = R.id.mark_button;
      ImageView markButton = ViewBindings.findChildViewById(rootView, id);
      if (markButton == null) {
        break missingId;
      }

      id = R.id.mark_text;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.unmark_button;
      ImageView unmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (unmarkButton == null) {
        break missingId;
      }

      return new MarkLayoutBinding((ConstraintLayout) rootView, leftView, markButton, markText,
          unmarkButton);
    }
    // Reached only by a break, with id set to the lookup that failed. For example, if only
    // mark_text is missing, mark_button was found first, so the message carries mark_text's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
