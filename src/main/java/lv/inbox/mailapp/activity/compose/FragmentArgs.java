/*
 * Reads and writes a fragment's argument bundle under two keys: the folder under "FOLDER_KEY" and
 * the account under MailSyncAdapter.SYNC_ACCOUNT. ArgBuilder fills such a bundle before the
 * fragment exists, and the instance accessors read it back afterwards.
 */
package lv.inbox.mailapp.activity.compose;

import android.accounts.Account;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lv.inbox.mailapp.sync.MailSyncAdapter;

/**
 * Access to a fragment's bundled arguments, with a builder for them
 *
 */
class FragmentArgs {

  public static FragmentArgs newInstance(Fragment fragment){
    return new FragmentArgs(fragment);
  }

  private FragmentArgs(Fragment f){

    fragment = f;

  }

  private final Fragment fragment;

  public static class ArgBuilder {

    private final Bundle bundle = new Bundle();

    private ArgBuilder(){

    };

    public static ArgBuilder newInstance() {

      return new ArgBuilder();
    }

    public ArgBuilder setFolder(String folder)
    {
      bundle.putString("FOLDER_KEY", folder);
      return this;
    }

    public ArgBuilder setAccount(Account acc)
    {
      bundle.putParcelable(MailSyncAdapter.SYNC_ACCOUNT, acc);
      return this;
    }


    public Bundle build()
    {
      return bundle;
    }


  }

  public String getFolder() {
    // Expects arguments to be set on the fragment; a missing folder entry yields "INBOX".
    return fragment.getArguments().getString("FOLDER_KEY", "INBOX");
  }

  public Account getAccount() {
    return fragment.getArguments().getParcelable(MailSyncAdapter.SYNC_ACCOUNT);
  }

  /**
   * Quick access to account name, from Account bundle
   */
  public String getAccountName(){

    Account account = getAccount();
    return account != null ?  account.name : null;
  }



  public void setFolder(String folderName) {

    // Writes into the existing bundle, so the fragment must already have arguments; setArguments
    // then re-applies the same object.
    Bundle b = fragment.getArguments();
    b.putString("FOLDER_KEY", folderName);

    fragment.setArguments(b);
  }


  /**
   * Same key and "INBOX" default as the instance getter, for a bundle held without its fragment.
   */
  public static String getFolder(Bundle arg)
  {
    return arg.getString("FOLDER_KEY", "INBOX");
  }



}
