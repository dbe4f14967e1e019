/*
 * Binds the message_list_item_relative layout, whose root is a SwipeLayout and which needs no
 * child lookups. bind only checks for null and casts the root, so getRoot and swipeLayout return
 * the same view.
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

public final class MessageListItemRelativeBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final SwipeLayout swipeLayout;

  private MessageListItemRelativeBinding(@NonNull SwipeLayout rootView,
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
  public static MessageListItemRelativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemRelativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while attaching happens only on request
    // below; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.message_list_item_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemRelativeBinding bind(@NonNull View rootView) {
    // Fails early with a message naming the argument. A root of any other type fails at the cast
    // below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SwipeLayout swipeLayout = (SwipeLayout) rootView;

    return new MessageListItemRelativeBinding((SwipeLayout) rootView, swipeLayout);
  }
}
