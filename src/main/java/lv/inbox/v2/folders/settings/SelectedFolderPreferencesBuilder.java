/*
 * Carries an Account and a folder name to a SelectedFolderPreferences fragment through its
 * argument Bundle. The constructor stores them under "account" and "folderName", and build
 * attaches that Bundle to a new fragment. injectArguments later copies both back through the
 * fragment's setters and throws IllegalStateException if the Bundle or either key is missing.
 */
package lv.inbox.v2.folders.settings;

import android.accounts.Account;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class SelectedFolderPreferencesBuilder {
  public final Bundle mArguments = new Bundle();

  public SelectedFolderPreferencesBuilder(@NonNull Account account, @NonNull String folderName) {
    mArguments.putParcelable("account", account);
    mArguments.putString("folderName", folderName);
  }

  @NonNull
  public static SelectedFolderPreferences newSelectedFolderPreferences(@NonNull Account account,
      @NonNull String folderName) {
    return new SelectedFolderPreferencesBuilder(account, folderName).build();
  }

  @NonNull
  public Bundle buildBundle() {
    return new Bundle(mArguments);
  }

  public static final void injectArguments(@NonNull SelectedFolderPreferences fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // folderName is checked and set before account, so when only account is missing the fragment
    // already holds its folder name at the moment the exception is thrown.
    if (!args.containsKey("folderName")) {
      throw new IllegalStateException("required argument folderName is not set");
    }
    fragment.setFolderName(args.getString("folderName"));
    if (!args.containsKey("account")) {
      throw new IllegalStateException("required argument account is not set");
    }
    fragment.setAccount((Account) args.getParcelable("account"));
  }

  @NonNull
  public SelectedFolderPreferences build() {
    SelectedFolderPreferences fragment = new SelectedFolderPreferences();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
