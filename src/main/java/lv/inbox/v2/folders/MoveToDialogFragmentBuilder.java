/*
 * Carries the account, message ids and skip-folder name that a MoveToDialogFragment needs in its
 * arguments Bundle. The constructor stores them under fixed keys, and build() attaches the bundle
 * to a new dialog fragment. injectArguments reads them back into the fragment's fields and checks
 * that each key is present.
 */
package lv.inbox.v2.folders;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class MoveToDialogFragmentBuilder {
  public final Bundle mArguments = new Bundle();

  public MoveToDialogFragmentBuilder(@NonNull Account account, @NonNull long[] ids,
      @NonNull String skipFolderName) {
    mArguments.putParcelable("account", account);
    mArguments.putLongArray("ids", ids);
    mArguments.putString("skipFolderName", skipFolderName);
  }

  @NonNull
  public static MoveToDialogFragment newMoveToDialogFragment(@NonNull Account account, @NonNull long[] ids,
      @NonNull String skipFolderName) {
    return new MoveToDialogFragmentBuilder(account, ids, skipFolderName).build();
  }

  @NonNull
  public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull MoveToDialogFragment target) {
    Bundle args = target.getArguments();
    if(args == null) {
      // A fragment built only with its no-argument constructor, and never given arguments through
      // build() or newMoveToDialogFragment, fails here.
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    } else if(!args.containsKey("ids")) {
      throw new IllegalStateException("required argument ids is not set");
    } else {
      // Each field is written as soon as its key is checked, so if skipFolderName or account is
      // missing, the fields written before that check keep their values when the exception is
      // thrown.
      target.ids = args.getLongArray("ids");
      if(!args.containsKey("skipFolderName")) {
        throw new IllegalStateException("required argument skipFolderName is not set");
      } else {
        target.skipFolderName = args.getString("skipFolderName");
        if(!args.containsKey("account")) {
          throw new IllegalStateException("required argument account is not set");
        } else {
          target.account = args.<Account>getParcelable("account");
        }
      }
    }
  }

  @NonNull
  public MoveToDialogFragment build() {
    MoveToDialogFragment fragment = new MoveToDialogFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
