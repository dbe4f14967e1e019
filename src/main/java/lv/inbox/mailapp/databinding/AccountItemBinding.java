/*
 * Binds the account_item layout, whose root is itself the TextView showing the account name.
 * inflate creates the row unattached, attaches it only on request, and then calls bind, which
 * wraps the root without any child lookups.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import lv.inbox.mailapp.R;

public final class AccountItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView accountName;

  private AccountItemBinding(@NonNull TextView rootView, @NonNull TextView accountName) {
    this.rootView = rootView;
    this.accountName = accountName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountItemBinding bind(@NonNull View rootView) {
    // The only failure bind checks for is a null root, since there are no children to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the account name view, so accountName and the root refer to the same
    // TextView; a layout whose root is not a TextView fails this cast.
    TextView accountName = (TextView) rootView;

    return new AccountItemBinding((TextView) rootView, accountName);
  }
}
