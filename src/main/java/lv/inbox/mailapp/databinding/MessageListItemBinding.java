/*
 * Binds the message_list_item row, a RelativeLayout root holding an avatar, flag icons, an
 * attachment icon, a selection checkbox and sender, subject and date text, to typed fields. Both
 * inflate overloads end in bind. bind finds nine children in a fixed order and either returns a
 * fully filled binding or throws naming the first id it could not find. The row container field
 * and the private root are the same RelativeLayout.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MessageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView flagImportant;

  @NonNull
  public final ImageView messageFlag;

  /**
   * Not a child lookup: it is the root itself, cast in bind.
   */
  @NonNull
  public final RelativeLayout messageListItem;

  /**
   * The field and id spellings match the layout's id, so renaming one without the other breaks the
   * lookup.
   */
  @NonNull
  public final ImageView messageListItemAttachemt;

  @NonNull
  public final CheckBox messageSelectedCheckbox;

  /**
   * Holds the view with id testDate, one of three TextViews set per row alongside textFrom and
   * textSubject.
   */
  @NonNull
  public final TextView testDate;

  @NonNull
  public final TextView textFrom;

  @NonNull
  public final TextView textSubject;

  @NonNull
  public final LinearLayout textSubjectLayout;

  private MessageListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView flagImportant, @NonNull ImageView messageFlag,
      @NonNull RelativeLayout messageListItem, @NonNull ImageView messageListItemAttachemt,
      @NonNull CheckBox messageSelectedCheckbox, @NonNull TextView testDate,
      @NonNull TextView textFrom, @NonNull TextView textSubject,
      @NonNull LinearLayout textSubjectLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.flagImportant = flagImportant;
    this.messageFlag = messageFlag;
    this.messageListItem = messageListItem;
    this.messageListItemAttachemt = messageListItemAttachemt;
    this.messageSelectedCheckbox = messageSelectedCheckbox;
    this.testDate = testDate;
    this.textFrom = textFrom;
    this.textSubject = textSubject;
    this.textSubjectLayout = textSubjectLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached first, so that bind sees the row root; the parent is used only for layout
    // params.
    View root = inflater.inflate(R.layout.message_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemBinding bind(@NonNull View rootView) {
    // The last looked-up id names the missing view in the exception.
    int id;
    // Each step stores the id before its lookup. When a child is missing, the break leaves id
    // pointing at that child, and the message below names it.
    missingId: {
      id = R.id.avatar;
      // findChildViewById looks below the root and returns null when no descendant has this id. It
      // does not check the root itself.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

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

      // Placed between lookups, this cast still runs only if the first three children were found.
      // A wrong root type then throws ClassCastException, not the missing-view error.
      RelativeLayout messageListItem = (RelativeLayout) rootView;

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

      id = R.id.textSubjectLayout;
      LinearLayout textSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (textSubjectLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded, so every field is non-null as declared.
      return new MessageListItemBinding((RelativeLayout) rootView, avatar, flagImportant,
          messageFlag, messageListItem, messageListItemAttachemt, messageSelectedCheckbox, testDate,
          textFrom, textSubject, textSubjectLayout);
    }
    // For example, a layout without the checkbox would give
    // lv.inbox.mailapp:id/message_selected_checkbox in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
