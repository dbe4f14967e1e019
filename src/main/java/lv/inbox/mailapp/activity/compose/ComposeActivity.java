/*
 * Hosts the message compose screen. onCreate sets up the layout and up navigation, resolves the
 * account to compose from, and places a ComposeFragment for that account into the compose_fragment
 * container. The account arrives asynchronously from authenticationHelper; an account name passed
 * in the intent under Prefs.ACTIVE_USER only serves as a check against it. Back presses go to
 * whichever BackPressListener has been registered.
 */
package lv.inbox.mailapp.activity.compose;

import android.accounts.Account;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;
import lv.inbox.mailapp.util.Prefs;

public class ComposeActivity extends AppStateFragmentActivity {

  private static final String TAG = "ComposeActivity";
  /**
   * Set through setBackPressListener. While it is null, back presses are ignored, because
   * onBackPressed never calls the default handling.
   */
  private BackPressListener backPressListener;


  public void setBackPressListener(BackPressListener backPressListener)
  {
    this.backPressListener=backPressListener;
  }

  private void initFragment(Account account) {

    ComposeFragment fragment = createComposeFragment(account);

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.compose_fragment, fragment);

    // The commit runs from an asynchronous account callback, which may arrive after state is
    // saved; a plain commit() would throw then, while this one accepts that the change may be lost
    // on restore.
    ft.commitAllowingStateLoss();
  }

  private ComposeFragment createComposeFragment(Account account) {

    return ComposeFragment.newInstance(FragmentArgs.ArgBuilder.newInstance()
        .setAccount(account));
  }


  @Override
  public String gemiusId() {
    return "Compose";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    MailAppApplication.getComponent(this).inject(this);
    setContentView(R.layout.compose_linear_fragment);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDefaultDisplayHomeAsUpEnabled(true);

    String accountName = getIntent().getStringExtra(Prefs.ACTIVE_USER);

    Account account = null;
    // Without the extra, no mismatch check is done and whatever account the helper returns is
    // used.
    if (accountName != null) {
      account = new Account(accountName, appConf.getAccountType());
    }

    final Account minimalAccount = account;
    subscriptions.add(authenticationHelper.getAccount(this)
        .subscribe(account1 ->
          {

            // An account requested in the intent that differs from the resolved one sends the user
            // back to the main screen.
            if (minimalAccount != null && !minimalAccount.equals(account1)) {
              reloadToMain();
            }

            initFragment(account1);
          }, e ->
          {

            Log.e(TAG, "Got error while fetching account", e);

            if (e.getMessage() != null) {

              Toast.makeText(getContext(),
                  "EFrror: " + e.getMessage(),
                  Toast.LENGTH_SHORT).show();
            }

            reloadToMain();
          }
        ));

  }


  @Override
  public void onBackPressed() {

    if (backPressListener != null) backPressListener.onBackPressed();

  }

  public interface BackPressListener {
    void onBackPressed();
  }

}
