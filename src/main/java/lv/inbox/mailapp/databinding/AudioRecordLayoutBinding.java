/*
 * Binds the audio_record_layout tree to typed fields for its buttons, cards, images, labels and
 * containers under a FrameLayout root. inflate creates the tree, adds it to a parent only when
 * attachToParent is true, and hands it to bind. bind looks up each child by ID in a fixed order,
 * stops at the first absent one and throws a NullPointerException that names it. Only after every
 * lookup succeeds does it build the binding through the private constructor. The root itself fills
 * audioRecordLayout, so getRoot and that field return the same object.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class AudioRecordLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addAttachmentButton;

  @NonNull
  public final LinearLayout audiRecordingLayout;

  /**
   * Not a child: bind fills this with the cast root, which matches the layout's top-level ID.
   */
  @NonNull
  public final FrameLayout audioRecordLayout;

  /**
   * Typed as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View blankShadowSpaceEffect;

  /**
   * CardView and ImageView fields alternate through this list. Each field's type follows the
   * view's class in the layout, not its name; for example, imageViewAudio and imageViewStop are
   * CardViews.
   */
  @NonNull
  public final CardView cardLayoutAttach;

  @NonNull
  public final CardView cardLayoutSend;

  @NonNull
  public final ImageView imageAudio;

  @NonNull
  public final ImageView imageMicView;

  @NonNull
  public final ImageView imageStop;

  @NonNull
  public final CardView imageViewAudio;

  @NonNull
  public final ImageView imageViewLock;

  @NonNull
  public final ImageView imageViewLockArrow;

  @NonNull
  public final CardView imageViewStop;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final CardView layoutLock;

  @NonNull
  public final LinearLayout layoutSlideCancel;

  @NonNull
  public final LinearLayout layoutTrashCan;

  @NonNull
  public final ImageView sendCompose;

  @NonNull
  public final View shadowEffect;

  @NonNull
  public final TextView textViewSlide;

  @NonNull
  public final TextView textViewTime;

  @NonNull
  public final ImageView trashCan;

  /**
   * Looked up through the ID trashCan_cover, which differs in form from this field name.
   */
  @NonNull
  public final ImageView trashCanCover;

  /**
   * Arguments are positional and many share a type. Swapping two ImageView or CardView arguments
   * in a call still compiles and silently assigns the wrong views, so bind must pass them in
   * exactly this order.
   */
  private AudioRecordLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addAttachmentButton, @NonNull LinearLayout audiRecordingLayout,
      @NonNull FrameLayout audioRecordLayout, @NonNull View blankShadowSpaceEffect,
      @NonNull CardView cardLayoutAttach, @NonNull CardView cardLayoutSend,
      @NonNull ImageView imageAudio, @NonNull ImageView imageMicView, @NonNull ImageView imageStop,
      @NonNull CardView imageViewAudio, @NonNull ImageView imageViewLock,
      @NonNull ImageView imageViewLockArrow, @NonNull CardView imageViewStop,
      @NonNull LinearLayout layoutContainer, @NonNull CardView layoutLock,
      @NonNull LinearLayout layoutSlideCancel, @NonNull LinearLayout layoutTrashCan,
      @NonNull ImageView sendCompose, @NonNull View shadowEffect, @NonNull TextView textViewSlide,
      @NonNull TextView textViewTime, @NonNull ImageView trashCan,
      @NonNull ImageView trashCanCover) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.audiRecordingLayout = audiRecordingLayout;
    this.audioRecordLayout = audioRecordLayout;
    this.blankShadowSpaceEffect = blankShadowSpaceEffect;
    this.cardLayoutAttach = cardLayoutAttach;
    this.cardLayoutSend = cardLayoutSend;
    this.imageAudio = imageAudio;
    this.imageMicView = imageMicView;
    this.imageStop = imageStop;
    this.imageViewAudio = imageViewAudio;
    this.imageViewLock = imageViewLock;
    this.imageViewLockArrow = imageViewLockArrow;
    this.imageViewStop = imageViewStop;
    this.layoutContainer = layoutContainer;
    this.layoutLock = layoutLock;
    this.layoutSlideCancel = layoutSlideCancel;
    this.layoutTrashCan = layoutTrashCan;
    this.sendCompose = sendCompose;
    this.shadowEffect = shadowEffect;
    this.textViewSlide = textViewSlide;
    this.textViewTime = textViewTime;
    this.trashCan = trashCan;
    this.trashCanCover = trashCanCover;
  }

  /**
   * Returns the FrameLayout type rather than View, so callers need no cast to use FrameLayout
   * methods.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRecordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRecordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation even though false defers attaching. A true
    // flag therefore requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.audio_record_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRecordLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was missing; id holds its ID.
    int id;
    // Every lookup writes its ID to id before searching, so a break always leaves id pointing at
    // the view that was not found. For example, if imageStop is absent, the message names
    // imageStop and the later IDs are never checked.
    missingId: {
      id = R.id.add_attachment_button;
      // findChildViewById returns a generic type, so a view of a different class under this ID
      // fails with ClassCastException here instead of reaching the null check below.
      ImageView addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.audi_recording_layout;
      LinearLayout audiRecordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (audiRecordingLayout == null) {
        break missingId;
      }

      // Placed between lookups to match field order. It needs no ID check because the root is the
      // layout's top element, but the cast fails if that element is not a FrameLayout.
      FrameLayout audioRecordLayout = (FrameLayout) rootView;

      id = R.id.blankShadowSpaceEffect;
      // A plain View lookup accepts any class, so only presence is checked for this view.
      View blankShadowSpaceEffect = ViewBindings.findChildViewById(rootView, id);
      if (blankShadowSpaceEffect == null) {
        break missingId;
      }

      id = R.id.cardLayoutAttach;
      CardView cardLayoutAttach = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutAttach == null) {
        break missingId;
      }

      id = R.id.cardLayoutSend;
      CardView cardLayoutSend = ViewBindings.findChildViewById(rootView, id);
      if (cardLayoutSend == null) {
        break missingId;
      }

      id = R.id.imageAudio;
      ImageView imageAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageAudio == null) {
        break missingId;
      }

      id = R.id.imageMicView;
      ImageView imageMicView = ViewBindings.findChildViewById(rootView, id);
      if (imageMicView == null) {
        break missingId;
      }

      id = R.id.imageStop;
      ImageView imageStop = ViewBindings.findChildViewById(rootView, id);
      if (imageStop == null) {
        break missingId;
      }

      id = R.id.imageViewAudio;
      CardView imageViewAudio = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAudio == null) {
        break missingId;
      }

      id = R.id.imageViewLock;
      ImageView imageViewLock = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLock == null) {
        break missingId;
      }

      id = R.id.imageViewLockArrow;
      ImageView imageViewLockArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLockArrow == null) {
        break missingId;
      }

      id = R.id.imageViewStop;
      CardView imageViewStop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStop == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layoutLock;
      CardView layoutLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutLock == null) {
        break missingId;
      }

      id = R.id.layoutSlideCancel;
      LinearLayout layoutSlideCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutSlideCancel == null) {
        break missingId;
      }

      id = R.id.layoutTrashCan;
      LinearLayout layoutTrashCan = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrashCan == null) {
        break missingId;
      }

      id = R.id.sendCompose;
      ImageView sendCompose = ViewBindings.findChildViewById(rootView, id);
      if (sendCompose == null) {
        break missingId;
      }

      id = R.id.shadowEffect;
      View shadowEffect = ViewBindings.findChildViewById(rootView, id);
      if (shadowEffect == null) {
        break missingId;
      }

      id = R.id.textViewSlide;
      TextView textViewSlide = ViewBindings.findChildViewById(rootView, id);
      if (textViewSlide == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTime == null) {
        break missingId;
      }

      id = R.id.trashCan;
      ImageView trashCan = ViewBindings.findChildViewById(rootView, id);
      if (trashCan == null) {
        break missingId;
      }

      // This is the last check. Only when it passes are all lookups known to be non-null, which is
      // what lets every field carry @NonNull.
      id = R.id.trashCan_cover;
      ImageView trashCanCover = ViewBindings.findChildViewById(rootView, id);
      if (trashCanCover == null) {
        break missingId;
      }

      // The root is cast again here as the rootView argument, so it and audioRecordLayout hold one
      // object.
      return new AudioRecordLayoutBinding((FrameLayout) rootView, addAttachmentButton,
          audiRecordingLayout, audioRecordLayout, blankShadowSpaceEffect, cardLayoutAttach,
          cardLayoutSend, imageAudio, imageMicView, imageStop, imageViewAudio, imageViewLock,
          imageViewLockArrow, imageViewStop, layoutContainer, layoutLock, layoutSlideCancel,
          layoutTrashCan, sendCompose, shadowEffect, textViewSlide, textViewTime, trashCan,
          trashCanCover);
    }
    // Reached only through a break. getResourceName turns the int ID into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
