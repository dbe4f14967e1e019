/*
 * Lets the user pick a mail account and a folder for one home-screen widget, then saves that pair
 * under the widget's id. onCreate reads the widget id from the launching intent, wires two
 * spinners and an OK button, and fills the account spinner from AccountManager. Choosing an
 * account clears the folder choice and observes that account's folder list from FolderRepository,
 * which refills the folder spinner. OK stores both values through WidgetConf, asks
 * InboxAppWidgetProvider to redraw that widget, and returns RESULT_OK. WidgetConf also reads the
 * values back, keyed by widget id in one SharedPreferences file.
 */
package lv.inbox.mailapp.activity.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.List;

import javax.inject.Inject;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.folders.data.FolderRepository;

public class WidgetConfigurationActivity extends AppStateFragmentActivity {

    private static final String TAG = WidgetConfigurationActivity.class.getName();
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID. The same
     * value is sent back in the OK result and prefixes every WidgetConf key.
     */
    private int addId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private Spinner accountSpinner;
    private Spinner folderSpinner;
    private Button okBtn;
    /**
     * Both selections must be non-null before OK saves anything. selectedFolder is null between an
     * account switch and the arrival of that account's folder list.
     */
    private String selectedAccount;
    private String selectedFolder;
    private ArrayAdapter<String> accountSpinnerAdapter;
    private ArrayAdapter<String> folderArrayAdapter;
    @Inject FolderRepository folderRepository;

    @Override
    public String gemiusId() {
        return "Widget Configuration";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because loadAccounts reads appConf and
        // loadFolderListForAccount uses folderRepository, and the members injector sets both.
        MailAppApplication.getComponent(this).inject(this);
        setContentView(R.layout.widget_configuration_layout);
        accountSpinner = findViewById(R.id.spinner_account_selector);
        folderSpinner = findViewById(R.id.spinner_folder);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            addId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Returning RESULT_CANCELED tells the widget host that configuration failed, so the widget
        // is not placed.
        if (addId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            Log.e(TAG, "INVALID_APPWIDGET_ID");
            setResult(RESULT_CANCELED);
            finish();
        }

        okBtn = findViewById(R.id.button_ok);
        okBtn.setOnClickListener((v) -> {
            if (selectedAccount != null && selectedFolder != null) {
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, addId);
                // The result intent must carry the same widget id the host sent in.
                setResult(RESULT_OK, resultValue);
                // commit() inside WidgetConf writes synchronously, so both values are stored
                // before updateAppWidget is called for this id.
                new WidgetConf(addId, this.getContext()).setAccount(selectedAccount).setMailbox(selectedFolder);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getContext());
                InboxAppWidgetProvider.updateAppWidget(this.getContext(), appWidgetManager, addId);
                finish();
            } else {
                // Reached when no account is selected yet, or when the chosen account's folder
                // list has not arrived or is empty.
                Toast.makeText(this.getContext(), R.string.select_account, Toast.LENGTH_SHORT).show();
            }
        });

        // init folder list
        folderArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        folderSpinner.setAdapter(folderArrayAdapter);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records manual folder picks. The folder observer also sets selectedFolder
                // directly whenever it changes the selection.
                selectedFolder = folderArrayAdapter.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        accountSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        accountSpinnerAdapter.setDropDownViewResource(
                  android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(accountSpinnerAdapter);
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching accounts reloads the folder list. The old selectedFolder is cleared
                // and set again once the new folder list arrives.
                String account = accountSpinnerAdapter.getItem(position);
                selectedAccount = account;
                selectedFolder = null;
                loadFolderListForAccount(account);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        loadAccounts();
    }

    private void loadFolderListForAccount(String account) {
        Bundle args = new Bundle();
        args.putString(Prefs.ACTIVE_USER, account);
        // The observer is tied to this activity's lifecycle and runs again for each new list
        // emitted for this account.
        folderRepository.listFor(account).observe(this, list -> {
            folderArrayAdapter.clear();
            folderArrayAdapter.addAll(list);
            // getPosition returns -1 when selectedFolder is null or not in the new list, so the
            // first folder is used. After an account switch with folders [Inbox, Sent], -1 becomes
            // 0 and Inbox is selected. If the list is emitted again while Sent is selected,
            // position 1 keeps Sent.
            int pos = Math.max(folderArrayAdapter.getPosition(selectedFolder), 0);
            // For an empty list pos is 0 and the count is 0, so no folder is selected and OK keeps
            // refusing to save.
            if (pos < folderArrayAdapter.getCount()) {
                folderSpinner.setSelection(pos);
                selectedFolder = folderArrayAdapter.getItem(pos);
            } else {
                selectedFolder = null;
            }
        });
    }

    private void loadAccounts() {
        AccountManager manager = AccountManager.get(this);
        // Only accounts of the configured type are listed. appConf is set by the injection in
        // onCreate.
        Account[] accounts = manager.getAccountsByType(appConf.getAccountType());
        // With no account there is nothing to configure, so the activity closes at once.
        if (accounts.length < 1) {
            Toast.makeText(this, R.string.no_accounts_found, Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // Adding names lets the spinner select position 0, which fires the account listener and
        // loads that account's folders without any user action.
        for (int i = 0; i < accounts.length; i++) {
            String accountName = accounts[i].name;
            accountSpinnerAdapter.add(accountName);
        }
    }

    /**
     * Per-widget settings store. Each instance is bound to one widget id and reads or writes that
     * widget's account and mailbox in a preferences file named after the activity's simple class
     * name.
     */
    public static class WidgetConf {

        private static final String ACCOUNT = "account";
        private static final String MAILBOX = "mailbox";
        private final int widgetId;
        private final Context context;
        private SharedPreferences _prefs;

        public WidgetConf(int widgetId, Context context) {
            this.context = context;
            this.widgetId = widgetId;
        }

        private String getKey(String key) {
            // The id prefix lets many widgets share one file without clashing. For example, widget
            // 17 stores its values under 17.account and 17.mailbox.
            return widgetId + "." + key;
        }

        public WidgetConf setAccount(String accountName) {
            // commit() writes synchronously, and returning this lets the setters be chained.
            getPrefs().edit().putString(getKey(ACCOUNT), accountName).commit();
            return this;
        }

        public String getAccount() {
            // Returns null when no account has been saved for this widget id.
            return getPrefs().getString(getKey(ACCOUNT), null);
        }

        public WidgetConf setMailbox(String name) {
            getPrefs().edit().putString(getKey(MAILBOX), name).commit();
            return this;
        }

        public String getMailbox() {
            return getPrefs().getString(getKey(MAILBOX), null);
        }

        /**
         * Opens the preferences on first use and caches them for later calls on this instance.
         */
        private SharedPreferences getPrefs() {
            if (_prefs == null) {
                // MODE_MULTI_PROCESS is requested unless AndroidUtils reports a pre-Honeycomb
                // platform, in which case MODE_PRIVATE is used. Both branches open the same file
                // name.
                if (!AndroidUtils.isPreHoneyComb()) {
                    _prefs = this.context.getSharedPreferences(WidgetConfigurationActivity.class.getSimpleName(),
                            Context.MODE_MULTI_PROCESS);
                } else {
                    _prefs = this.context.getSharedPreferences(WidgetConfigurationActivity.class.getSimpleName(),
                            Context.MODE_PRIVATE);
                }
            }
            return _prefs;
        }
    }
}
