/*
 * Holds typed references to the info text, continue button, logo image and welcome text of the
 * account_authenticatior layout, whose root is a ConstraintLayout. inflate inflates the layout
 * unattached, attaches it only on request and then calls bind. bind finds each child by ID and
 * throws a NullPointerException naming the first one that is absent.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class AccountAuthenticatiorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authInfoTextView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageView inboxLVImageView;

  @NonNull
  public final TextView welcomeToTextView;

  private AccountAuthenticatiorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authInfoTextView, @NonNull Button continueButton,
      @NonNull ImageView inboxLVImageView, @NonNull TextView welcomeToTextView) {
    this.rootView = rootView;
    this.authInfoTextView = authInfoTextView;
    this.continueButton = continueButton;
    this.inboxLVImageView = inboxLVImageView;
    this.welcomeToTextView = welcomeToTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAuthenticatiorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountAuthenticatiorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the view is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.account_authenticatior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAuthenticatiorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each one first records its ID, so a break reports the first
    // absent view. For example, a missing continue_button stops the search before
    // inboxLV_imageView is checked.
    missingId: {
      id = R.id.auth_info_textView;
      TextView authInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (authInfoTextView == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      // Reached only with all four views found; the root must be a ConstraintLayout for the cast
      // to succeed.
      return new AccountAuthenticatiorBinding((ConstraintLayout) rootView, authInfoTextView,
          continueButton, inboxLVImageView, welcomeToTextView);
    }
    // The numeric ID is converted to its resource name so the thrown message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
