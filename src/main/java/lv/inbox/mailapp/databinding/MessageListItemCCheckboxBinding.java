/*
 * Wraps the message_list_item_c_checkbox layout, whose root is a single CheckBox, for use by the
 * caller. inflate builds it and passes the root to bind. bind checks for null and casts the root.
 * messageSelectedCheckbox and the private root are the same CheckBox.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import lv.inbox.mailapp.R;

public final class MessageListItemCCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * Same object as the root; there are no child views to look up.
   */
  @NonNull
  public final CheckBox messageSelectedCheckbox;

  private MessageListItemCCheckboxBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox messageSelectedCheckbox) {
    this.rootView = rootView;
    this.messageSelectedCheckbox = messageSelectedCheckbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemCCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemCCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the CheckBox itself rather than the parent.
    View root = inflater.inflate(R.layout.message_list_item_c_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemCCheckboxBinding bind(@NonNull View rootView) {
    // Without child lookups, only this explicit check stops a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a CheckBox throws ClassCastException here.
    CheckBox messageSelectedCheckbox = (CheckBox) rootView;

    return new MessageListItemCCheckboxBinding((CheckBox) rootView, messageSelectedCheckbox);
  }
}
