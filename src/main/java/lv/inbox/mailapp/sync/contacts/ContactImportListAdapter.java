/*
 * Lists contact accounts as checkable rows and keeps the ones the user has ticked for importing.
 * getView picks an icon and label for each account, and a null item is the phone's own contacts
 * row. Clicks on a row or its checkbox toggle the account in one selection list.
 * getImportContactsList hands that list out, and every later getView reads it back.
 */
package lv.inbox.mailapp.sync.contacts;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lv.inbox.mailapp.R;

public class ContactImportListAdapter extends ArrayAdapter<Account> {

    @SuppressWarnings("unused")
    private final String TAG = getClass().getName();

    private final Context context;
    private final int layoutResourceId;


    private final static String INBOX_LV = "@inbox.lv";
    private final static String INBOX_EU = "@inbox.eu";
    private final static String INBOX_LT = "@inbox.lt";
    private final static String INBOX_EE = "@mail.ee";
    private final static String INBOX_LA = "@inbox.la";
    private final static String WHATSAPP = "whatsapp";
    private final static String TELEGRAM = "telegram";
    private final static String INSTAGRAM = "instagram";
    private final static String VIBER = "viber";
    private final static String GMAIL = "@gmail";
    private final static String MAIL_RU = "@mail.ru";

    private final static String PHONE_CONTACTS = "My Phone Contacts";
    private final static Pattern PROVIDER = Pattern.compile("\\.\\w+\\.");

    /**
     * Ticked accounts in the order they were ticked, possibly including null for the phone
     * contacts row. Membership uses equals, which for Account compares name and type.
     */
    private final List<Account> mSelectedAccounts = new ArrayList<>();

    /**
     * Limits the automatic tick of the phone contacts row to once per adapter, so unticking it is
     * not undone when the row is drawn again.
     */
    private boolean mPhoneContactsPreselected = false;

    public ContactImportListAdapter(Context context, int layoutResourceId) {
        super(context, layoutResourceId);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ImportHolder holder;

        if (row == null) {
            // The context passed to the constructor must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ImportHolder();
            holder.contactChoseCheckBox = row.findViewById(R.id.contact_chose_checkBox);
            holder.contactImportIcon = row.findViewById(R.id.contact_import_icon);
            holder.name = row.findViewById(R.id.import_textView);

            row.setTag(holder);
        } else {
            holder = (ImportHolder) row.getTag();
        }
        final Account account = getItem(position);

        // A recycled row may still be checked from its earlier account, so every row takes its
        // state from the kept selection.
        holder.contactChoseCheckBox.setChecked(mSelectedAccounts.contains(account));

        // A null item stands for the device's own phone contacts
        if (account == null) {
            holder.contactImportIcon.setImageResource(R.drawable.import_contacts_icon);
            holder.name.setText(PHONE_CONTACTS);
            // Example: the first draw adds null to the selection and sets the flag. If the user
            // then unticks the row and scrolls back, the flag stops it being added again.
            if (!mPhoneContactsPreselected) {
                mPhoneContactsPreselected = true;
                selectedAccountSelection(account);
            }
            // Set again because the preselect step may have just changed the selection after the
            // earlier setChecked.
            holder.contactChoseCheckBox.setChecked(mSelectedAccounts.contains(account));
        } else if (account.name.contains(GMAIL)) {
            holder.contactImportIcon.setImageResource(R.drawable.gmail_icon);
        } else if (account.name.contains(MAIL_RU)) {
            holder.contactImportIcon.setImageResource(R.drawable.mailru_logo);
        } else if (account.type.contains(WHATSAPP)) {
            holder.contactImportIcon.setImageResource(R.drawable.whatsapp_logo);
        } else if (account.type.contains(TELEGRAM)) {
            holder.contactImportIcon.setImageResource(R.drawable.telegram_logo);
        } else if (account.type.contains(INSTAGRAM)) {
            holder.contactImportIcon.setImageResource(R.drawable.instagram_logo);
        } else if (account.type.contains(VIBER)) {
            holder.contactImportIcon.setImageResource(R.drawable.viber_logo);
        } else if (account.name.contains(INBOX_EU)) {
            holder.contactImportIcon.setImageResource(R.drawable.eu_logo);
        } else if (account.name.contains(INBOX_LT)) {
            holder.contactImportIcon.setImageResource(R.drawable.lt_logo);
        } else if (account.name.contains(INBOX_EE)) {
            holder.contactImportIcon.setImageResource(R.drawable.ee_logo);
        } else if (account.name.contains(INBOX_LA)) {
            holder.contactImportIcon.setImageResource(R.drawable.la_logo);
        } else if (account.name.contains(INBOX_LV)) {
            holder.contactImportIcon.setImageResource(R.drawable.lv_logo);
        } else {
            holder.contactImportIcon.setImageResource(R.drawable.contact_icon);
        }
        if (account != null) {
            // The suffix is the second dot-separated part of the type, e.g. "com.google" shows as
            // "name (google)". A type without a second part shows the name alone.
            holder.name.setText(account.type.split("[.]").length > 1 ? account.name + " (" + account.type.split("[.]")[1] + ")" : account.name);
        }

        // Listeners are reset on every call because a recycled row may now show a different
        // account. A checkbox click flips the box itself, so only the selection is toggled here.
        holder.contactChoseCheckBox.setOnClickListener(v -> selectedAccountSelection(account));

        ImportHolder finH = holder;
        // A click elsewhere on the row does not reach the checkbox. So the box is flipped by hand
        // and then the selection is toggled, keeping the two in step.
        row.setOnClickListener(v -> {
            finH.contactChoseCheckBox.setChecked(!checkBoxStatus(finH.contactChoseCheckBox));
            selectedAccountSelection(account);
        });

        return row;
    }

    private boolean checkBoxStatus(final CheckBox checkBox) {
        return checkBox.isChecked();
    }

    /**
     * Returns the live list rather than a copy. Later ticks show up in it, and changes made by the
     * caller alter which rows appear ticked.
     */
    public List<Account> getImportContactsList() {
        return this.mSelectedAccounts;
    }

    // Toggles the account's membership in the selection
    private void selectedAccountSelection(Account account) {
        // Adds the account if it is absent and removes it otherwise, so ticking an account twice
        // leaves the list unchanged. Null is matched like any other entry.
        if (!mSelectedAccounts.contains(account)) {
            new StringBuilder().append("add account to contactList: ").append(account);
            mSelectedAccounts.add(account);
        } else {
            new StringBuilder().append("remove account from contactList: ").append(account);
            mSelectedAccounts.remove(account);
        }
    }

    @Override
    public void addAll(Account[] devicePhoneAccounts) {
        for (Account devicePhoneAccount : devicePhoneAccounts) {
            add(devicePhoneAccount);
        }
    }


    /**
     * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static class ImportHolder {
        public CheckBox contactChoseCheckBox;
        public ImageView contactImportIcon;
        public TextView name;

        private ImportHolder() {}
    }
}
