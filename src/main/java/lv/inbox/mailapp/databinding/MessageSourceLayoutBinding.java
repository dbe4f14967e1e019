/*
 * Binds message_source_layout, a LinearLayout root holding a TextView and a ScrollView. inflate
 * builds the layout and hands its root to bind. bind finds both children by ID and throws a
 * NullPointerException naming the first missing one.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MessageSourceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageSource;

  @NonNull
  public final ScrollView scrollView;

  private MessageSourceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageSource, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.messageSource = messageSource;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSourceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSourceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but the root is attached only when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.message_source_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSourceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each ID goes into id before its lookup. message_source is searched first, so if both
    // children are absent only message_source is reported.
    missingId: {
      id = R.id.message_source;
      // ViewBindings.findChildViewById searches within the root's children, so the match need not
      // be a direct child of the root.
      TextView messageSource = ViewBindings.findChildViewById(rootView, id);
      if (messageSource == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed.
      return new MessageSourceLayoutBinding((LinearLayout) rootView, messageSource, scrollView);
    }
    // Only a break reaches this point; the resource name of the failing ID becomes part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
