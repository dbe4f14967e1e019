/*
 * Packs the account that a FolderListFragment needs into an arguments Bundle and reads it back
 * later. The constructor stores the account under the "account" key, build() attaches the bundle
 * to a new fragment, and injectArguments copies the account into the fragment through setAccount.
 */
package lv.inbox.v2.folders;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class FolderListFragmentBuilder {
  public final Bundle mArguments = new Bundle();

  public FolderListFragmentBuilder(@NonNull Account account) {
    mArguments.putParcelable("account", account);
  }

  @NonNull
  public static FolderListFragment newFolderListFragment(@NonNull Account account) {
    return new FolderListFragmentBuilder(account).build();
  }

  @NonNull
  public Bundle buildBundle() {
    // Returns a copy, so adding or removing entries in it does not change mArguments.
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull FolderListFragment target) {
    Bundle args = target.getArguments();
    // Throws when the fragment has no arguments or no "account" key; a key that is present with a
    // null value still passes.
    if(args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    } else if(!args.containsKey("account")) {
      throw new IllegalStateException("required argument account is not set");
    } else {
      target.setAccount(args.<Account>getParcelable("account"));
    }
  }

  @NonNull
  public FolderListFragment build() {
    FolderListFragment fragment = new FolderListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
