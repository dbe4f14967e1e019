/*
 * Wraps the views of the message_list_item_compact_c layout so callers reach each child through a
 * typed field instead of repeated lookups. The inflate overloads create the layout and hand its
 * root to bind. bind resolves every required child by ID and builds the binding through the
 * private constructor. If any child cannot be found, construction stops with a
 * NullPointerException naming that resource, so a binding that exists has all of its fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MessageListItemCompactCBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkboxOverlay;

  @NonNull
  public final ImageView clickableZone;

  @NonNull
  public final ImageView flagImportant;

  @NonNull
  public final RecyclerView labelList;

  @NonNull
  public final ImageView messageFlag;

  /**
   * This is the same object as the root returned by getRoot, because bind fills it by casting the
   * root view rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout messageListItem;

  @NonNull
  public final ImageView messageListItemAttachemt;

  @NonNull
  public final TextView testDate;

  @NonNull
  public final TextView textFrom;

  @NonNull
  public final TextView textSubject;

  private MessageListItemCompactCBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkboxOverlay, @NonNull ImageView clickableZone,
      @NonNull ImageView flagImportant, @NonNull RecyclerView labelList,
      @NonNull ImageView messageFlag, @NonNull ConstraintLayout messageListItem,
      @NonNull ImageView messageListItemAttachemt, @NonNull TextView testDate,
      @NonNull TextView textFrom, @NonNull TextView textSubject) {
    this.rootView = rootView;
    this.checkboxOverlay = checkboxOverlay;
    this.clickableZone = clickableZone;
    this.flagImportant = flagImportant;
    this.labelList = labelList;
    this.messageFlag = messageFlag;
    this.messageListItem = messageListItem;
    this.messageListItemAttachemt = messageListItemAttachemt;
    this.testDate = testDate;
    this.textFrom = textFrom;
    this.textSubject = textSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemCompactCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemCompactCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attaching
    // is left to the next step. When attachToParent is true the parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.message_list_item_compact_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemCompactCBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_overlay;
      ImageView checkboxOverlay = ViewBindings.findChildViewById(rootView, id);
      if (checkboxOverlay == null) {
        break missingId;
      }

      id = R.id.clickable_zone;
      ImageView clickableZone = ViewBindings.findChildViewById(rootView, id);
      if (clickableZone == null) {
        break missingId;
      }

      id = R.id.flag_important;
      ImageView flagImportant = ViewBindings.findChildViewById(rootView, id);
      if (flagImportant == null) {
        break missingId;
      }

      id = R.id.label_list;
      RecyclerView labelList = ViewBindings.findChildViewById(rootView, id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.message_flag;
      ImageView messageFlag = ViewBindings.findChildViewById(rootView, id);
      if (messageFlag == null) {
        break missingId;
      }

      // The root itself serves as the messageListItem view, so this step has no ID check. A root
      // that is not a ConstraintLayout fails here with a ClassCastException instead of the
      // missing-view error.
      ConstraintLayout messageListItem = (ConstraintLayout) rootView;

      id = R.id.message_list_item_attachemt;
      ImageView messageListItemAttachemt = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemAttachemt == null) {
        break missingId;
      }

      id = R.id.testDate;
      TextView testDate = ViewBindings.findChildViewById(rootView, id);
      if (testDate == null) {
        break missingId;
      }

      id = R.id.textFrom;
      TextView textFrom = ViewBindings.findChildViewById(rootView, id);
      if (textFrom == null) {
        break missingId;
      }

      id = R.id.textSubject;
      TextView textSubject = ViewBindings.findChildViewById(rootView, id);
      if (textSubject == null) {
        break missingId;
      }

      return new MessageListItemCompactCBinding((ConstraintLayout) rootView, checkboxOverlay,
          clickableZone, flagImportant, labelList, messageFlag, messageListItem,
          messageListItemAttachemt, testDate, textFrom, textSubject);
    }
    // Only a break reaches this point. The stored ID is turned into its resource name so the
    // exception message says which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
