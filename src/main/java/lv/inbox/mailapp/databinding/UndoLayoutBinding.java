/*
 * Holds typed references to the undo_layout: a delete image view and a text view, both found by
 * id, plus the ConstraintLayout root, which the rightView field also refers to. bind checks the
 * delete view first and the text view second, throwing with the name of the first one missing.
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

/**
 * An immutable set of references to the {@link View} objects for this layout.
 */
public final class UndoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  /**
   * The root itself, the same object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rightView;

  @NonNull
  public final TextView textView2;

  private UndoLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ConstraintLayout rightView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.rightView = rightView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UndoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UndoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is separate so bind receives the layout's own
    // root rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.undo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UndoLayoutBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Set from the root by a cast between the two lookups. It does not change id, so a later
      // break still reports textView2.
      ConstraintLayout rightView = (ConstraintLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // rootView and rightView receive the same ConstraintLayout instance.
      return new UndoLayoutBinding((ConstraintLayout) rootView, deleteButton, rightView, textView2);
    }
    // id is delete_button or textView2 here, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
