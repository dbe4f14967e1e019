/*
 * Binds the message_queue_item_layout view, a RelativeLayout root with four TextViews, a
 * ProgressBar and a LinearLayout as required children. inflate creates the layout, and bind finds
 * all six children by ID before building the binding through the private constructor. A missing
 * child ends bind with a NullPointerException naming its resource, so every field of a returned
 * binding is set.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MessageQueueItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lastError;

  @NonNull
  public final TextView lastTryDate;

  /**
   * The lookup result is assigned as a ProgressBar, so the view with this ID must be a ProgressBar
   * or one of its subclasses. Otherwise bind fails with a ClassCastException.
   */
  @NonNull
  public final ProgressBar statusIcon;

  @NonNull
  public final TextView subject;

  @NonNull
  public final LinearLayout textSubjectLayout;

  @NonNull
  public final TextView toEmails;

  private MessageQueueItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lastError, @NonNull TextView lastTryDate,
      @NonNull ProgressBar statusIcon, @NonNull TextView subject,
      @NonNull LinearLayout textSubjectLayout, @NonNull TextView toEmails) {
    this.rootView = rootView;
    this.lastError = lastError;
    this.lastTryDate = lastTryDate;
    this.statusIcon = statusIcon;
    this.subject = subject;
    this.textSubjectLayout = textSubjectLayout;
    this.toEmails = toEmails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageQueueItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageQueueItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Attaching happens below when requested and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.message_queue_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageQueueItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order with id set before each one, so a break from this block
    // leaves id on the first child not found.
    missingId: {
      id = R.id.last_error;
      TextView lastError = ViewBindings.findChildViewById(rootView, id);
      if (lastError == null) {
        break missingId;
      }

      id = R.id.last_try_date;
      TextView lastTryDate = ViewBindings.findChildViewById(rootView, id);
      if (lastTryDate == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ProgressBar statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.textSubjectLayout;
      LinearLayout textSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (textSubjectLayout == null) {
        break missingId;
      }

      id = R.id.to_emails;
      TextView toEmails = ViewBindings.findChildViewById(rootView, id);
      if (toEmails == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed. A root of the wrong type
      // therefore gives a ClassCastException rather than the missing-view error.
      return new MessageQueueItemLayoutBinding((RelativeLayout) rootView, lastError, lastTryDate,
          statusIcon, subject, textSubjectLayout, toEmails);
    }
    // Converts the recorded ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
