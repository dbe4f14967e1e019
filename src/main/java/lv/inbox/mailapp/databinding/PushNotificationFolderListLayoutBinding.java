/*
 * Holds typed references to one row of the push_notification_folder_list_layout: a check box and a
 * folder name text view under a ConstraintLayout root. inflate builds the row and hands it to
 * bind. bind finds both views by id below the root and throws with the name of the first one
 * absent.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
public final class PushNotificationFolderListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox folderChoseCheckBox;

  @NonNull
  public final TextView folderNameTextView;

  private PushNotificationFolderListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox folderChoseCheckBox, @NonNull TextView folderNameTextView) {
    this.rootView = rootView;
    this.folderChoseCheckBox = folderChoseCheckBox;
    this.folderNameTextView = folderNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationFolderListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the row's root gets no parent-derived layout params and stays detached, for a
    // caller to add later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushNotificationFolderListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params for the row's root. Attaching happens
    // separately so that bind still receives the row's own root rather than the parent.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.push_notification_folder_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationFolderListLayoutBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // The check box is looked up before the name view, so if both are absent the error names the
    // check box id.
    missingId: {
      id = R.id.folder_chose_checkBox;
      CheckBox folderChoseCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (folderChoseCheckBox == null) {
        break missingId;
      }

      id = R.id.folder_name_textView;
      TextView folderNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTextView == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the bound view's root is not a
      // ConstraintLayout, even when both children were found.
      return new PushNotificationFolderListLayoutBinding((ConstraintLayout) rootView,
          folderChoseCheckBox, folderNameTextView);
    }
    // Reached only after a break, so id is one of the two ids set above and resolves to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
