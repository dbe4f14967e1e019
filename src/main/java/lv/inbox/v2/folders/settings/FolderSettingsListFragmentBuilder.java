/*
 * Carries an Account to a FolderSettingsListFragment through its argument Bundle under the key
 * "account". build or newFolderSettingsListFragment attaches the Bundle, and injectArguments later
 * reads it back onto the fragment. injectArguments throws IllegalStateException when the arguments
 * or the key are absent.
 */
package lv.inbox.v2.folders.settings;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class FolderSettingsListFragmentBuilder {
  public final Bundle mArguments = new Bundle();

  public FolderSettingsListFragmentBuilder(@NonNull Account account) {
    mArguments.putParcelable("account", account);
  }

  @NonNull
  public static FolderSettingsListFragment newFolderSettingsListFragment(@NonNull Account account) {
    return new FolderSettingsListFragmentBuilder(account).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so changes to the returned Bundle leave mArguments untouched.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull FolderSettingsListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("account")) {
      throw new IllegalStateException("required argument account is not set");
    }
    fragment.setAccount((Account) args.getParcelable("account"));
  }

  @NonNull
  public FolderSettingsListFragment build() {
    FolderSettingsListFragment fragment = new FolderSettingsListFragment();
    // Hands over mArguments itself, not a copy, so two build calls give two fragments backed by
    // one Bundle.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
