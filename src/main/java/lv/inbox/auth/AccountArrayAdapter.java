/*
 * Row adapter for Account objects added through ArrayAdapter's methods; each row is bound with
 * view binding to the account_item layout.
 */
package lv.inbox.auth;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.databinding.AccountItemBinding;

/**
 * Account chooser rows: one account_item row showing the account name.
 */
public class AccountArrayAdapter extends ArrayAdapter<Account> {

    public AccountArrayAdapter(Context context) {
        super(context, R.layout.account_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is bound again instead of being inflated. Passing parent with
        // attachToRoot false applies the layout params without adding the row to the parent twice.
        AccountItemBinding binding = convertView == null
                ? AccountItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                : AccountItemBinding.bind(convertView);
        // Only the account's name is shown; the row holds no other state.
        binding.accountName.setText(getItem(position).name);
        return binding.getRoot();
    }
}
