/*
 * Maps the message_attachment_layout tree, a MaterialCardView root with containers, colour strips,
 * a type icon and name and size labels, onto typed fields. Both inflate overloads end in bind.
 * bind checks eight children in a fixed order and stops at the first one missing, throwing with
 * that child's id. Otherwise it returns a binding whose fields all hold non-null views.
 * attachmentCardView and the private root hold the same card object, so callers can style the card
 * through either one.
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

import com.google.android.material.card.MaterialCardView;

import lv.inbox.mailapp.R;

public final class MessageAttachmentLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as the root: bind fills both from the one cast.
   */
  @NonNull
  public final MaterialCardView attachmentCardView;

  @NonNull
  public final RelativeLayout attachmentInfoContainer;

  @NonNull
  public final View attachmentInfoContainerColor;

  @NonNull
  public final LinearLayout attachmentItem;

  @NonNull
  public final ImageView attachmentMime;

  @NonNull
  public final RelativeLayout attachmentMimeContainer;

  @NonNull
  public final View attachmentMimeViewColor;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final TextView attachmentSize;

  private MessageAttachmentLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView attachmentCardView,
      @NonNull RelativeLayout attachmentInfoContainer,
      @NonNull View attachmentInfoContainerColor, @NonNull LinearLayout attachmentItem,
      @NonNull ImageView attachmentMime, @NonNull RelativeLayout attachmentMimeContainer,
      @NonNull View attachmentMimeViewColor, @NonNull TextView attachmentName,
      @NonNull TextView attachmentSize) {
    this.rootView = rootView;
    this.attachmentCardView = attachmentCardView;
    this.attachmentInfoContainer = attachmentInfoContainer;
    this.attachmentInfoContainerColor = attachmentInfoContainerColor;
    this.attachmentItem = attachmentItem;
    this.attachmentMime = attachmentMime;
    this.attachmentMimeContainer = attachmentMimeContainer;
    this.attachmentMimeViewColor = attachmentMimeViewColor;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAttachmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is decided by the flag below. bind
    // therefore receives the card root and not the parent.
    View root = inflater.inflate(R.layout.message_attachment_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAttachmentLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up id names the missing view in the exception.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException before any id check.
      MaterialCardView attachmentCardView = (MaterialCardView) rootView;

      // findChildViewById searches below the root and returns null when nothing matches. That null
      // is what triggers the labelled break.
      id = R.id.attachmentInfoContainer;
      RelativeLayout attachmentInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentInfoContainer == null) {
        break missingId;
      }

      id = R.id.attachmentInfoContainerColor;
      View attachmentInfoContainerColor = ViewBindings.findChildViewById(rootView, id);
      if (attachmentInfoContainerColor == null) {
        break missingId;
      }

      id = R.id.attachment_item;
      LinearLayout attachmentItem = ViewBindings.findChildViewById(rootView, id);
      if (attachmentItem == null) {
        break missingId;
      }

      // If this icon were absent, id would still hold R.id.attachmentMime at the break. The
      // message would then end with lv.inbox.mailapp:id/attachmentMime, and the later lookups
      // would never run.
      id = R.id.attachmentMime;
      ImageView attachmentMime = ViewBindings.findChildViewById(rootView, id);
      if (attachmentMime == null) {
        break missingId;
      }

      id = R.id.attachmentMimeContainer;
      RelativeLayout attachmentMimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentMimeContainer == null) {
        break missingId;
      }

      id = R.id.attachmentMimeViewColor;
      View attachmentMimeViewColor = ViewBindings.findChildViewById(rootView, id);
      if (attachmentMimeViewColor == null) {
        break missingId;
      }

      id = R.id.attachmentName;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachmentSize;
      TextView attachmentSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSize == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. That is why every public field can be
      // declared non-null.
      return new MessageAttachmentLayoutBinding((MaterialCardView) rootView, attachmentCardView,
          attachmentInfoContainer, attachmentInfoContainerColor, attachmentItem, attachmentMime,
          attachmentMimeContainer, attachmentMimeViewColor, attachmentName, attachmentSize);
    }
    // Runs only through a break, so id always names the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
