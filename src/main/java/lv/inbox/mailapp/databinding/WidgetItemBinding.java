/*
 * Holds typed references to the views of the widget_item layout so callers can reach them without
 * repeated lookups. Both inflate overloads inflate R.layout.widget_item and pass the root to bind.
 * bind looks up seven children by id in a fixed order and only then calls the private constructor,
 * so every field is set once it returns. If a child is missing, bind throws and names the first id
 * not found. The root RelativeLayout is stored twice, as rootView and as widgetItem.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class WidgetItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView flagImportant;

  @NonNull
  public final ImageView messageFlag;

  @NonNull
  public final ImageView messageListItemAttachemt;

  @NonNull
  public final TextView testDate;

  @NonNull
  public final TextView textFrom;

  @NonNull
  public final TextView textSubject;

  @NonNull
  public final LinearLayout textSubjectLayout;

  /**
   * This is the same object as rootView, taken by casting the root in bind rather than by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout widgetItem;

  private WidgetItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView flagImportant,
      @NonNull ImageView messageFlag, @NonNull ImageView messageListItemAttachemt,
      @NonNull TextView testDate, @NonNull TextView textFrom, @NonNull TextView textSubject,
      @NonNull LinearLayout textSubjectLayout, @NonNull RelativeLayout widgetItem) {
    this.rootView = rootView;
    this.flagImportant = flagImportant;
    this.messageFlag = messageFlag;
    this.messageListItemAttachemt = messageListItemAttachemt;
    this.testDate = testDate;
    this.textFrom = textFrom;
    this.textSubject = textSubject;
    this.textSubjectLayout = textSubjectLayout;
    this.widgetItem = widgetItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned view has no parent and the caller must add
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so it supplies layout parameters but the view is not
    // attached here; attaching is left to addView below. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block to one shared throw. id always holds
    // the id of the latest lookup, so the message names the first missing view. For example, if
    // flag_important and message_flag are found but message_list_item_attachemt is not, id equals
    // R.id.message_list_item_attachemt when the break happens.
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

      // No lookup is done for this one because it is the root itself. rootView must therefore be a
      // RelativeLayout, or this cast throws ClassCastException.
      RelativeLayout widgetItem = (RelativeLayout) rootView;

      return new WidgetItemBinding((RelativeLayout) rootView, flagImportant, messageFlag,
          messageListItemAttachemt, testDate, textFrom, textSubject, textSubjectLayout, widgetItem);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
