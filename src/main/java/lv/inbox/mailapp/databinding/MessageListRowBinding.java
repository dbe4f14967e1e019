/*
 * Binds the message_list_row layout, which is inflated straight into a caller-given parent rather
 * than returned as a detached root. inflate attaches the layout to the parent and then binds
 * against the parent itself, so getRoot returns that parent. bind resolves seven required children
 * by ID in a fixed order. It throws a NullPointerException naming the first child that is missing.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MessageListRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView flagImportant;

  @NonNull
  public final ImageView messageFlag;

  @NonNull
  public final ImageView messageListItemAttachemt;

  @NonNull
  public final CheckBox messageSelectedCheckbox;

  @NonNull
  public final TextView testDate;

  @NonNull
  public final TextView textFrom;

  @NonNull
  public final TextView textSubject;

  private MessageListRowBinding(@NonNull View rootView, @NonNull ImageView flagImportant,
      @NonNull ImageView messageFlag, @NonNull ImageView messageListItemAttachemt,
      @NonNull CheckBox messageSelectedCheckbox, @NonNull TextView testDate,
      @NonNull TextView textFrom, @NonNull TextView textSubject) {
    this.rootView = rootView;
    this.flagImportant = flagImportant;
    this.messageFlag = messageFlag;
    this.messageListItemAttachemt = messageListItemAttachemt;
    this.messageSelectedCheckbox = messageSelectedCheckbox;
    this.testDate = testDate;
    this.textFrom = textFrom;
    this.textSubject = textSubject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated layout to it. That is
    // why bind is then given parent and searches its descendants.
    inflater.inflate(R.layout.message_list_row, parent);
    return bind(parent);
  }

  @NonNull
  public static MessageListRowBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break from this labelled block carries the
    // ID of the missing child to the error below.
    missingId: {
      id = R.id.flag_important;
      ImageView flagImportant = ViewBindings.findChildViewById(rootView, id);
      if (flagImportant == null) {
        break missingId;
      }

      id = R.id.message_flag;
      ImageView messageFlag = ViewBindings.findChildViewById(rootView, id);
      if (messageFlag == null) {
        break missingId;
      }

      id = R.id.message_list_item_attachemt;
      ImageView messageListItemAttachemt = ViewBindings.findChildViewById(rootView, id);
      if (messageListItemAttachemt == null) {
        break missingId;
      }

      id = R.id.message_selected_checkbox;
      CheckBox messageSelectedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (messageSelectedCheckbox == null) {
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

      // rootView is stored uncast, so any view whose descendants include these seven children can
      // be bound.
      return new MessageListRowBinding(rootView, flagImportant, messageFlag, messageListItemAttachemt,
          messageSelectedCheckbox, testDate, textFrom, textSubject);
    }
    // Only a break reaches this point. The resource name makes the message identify which child
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
