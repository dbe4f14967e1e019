/*
 * Binds the account_removed layout, a RelativeLayout holding a folder_name text view and a
 * logo_btn image button. inflate creates the layout unattached, attaches it to the parent only on
 * request, and calls bind. bind looks up both children by ID and throws a NullPointerException
 * naming the first one that is missing.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class AccountRemovedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final ImageButton logoBtn;

  private AccountRemovedBinding(@NonNull RelativeLayout rootView, @NonNull TextView folderName,
      @NonNull ImageButton logoBtn) {
    this.rootView = rootView;
    this.folderName = folderName;
    this.logoBtn = logoBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountRemovedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountRemovedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens afterwards and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.account_removed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountRemovedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if folder_name is missing the search stops there and
    // folder_name is the ID reported.
    missingId: {
      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.logo_btn;
      ImageButton logoBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoBtn == null) {
        break missingId;
      }

      // Both views were found; the cast expects the root to be a RelativeLayout.
      return new AccountRemovedBinding((RelativeLayout) rootView, folderName, logoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
