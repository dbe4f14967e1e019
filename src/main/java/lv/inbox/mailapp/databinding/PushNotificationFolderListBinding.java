/*
 * Holds typed references to the views of the push_notification_folder_list layout: a continue
 * button, a folder list, two text views, a progress bar and two plain views under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks up each view by id under
 * the root and builds the object only once all seven are found; otherwise it throws, naming the
 * first id it could not find. Fields are final and set once in the private constructor, so a
 * binding keeps pointing at the same view tree.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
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
public final class PushNotificationFolderListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ListView folderList;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectInfoTextView;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewUp;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so none of the public
   * fields is null.
   */
  private PushNotificationFolderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull ListView folderList,
      @NonNull TextView notificationTextView, @NonNull ProgressBar progressBar,
      @NonNull TextView selectInfoTextView, @NonNull View viewBottom, @NonNull View viewUp) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.folderList = folderList;
    this.notificationTextView = notificationTextView;
    this.progressBar = progressBar;
    this.selectInfoTextView = selectInfoTextView;
    this.viewBottom = viewBottom;
    this.viewUp = viewUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationFolderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushNotificationFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // while returning the layout's own root rather than the parent. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.push_notification_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationFolderListBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the id of the view that was not found.
    int id;
    // Lookups run in field order. The first one that returns null breaks out with id still set to
    // that view's id, and the later views are never searched.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.folder_list;
      ListView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.notification_textView;
      TextView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_info_textView;
      TextView selectInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectInfoTextView == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewUp;
      View viewUp = ViewBindings.findChildViewById(rootView, id);
      if (viewUp == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new PushNotificationFolderListBinding((ConstraintLayout) rootView, continueButton,
          folderList, notificationTextView, progressBar, selectInfoTextView, viewBottom, viewUp);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/folder_list when the list is absent, so the message names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
