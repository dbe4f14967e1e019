/*
 * Wraps the message_list_item_compact layout, whose root is a SwipeLayout from the ru.rambler
 * swipe library. inflate builds the tree and passes it to bind. bind checks for null, casts the
 * root, and stores it in both the private root and swipeLayout. No child views are bound.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import lv.inbox.mailapp.R;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public final class MessageListItemCompactBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * Same object as the root, exposed under a public name.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  private MessageListItemCompactBinding(@NonNull SwipeLayout rootView,
      @NonNull SwipeLayout swipeLayout) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the SwipeLayout root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.message_list_item_compact, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemCompactBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    SwipeLayout swipeLayout = (SwipeLayout) rootView;

    return new MessageListItemCompactBinding((SwipeLayout) rootView, swipeLayout);
  }
}
