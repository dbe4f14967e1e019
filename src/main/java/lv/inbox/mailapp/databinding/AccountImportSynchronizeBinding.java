/*
 * Holds typed references to the views of the account_import_synchronize layout: cancel and
 * continue buttons, a contact ListView, three text views, and two plain View elements named viewUp
 * and viewBottom. inflate creates the layout unattached, attaches it only on request and passes it
 * to bind. bind resolves all eight children by ID and either returns a complete binding or throws
 * a NullPointerException naming the first absent view.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class AccountImportSynchronizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ListView contactList;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView importTextView;

  @NonNull
  public final TextView selectInfoTextView;

  @NonNull
  public final TextView syncBeTextView;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewUp;

  private AccountImportSynchronizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull ListView contactList, @NonNull Button continueButton,
      @NonNull TextView importTextView, @NonNull TextView selectInfoTextView,
      @NonNull TextView syncBeTextView, @NonNull View viewBottom, @NonNull View viewUp) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contactList = contactList;
    this.continueButton = continueButton;
    this.importTextView = importTextView;
    this.selectInfoTextView = selectInfoTextView;
    this.syncBeTextView = syncBeTextView;
    this.viewBottom = viewBottom;
    this.viewUp = viewUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountImportSynchronizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountImportSynchronizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root proper layout params; the manual addView
    // runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.account_import_synchronize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountImportSynchronizeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early on the first failed lookup, and id still holds that lookup's
    // ID. For example, if contact_list is missing, the remaining six lookups are skipped and
    // contact_list is reported.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contact_list;
      ListView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.import_textView;
      TextView importTextView = ViewBindings.findChildViewById(rootView, id);
      if (importTextView == null) {
        break missingId;
      }

      id = R.id.select_info_textView;
      TextView selectInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectInfoTextView == null) {
        break missingId;
      }

      id = R.id.sync_be_textView;
      TextView syncBeTextView = ViewBindings.findChildViewById(rootView, id);
      if (syncBeTextView == null) {
        break missingId;
      }

      // viewBottom and viewUp are looked up as plain View, so any view type with these IDs
      // satisfies the lookup.
      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewUp;
      View viewUp = ViewBindings.findChildViewById(rootView, id);
      if (viewUp == null) {
        break missingId;
      }

      // Only reached when all eight lookups found a view; the cast requires a ConstraintLayout
      // root.
      return new AccountImportSynchronizeBinding((ConstraintLayout) rootView, cancelButton,
          contactList, continueButton, importTextView, selectInfoTextView, syncBeTextView,
          viewBottom, viewUp);
    }
    // getResourceName gives the readable name of the failed ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
