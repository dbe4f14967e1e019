/*
 * Binds the views of the message_view_layout layout, which has a LinearLayout root, to 26 typed
 * public fields plus the root. inflate builds the view tree and hands its root to bind; bind can
 * also be called on a root inflated elsewhere. bind resolves every child id in alphabetical order
 * of id names and returns a binding only when all 26 are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The fields mix text views, image views,
 * LinearLayout containers, two RecyclerViews, a Button and the project's RigidWebView, and this
 * class only holds references to them.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.android.view.RigidWebView;
import lv.inbox.mailapp.R;

/**
 * Instances come only from bind, through the private constructor. Every field is final and was
 * checked non-null before construction, so callers need no null checks on them.
 */
public final class MessageViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RecyclerView draws no items until a caller sets an adapter and a layout manager on it; this
   * class sets neither.
   */
  @NonNull
  public final RecyclerView attachmentList;

  @NonNull
  public final TextView attachmentsLabel;

  @NonNull
  public final TextView fromLabelTextview;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout messageContainerLayout;

  /**
   * Typed as the project's RigidWebView rather than a plain view type, so callers get that class's
   * members directly.
   */
  @NonNull
  public final RigidWebView messageContentView;

  @NonNull
  public final LinearLayout messageDetails;

  /**
   * The second RecyclerView; like attachmentList it is only held here, with no adapter or layout
   * manager set by this class.
   */
  @NonNull
  public final RecyclerView messageLabelList;

  @NonNull
  public final LinearLayout messageToolbar;

  @NonNull
  public final TextView messageViewBcc;

  /**
   * The bcc, cc and date-received parts each come as a LinearLayout plus text views under separate
   * ids. This class looks each one up independently and does not nest them, so the layout decides
   * which views a container holds.
   */
  @NonNull
  public final LinearLayout messageViewBccContainer;

  @NonNull
  public final TextView messageViewBccLabel;

  @NonNull
  public final TextView messageViewCc;

  @NonNull
  public final LinearLayout messageViewCcContainer;

  @NonNull
  public final TextView messageViewCcLabel;

  @NonNull
  public final TextView messageViewDateRecieved;

  @NonNull
  public final LinearLayout messageViewDateRecievedContainer;

  @NonNull
  public final ImageView messageViewFlag;

  @NonNull
  public final TextView messageViewFrom;

  @NonNull
  public final ImageView messageViewImportant;

  @NonNull
  public final TextView messageViewSubject;

  @NonNull
  public final TextView messageViewTo;

  @NonNull
  public final TextView messageViewToLabel;

  @NonNull
  public final LinearLayout showAttachmentsContainer;

  @NonNull
  public final TextView showDetails;

  /**
   * The only Button in this binding; this class attaches no click handling to it.
   */
  @NonNull
  public final Button showRemoteImages;

  /**
   * Takes the root plus the 26 views in the order bind found them, and stores each as given with
   * no checks of its own.
   */
  private MessageViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentList, @NonNull TextView attachmentsLabel,
      @NonNull TextView fromLabelTextview, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout messageContainerLayout, @NonNull RigidWebView messageContentView,
      @NonNull LinearLayout messageDetails, @NonNull RecyclerView messageLabelList,
      @NonNull LinearLayout messageToolbar, @NonNull TextView messageViewBcc,
      @NonNull LinearLayout messageViewBccContainer, @NonNull TextView messageViewBccLabel,
      @NonNull TextView messageViewCc, @NonNull LinearLayout messageViewCcContainer,
      @NonNull TextView messageViewCcLabel, @NonNull TextView messageViewDateRecieved,
      @NonNull LinearLayout messageViewDateRecievedContainer, @NonNull ImageView messageViewFlag,
      @NonNull TextView messageViewFrom, @NonNull ImageView messageViewImportant,
      @NonNull TextView messageViewSubject, @NonNull TextView messageViewTo,
      @NonNull TextView messageViewToLabel, @NonNull LinearLayout showAttachmentsContainer,
      @NonNull TextView showDetails, @NonNull Button showRemoteImages) {
    this.rootView = rootView;
    this.attachmentList = attachmentList;
    this.attachmentsLabel = attachmentsLabel;
    this.fromLabelTextview = fromLabelTextview;
    this.linearLayout = linearLayout;
    this.messageContainerLayout = messageContainerLayout;
    this.messageContentView = messageContentView;
    this.messageDetails = messageDetails;
    this.messageLabelList = messageLabelList;
    this.messageToolbar = messageToolbar;
    this.messageViewBcc = messageViewBcc;
    this.messageViewBccContainer = messageViewBccContainer;
    this.messageViewBccLabel = messageViewBccLabel;
    this.messageViewCc = messageViewCc;
    this.messageViewCcContainer = messageViewCcContainer;
    this.messageViewCcLabel = messageViewCcLabel;
    this.messageViewDateRecieved = messageViewDateRecieved;
    this.messageViewDateRecievedContainer = messageViewDateRecievedContainer;
    this.messageViewFlag = messageViewFlag;
    this.messageViewFrom = messageViewFrom;
    this.messageViewImportant = messageViewImportant;
    this.messageViewSubject = messageViewSubject;
    this.messageViewTo = messageViewTo;
    this.messageViewToLabel = messageViewToLabel;
    this.showAttachmentsContainer = showAttachmentsContainer;
    this.showDetails = showDetails;
    this.showRemoteImages = showRemoteImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that was passed to bind, which is the view inflate produced when the
    // binding came from inflate.
    return rootView;
  }

  @NonNull
  public static MessageViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no container to resolve against, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, then adds the root itself. In
    // that case the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.message_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.attachment_list;
      // Each lookup's result is cast to the type of its local variable. A view that exists under
      // the right id but has another class therefore throws ClassCastException at that line, not
      // the missing-view error below.
      RecyclerView attachmentList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = R.id.attachments_label;
      TextView attachmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLabel == null) {
        break missingId;
      }

      id = R.id.from_label_textview;
      TextView fromLabelTextview = ViewBindings.findChildViewById(rootView, id);
      if (fromLabelTextview == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.message_container_layout;
      LinearLayout messageContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageContainerLayout == null) {
        break missingId;
      }

      // The lookup for RigidWebView succeeds only if the view under this id is that class or a
      // subclass of it.
      id = R.id.message_content_view;
      RigidWebView messageContentView = ViewBindings.findChildViewById(rootView, id);
      if (messageContentView == null) {
        break missingId;
      }

      id = R.id.message_details;
      LinearLayout messageDetails = ViewBindings.findChildViewById(rootView, id);
      if (messageDetails == null) {
        break missingId;
      }

      id = R.id.message_label_list;
      RecyclerView messageLabelList = ViewBindings.findChildViewById(rootView, id);
      if (messageLabelList == null) {
        break missingId;
      }

      id = R.id.message_toolbar;
      LinearLayout messageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (messageToolbar == null) {
        break missingId;
      }

      id = R.id.message_view_bcc;
      TextView messageViewBcc = ViewBindings.findChildViewById(rootView, id);
      if (messageViewBcc == null) {
        break missingId;
      }

      id = R.id.message_view_bcc_container;
      LinearLayout messageViewBccContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageViewBccContainer == null) {
        break missingId;
      }

      id = R.id.message_view_bcc_label;
      TextView messageViewBccLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageViewBccLabel == null) {
        break missingId;
      }

      id = R.id.message_view_cc;
      TextView messageViewCc = ViewBindings.findChildViewById(rootView, id);
      if (messageViewCc == null) {
        break missingId;
      }

      id = R.id.message_view_cc_container;
      LinearLayout messageViewCcContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageViewCcContainer == null) {
        break missingId;
      }

      id = R.id.message_view_cc_label;
      TextView messageViewCcLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageViewCcLabel == null) {
        break missingId;
      }

      id = R.id.message_view_date_recieved;
      TextView messageViewDateRecieved = ViewBindings.findChildViewById(rootView, id);
      if (messageViewDateRecieved == null) {
        break missingId;
      }

      id = R.id.message_view_date_recieved_container;
      LinearLayout messageViewDateRecievedContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageViewDateRecievedContainer == null) {
        break missingId;
      }

      id = R.id.message_view_flag;
      ImageView messageViewFlag = ViewBindings.findChildViewById(rootView, id);
      if (messageViewFlag == null) {
        break missingId;
      }

      id = R.id.message_view_from;
      TextView messageViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (messageViewFrom == null) {
        break missingId;
      }

      id = R.id.message_view_important;
      ImageView messageViewImportant = ViewBindings.findChildViewById(rootView, id);
      if (messageViewImportant == null) {
        break missingId;
      }

      id = R.id.message_view_subject;
      TextView messageViewSubject = ViewBindings.findChildViewById(rootView, id);
      if (messageViewSubject == null) {
        break missingId;
      }

      id = R.id.message_view_to;
      TextView messageViewTo = ViewBindings.findChildViewById(rootView, id);
      if (messageViewTo == null) {
        break missingId;
      }

      id = R.id.message_view_to_label;
      TextView messageViewToLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageViewToLabel == null) {
        break missingId;
      }

      id = R.id.show_attachments_container;
      LinearLayout showAttachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (showAttachmentsContainer == null) {
        break missingId;
      }

      id = R.id.show_details;
      TextView showDetails = ViewBindings.findChildViewById(rootView, id);
      if (showDetails == null) {
        break missingId;
      }

      id = R.id.show_remote_images;
      Button showRemoteImages = ViewBindings.findChildViewById(rootView, id);
      if (showRemoteImages == null) {
        break missingId;
      }

      // All 26 lookups succeeded at this point; the root must still be a LinearLayout, or this
      // cast throws ClassCastException.
      return new MessageViewLayoutBinding((LinearLayout) rootView, attachmentList, attachmentsLabel,
          fromLabelTextview, linearLayout, messageContainerLayout, messageContentView,
          messageDetails, messageLabelList, messageToolbar, messageViewBcc,
          messageViewBccContainer, messageViewBccLabel, messageViewCc, messageViewCcContainer,
          messageViewCcLabel, messageViewDateRecieved, messageViewDateRecievedContainer,
          messageViewFlag, messageViewFrom, messageViewImportant, messageViewSubject, messageViewTo,
          messageViewToLabel, showAttachmentsContainer, showDetails, showRemoteImages);
    }
    // Example: if attachment_list is present but attachments_label is absent, control breaks at
    // the second check and this message names attachments_label, even if later views are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
