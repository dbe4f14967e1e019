/*
 * Binds compose_layout to typed fields. inflate loads the layout, optionally adds it to a parent,
 * and passes the root to bind. bind runs one lookup per child id in a fixed order, then hands the
 * root and every found view to the private constructor. Callers use getRoot for the whole tree and
 * the public fields to reach each view. Any absent id makes bind throw a NullPointerException
 * naming that id, so removing or renaming a view in the XML fails at run time rather than at
 * compile time.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.android.view.FixedRichEditor;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.compose.AliasSpinner;
import lv.inbox.mailapp.activity.compose.ContactsCompletionView;
import lv.inbox.mailapp.activity.compose.InboxRichEditor;
import lv.inbox.mailapp.view.NonScrollExpandableListView;

/**
 * Instances come only from inflate or bind because the constructor is private, so every one of the
 * 26 public view fields is non-null once built.
 */
public final class ComposeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addCcBccButton;

  @NonNull
  public final AliasSpinner aliasSelector;

  @NonNull
  public final RelativeLayout aliasView;

  @NonNull
  public final ImageView backCompose;

  @NonNull
  public final Button bccButton;

  @NonNull
  public final RelativeLayout bccLayout;

  @NonNull
  public final Button ccButton;

  @NonNull
  public final RelativeLayout ccLayout;

  @NonNull
  public final NonScrollExpandableListView composeAttachmentsList;

  @NonNull
  public final ContactsCompletionView composeInputBcc;

  @NonNull
  public final ContactsCompletionView composeInputCc;

  @NonNull
  public final FixedRichEditor composeInputMessage;

  @NonNull
  public final EditText composeInputSubject;

  @NonNull
  public final ContactsCompletionView composeInputTo;

  @NonNull
  public final RelativeLayout composeMenu;

  @NonNull
  public final TextView from;

  /**
   * Holds the same LinearLayout object as rootView: bind assigns the cast root here instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final View leftReplyDivider;

  @NonNull
  public final LinearLayout messageContentReplyLayout;

  @NonNull
  public final InboxRichEditor messageContentReplyView;

  @NonNull
  public final View rightReplyDivider;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button showReplyMessage;

  @NonNull
  public final FixedRichEditor signatureBottom;

  @NonNull
  public final FixedRichEditor signatureTop;

  @NonNull
  public final Button toButton;

  private ComposeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView addCcBccButton,
      @NonNull AliasSpinner aliasSelector, @NonNull RelativeLayout aliasView,
      @NonNull ImageView backCompose, @NonNull Button bccButton, @NonNull RelativeLayout bccLayout,
      @NonNull Button ccButton, @NonNull RelativeLayout ccLayout,
      @NonNull NonScrollExpandableListView composeAttachmentsList,
      @NonNull ContactsCompletionView composeInputBcc,
      @NonNull ContactsCompletionView composeInputCc,
      @NonNull FixedRichEditor composeInputMessage, @NonNull EditText composeInputSubject,
      @NonNull ContactsCompletionView composeInputTo, @NonNull RelativeLayout composeMenu,
      @NonNull TextView from, @NonNull LinearLayout layoutMain, @NonNull View leftReplyDivider,
      @NonNull LinearLayout messageContentReplyLayout,
      @NonNull InboxRichEditor messageContentReplyView, @NonNull View rightReplyDivider,
      @NonNull ScrollView scrollView, @NonNull Button showReplyMessage,
      @NonNull FixedRichEditor signatureBottom, @NonNull FixedRichEditor signatureTop,
      @NonNull Button toButton) {
    this.rootView = rootView;
    this.addCcBccButton = addCcBccButton;
    this.aliasSelector = aliasSelector;
    this.aliasView = aliasView;
    this.backCompose = backCompose;
    this.bccButton = bccButton;
    this.bccLayout = bccLayout;
    this.ccButton = ccButton;
    this.ccLayout = ccLayout;
    this.composeAttachmentsList = composeAttachmentsList;
    this.composeInputBcc = composeInputBcc;
    this.composeInputCc = composeInputCc;
    this.composeInputMessage = composeInputMessage;
    this.composeInputSubject = composeInputSubject;
    this.composeInputTo = composeInputTo;
    this.composeMenu = composeMenu;
    this.from = from;
    this.layoutMain = layoutMain;
    this.leftReplyDivider = leftReplyDivider;
    this.messageContentReplyLayout = messageContentReplyLayout;
    this.messageContentReplyView = messageContentReplyView;
    this.rightReplyDivider = rightReplyDivider;
    this.scrollView = scrollView;
    this.showReplyMessage = showReplyMessage;
    this.signatureBottom = signatureBottom;
    this.signatureTop = signatureTop;
    this.toButton = toButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that inflate produced or bind received, the same object exposed as
    // layoutMain.
    return rootView;
  }

  @NonNull
  public static ComposeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no container to apply to and
    // the view is not attached; the caller must place it, for example as a content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_layout, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView; callers
    // passing null must pass false, as the one-argument overload does.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run in field order. If both cc_button and to_button are absent, cc_button is
    // reported, because its break leaves the block before to_button is tried.
    missingId: {
      id = R.id.add_cc_bcc_button;
      ImageView addCcBccButton = ViewBindings.findChildViewById(rootView, id);
      if (addCcBccButton == null) {
        break missingId;
      }

      id = R.id.alias_selector;
      AliasSpinner aliasSelector = ViewBindings.findChildViewById(rootView, id);
      if (aliasSelector == null) {
        break missingId;
      }

      id = R.id.alias_view;
      RelativeLayout aliasView = ViewBindings.findChildViewById(rootView, id);
      if (aliasView == null) {
        break missingId;
      }

      id = R.id.backCompose;
      ImageView backCompose = ViewBindings.findChildViewById(rootView, id);
      if (backCompose == null) {
        break missingId;
      }

      id = R.id.bcc_button;
      Button bccButton = ViewBindings.findChildViewById(rootView, id);
      if (bccButton == null) {
        break missingId;
      }

      id = R.id.bcc_layout;
      RelativeLayout bccLayout = ViewBindings.findChildViewById(rootView, id);
      if (bccLayout == null) {
        break missingId;
      }

      id = R.id.cc_button;
      Button ccButton = ViewBindings.findChildViewById(rootView, id);
      if (ccButton == null) {
        break missingId;
      }

      id = R.id.cc_layout;
      RelativeLayout ccLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccLayout == null) {
        break missingId;
      }

      id = R.id.compose_attachments_list;
      NonScrollExpandableListView composeAttachmentsList = ViewBindings.findChildViewById(rootView, id);
      if (composeAttachmentsList == null) {
        break missingId;
      }

      id = R.id.compose_input_bcc;
      ContactsCompletionView composeInputBcc = ViewBindings.findChildViewById(rootView, id);
      if (composeInputBcc == null) {
        break missingId;
      }

      id = R.id.compose_input_cc;
      ContactsCompletionView composeInputCc = ViewBindings.findChildViewById(rootView, id);
      if (composeInputCc == null) {
        break missingId;
      }

      id = R.id.compose_input_message;
      FixedRichEditor composeInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (composeInputMessage == null) {
        break missingId;
      }

      id = R.id.compose_input_subject;
      EditText composeInputSubject = ViewBindings.findChildViewById(rootView, id);
      if (composeInputSubject == null) {
        break missingId;
      }

      id = R.id.compose_input_to;
      ContactsCompletionView composeInputTo = ViewBindings.findChildViewById(rootView, id);
      if (composeInputTo == null) {
        break missingId;
      }

      id = R.id.compose_menu;
      RelativeLayout composeMenu = ViewBindings.findChildViewById(rootView, id);
      if (composeMenu == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children and their descendants but
      // never the root itself, so the root is taken by a cast. id keeps R.id.from, which was
      // already found, and the next lookup overwrites it.
      LinearLayout layoutMain = (LinearLayout) rootView;

      id = R.id.left_reply_divider;
      View leftReplyDivider = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyDivider == null) {
        break missingId;
      }

      id = R.id.message_content_reply_layout;
      LinearLayout messageContentReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageContentReplyLayout == null) {
        break missingId;
      }

      id = R.id.message_content_reply_view;
      InboxRichEditor messageContentReplyView = ViewBindings.findChildViewById(rootView, id);
      if (messageContentReplyView == null) {
        break missingId;
      }

      id = R.id.right_reply_divider;
      View rightReplyDivider = ViewBindings.findChildViewById(rootView, id);
      if (rightReplyDivider == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.show_reply_message;
      Button showReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (showReplyMessage == null) {
        break missingId;
      }

      id = R.id.signature_bottom;
      FixedRichEditor signatureBottom = ViewBindings.findChildViewById(rootView, id);
      if (signatureBottom == null) {
        break missingId;
      }

      id = R.id.signature_top;
      FixedRichEditor signatureTop = ViewBindings.findChildViewById(rootView, id);
      if (signatureTop == null) {
        break missingId;
      }

      id = R.id.to_button;
      Button toButton = ViewBindings.findChildViewById(rootView, id);
      if (toButton == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as layoutMain, so getRoot and
      // layoutMain return the same view.
      return new ComposeLayoutBinding((LinearLayout) rootView, addCcBccButton, aliasSelector,
          aliasView, backCompose, bccButton, bccLayout, ccButton, ccLayout, composeAttachmentsList,
          composeInputBcc, composeInputCc, composeInputMessage, composeInputSubject, composeInputTo,
          composeMenu, from, layoutMain, leftReplyDivider, messageContentReplyLayout,
          messageContentReplyView, rightReplyDivider, scrollView, showReplyMessage, signatureBottom,
          signatureTop, toButton);
    }
    // Reached only through a break, so id names the lookup that returned null; getResourceName
    // expands it to package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
