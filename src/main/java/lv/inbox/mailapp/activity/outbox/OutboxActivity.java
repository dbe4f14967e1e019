/*
 * Shows the outbox for one account. onCreate sets the layout, turns on Up navigation, builds an
 * Account from the launching intent's Prefs.ACTIVE_USER extra and the type from appConf, and
 * places a MessageQueueFragment for that account into R.id.fragment. Building the Account reads
 * appConf, so injection must be done by the time super.onCreate returns.
 */
package lv.inbox.mailapp.activity.outbox;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

@AndroidEntryPoint
public class OutboxActivity extends Hilt_OutboxActivity {

    private static final String TAG = OutboxActivity.class.getName();

    @Inject
    AppConf appConf;

    @Override
    public String gemiusId() {
        return "Outbox";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.outbox_activity_layout);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String userName = intent.getStringExtra(Prefs.ACTIVE_USER);

        Account account = new Account(userName, appConf.getAccountType());
        initListFragment(account);

    }

    /**
     * Uses replace, so when the activity is recreated and onCreate runs again, the container holds
     * one fragment rather than a stack. commitAllowingStateLoss avoids an exception if state was
     * already saved, and an IllegalStateException here is only logged, which leaves the container
     * empty.
     */
    private void initListFragment(Account account) {
        try {
            MessageQueueFragment listFragment = MessageQueueFragment.newInstance(FragmentArgs.ArgBuilder.newInstance()
                    .setAccount(account));

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment, listFragment);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.e(TAG, "FAILURE TO INIT FRAGMENT", e);
        }
    }
}
