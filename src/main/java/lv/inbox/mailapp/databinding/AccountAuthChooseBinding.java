/*
 * Holds typed references to the ten child views of the account_auth_choose layout, a
 * ConstraintLayout screen with an accept button, two check boxes with their images and captions,
 * and a logo and welcome text. inflate creates the layout without attaching it, adds it to the
 * parent only on request, and hands it to bind. bind resolves every child by ID in a fixed order
 * and fails on the first one that is absent, so a binding object always holds all ten views.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class AccountAuthChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView authInfoTextView;

  @NonNull
  public final CheckBox calendarCheckBox;

  @NonNull
  public final ImageView calendarImage;

  @NonNull
  public final TextView calendarTextView;

  @NonNull
  public final TextView contactTextView;

  @NonNull
  public final CheckBox contactsCheckBox;

  @NonNull
  public final ImageView contactsImageView;

  @NonNull
  public final ImageView inboxLVImageView;

  @NonNull
  public final TextView welcomeToTextView;

  private AccountAuthChooseBinding(@NonNull ConstraintLayout rootView, @NonNull Button acceptButton,
      @NonNull TextView authInfoTextView, @NonNull CheckBox calendarCheckBox,
      @NonNull ImageView calendarImage, @NonNull TextView calendarTextView,
      @NonNull TextView contactTextView, @NonNull CheckBox contactsCheckBox,
      @NonNull ImageView contactsImageView, @NonNull ImageView inboxLVImageView,
      @NonNull TextView welcomeToTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.authInfoTextView = authInfoTextView;
    this.calendarCheckBox = calendarCheckBox;
    this.calendarImage = calendarImage;
    this.calendarTextView = calendarTextView;
    this.contactTextView = contactTextView;
    this.contactsCheckBox = contactsCheckBox;
    this.contactsImageView = contactsImageView;
    this.inboxLVImageView = inboxLVImageView;
    this.welcomeToTextView = welcomeToTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAuthChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountAuthChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to create layout params; attaching is done separately so the
    // returned binding always wraps the inflated root. A null parent with attachToParent true
    // cannot be attached.
    View root = inflater.inflate(R.layout.account_auth_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAuthChooseBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a break leaves this labeled block it still names
    // the view that was missing. For example, if calendar_image is absent, the check boxes and
    // captions after it are never looked up and the error reports calendar_image.
    missingId: {
      id = R.id.accept_button;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.auth_info_textView;
      TextView authInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (authInfoTextView == null) {
        break missingId;
      }

      id = R.id.calendar_checkBox;
      CheckBox calendarCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (calendarCheckBox == null) {
        break missingId;
      }

      id = R.id.calendar_image;
      ImageView calendarImage = ViewBindings.findChildViewById(rootView, id);
      if (calendarImage == null) {
        break missingId;
      }

      id = R.id.calendar_textView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = R.id.contact_textView;
      TextView contactTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactTextView == null) {
        break missingId;
      }

      id = R.id.contacts_checkBox;
      CheckBox contactsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (contactsCheckBox == null) {
        break missingId;
      }

      id = R.id.contacts_imageView;
      ImageView contactsImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactsImageView == null) {
        break missingId;
      }

      id = R.id.inboxLV_imageView;
      ImageView inboxLVImageView = ViewBindings.findChildViewById(rootView, id);
      if (inboxLVImageView == null) {
        break missingId;
      }

      id = R.id.welcome_to_textView;
      TextView welcomeToTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeToTextView == null) {
        break missingId;
      }

      // Every lookup succeeded here; the cast expects the layout root to be a ConstraintLayout and
      // throws ClassCastException for any other root type.
      return new AccountAuthChooseBinding((ConstraintLayout) rootView, acceptButton,
          authInfoTextView, calendarCheckBox, calendarImage, calendarTextView, contactTextView,
          contactsCheckBox, contactsImageView, inboxLVImageView, welcomeToTextView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // can say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
