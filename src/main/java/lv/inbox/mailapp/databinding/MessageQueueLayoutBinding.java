/*
 * Binds message_queue_layout, a LinearLayout root holding a TextView and a ListView. inflate
 * builds the layout and bind looks up both children by ID, throwing a NullPointerException that
 * names the first one missing.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MessageQueueLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ListView messageQueueList;

  private MessageQueueLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull ListView messageQueueList) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.messageQueueList = messageQueueList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageQueueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageQueueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters without attaching it. The addView below runs
    // only when attachToParent is true, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.message_queue_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageQueueLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so breaking out of this block tells the error path which
    // ID failed. empty_text is checked first, so if both children are absent only it is reported.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.message_queue_list;
      ListView messageQueueList = ViewBindings.findChildViewById(rootView, id);
      if (messageQueueList == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root that has both children fails with a
      // ClassCastException.
      return new MessageQueueLayoutBinding((LinearLayout) rootView, emptyText, messageQueueList);
    }
    // Only a break reaches this point; the name of the failed ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
