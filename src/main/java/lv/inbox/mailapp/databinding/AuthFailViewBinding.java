/*
 * Binds the auth_fail_view layout, a ConstraintLayout holding a shield icon, a text view and three
 * dividers, to typed fields. inflate creates the tree, attaches it to parent only when asked, and
 * calls bind. bind checks divider, divider3, divider4, the text and the icon in that order and
 * throws a NullPointerException naming the first absent ID. The root itself also serves as
 * failedAuthNotification.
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

public final class AuthFailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although named like the other dividers, this one is an ImageView, while divider3 and divider4
   * are plain Views.
   */
  @NonNull
  public final ImageView divider;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout failedAuthNotification;

  @NonNull
  public final TextView failedAuthNotificationTxt;

  @NonNull
  public final ImageView shieldIcon;

  private AuthFailViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView divider,
      @NonNull View divider3, @NonNull View divider4,
      @NonNull ConstraintLayout failedAuthNotification,
      @NonNull TextView failedAuthNotificationTxt, @NonNull ImageView shieldIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.failedAuthNotification = failedAuthNotification;
    this.failedAuthNotificationTxt = failedAuthNotificationTxt;
    this.shieldIcon = shieldIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthFailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthFailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it. With false,
    // parent only informs the layout params.
    View root = inflater.inflate(R.layout.auth_fail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthFailViewBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was missing; id holds its ID.
    int id;
    missingId: {
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      // The cast sits between lookups so fields fill in declaration order. It throws
      // ClassCastException if the top element is not a ConstraintLayout.
      ConstraintLayout failedAuthNotification = (ConstraintLayout) rootView;

      id = R.id.failed_auth_notification_txt;
      TextView failedAuthNotificationTxt = ViewBindings.findChildViewById(rootView, id);
      if (failedAuthNotificationTxt == null) {
        break missingId;
      }

      id = R.id.shield_icon;
      ImageView shieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (shieldIcon == null) {
        break missingId;
      }

      // Argument order must match the constructor. divider3 and divider4 share the View type, so a
      // swap would still compile.
      return new AuthFailViewBinding((ConstraintLayout) rootView, divider, divider3, divider4,
          failedAuthNotification, failedAuthNotificationTxt, shieldIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
