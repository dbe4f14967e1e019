/*
 * Binds the message_list_item_c row, a ConstraintLayout root with avatar, clickable zone, flag
 * icons, an attachment icon, a nested RecyclerView of labels and sender, subject and date text, to
 * typed fields. Both inflate overloads end in bind. bind looks up nine children in a fixed order
 * and returns a fully filled binding, or throws naming the first missing id. This row has no
 * checkbox; the separate message_list_item_c_checkbox binding holds one.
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

public final class MessageListItemCBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * An ImageView found by id clickable_zone, bound like the other icons and required to exist.
   */
  @NonNull
  public final ImageView clickableZone;

  @NonNull
  public final ImageView flagImportant;

  /**
   * A nested RecyclerView inside the row; it is required, so a layout without label_list makes
   * bind throw.
   */
  @NonNull
  public final RecyclerView labelList;

  @NonNull
  public final ImageView messageFlag;

  /**
   * Same object as the root, taken by cast rather than lookup.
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

  private MessageListItemCBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView clickableZone, @NonNull ImageView flagImportant,
      @NonNull RecyclerView labelList, @NonNull ImageView messageFlag,
      @NonNull ConstraintLayout messageListItem, @NonNull ImageView messageListItemAttachemt,
      @NonNull TextView testDate, @NonNull TextView textFrom, @NonNull TextView textSubject) {
    this.rootView = rootView;
    this.avatar = avatar;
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
  public static MessageListItemCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the ConstraintLayout root and not the parent.
    View root = inflater.inflate(R.layout.message_list_item_c, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemCBinding bind(@NonNull View rootView) {
    // The last looked-up id names the missing view in the exception.
    int id;
    // Lookup order sets which id is reported: if both avatar and label_list were absent, only
    // avatar would be named, because the first null breaks out.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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
      // findChildViewById returns null on no match; a view of another class under this id fails
      // the typed assignment with ClassCastException.
      RecyclerView labelList = ViewBindings.findChildViewById(rootView, id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.message_flag;
      ImageView messageFlag = ViewBindings.findChildViewById(rootView, id);
      if (messageFlag == null) {
        break missingId;
      }

      // Runs only after five lookups succeed. A root that is not a ConstraintLayout then throws
      // ClassCastException instead of the missing-view error.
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

      // All nine lookups passed, so every field can be declared non-null.
      return new MessageListItemCBinding((ConstraintLayout) rootView, avatar, clickableZone,
          flagImportant, labelList, messageFlag, messageListItem, messageListItemAttachemt,
          testDate, textFrom, textSubject);
    }
    // For example, a missing label list yields lv.inbox.mailapp:id/label_list in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
