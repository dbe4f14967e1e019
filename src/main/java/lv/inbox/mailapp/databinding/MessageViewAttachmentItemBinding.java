/*
 * Binds the views of the message_view_attachment_item layout to typed fields, so callers can reach
 * them without repeated id lookups. Either inflate method builds the layout and passes its root to
 * bind, or a caller calls bind on a root it already holds. bind looks up each required child by id
 * in a fixed order. It returns a binding only when all of them are found; otherwise it throws a
 * NullPointerException naming the first absent id. All fields are final, so one binding stays tied
 * to the views of a single inflated tree.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * Holds the root ConstraintLayout and four child views looked up by id. The constructor is
 * private, so instances come only from bind.
 */
public final class MessageViewAttachmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView messageViewAttachmentItemMimeImage;

  @NonNull
  public final TextView messageViewAttachmentItemName;

  @NonNull
  public final TextView messageViewAttachmentItemSize;

  @NonNull
  public final ImageView playRecord;

  /**
   * This is the root view itself, cast in bind rather than looked up, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout2;

  private MessageViewAttachmentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView messageViewAttachmentItemMimeImage,
      @NonNull TextView messageViewAttachmentItemName,
      @NonNull TextView messageViewAttachmentItemSize, @NonNull ImageView playRecord,
      @NonNull ConstraintLayout relativeLayout2) {
    this.rootView = rootView;
    this.messageViewAttachmentItemMimeImage = messageViewAttachmentItemMimeImage;
    this.messageViewAttachmentItemName = messageViewAttachmentItemName;
    this.messageViewAttachmentItemSize = messageViewAttachmentItemSize;
    this.playRecord = playRecord;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewAttachmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewAttachmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the parent only supplies layout
    // params here, and the next step does the attaching. With attachToParent true the parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.message_view_attachment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewAttachmentItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.message_view_attachment_item_mime_image;
      // The ids are checked in alphabetical order of their names: mime_image, name, size, then
      // play_record.
      ImageView messageViewAttachmentItemMimeImage = ViewBindings.findChildViewById(rootView, id);
      if (messageViewAttachmentItemMimeImage == null) {
        break missingId;
      }

      id = R.id.message_view_attachment_item_name;
      TextView messageViewAttachmentItemName = ViewBindings.findChildViewById(rootView, id);
      if (messageViewAttachmentItemName == null) {
        break missingId;
      }

      id = R.id.message_view_attachment_item_size;
      TextView messageViewAttachmentItemSize = ViewBindings.findChildViewById(rootView, id);
      if (messageViewAttachmentItemSize == null) {
        break missingId;
      }

      id = R.id.play_record;
      ImageView playRecord = ViewBindings.findChildViewById(rootView, id);
      if (playRecord == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast and the one below
      // throw ClassCastException.
      ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

      return new MessageViewAttachmentItemBinding((ConstraintLayout) rootView,
          messageViewAttachmentItemMimeImage, messageViewAttachmentItemName,
          messageViewAttachmentItemSize, playRecord, relativeLayout2);
    }
    // Reached only through a break. For example, if only play_record is absent, the first three
    // lookups succeed and the message names play_record in the package:id/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
