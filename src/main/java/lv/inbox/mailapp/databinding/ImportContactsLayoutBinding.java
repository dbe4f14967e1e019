/*
 * Wraps one row of the import_contacts_layout layout: a checkbox, an icon and a text view under a
 * ConstraintLayout root. inflate builds the row and hands its root to bind. bind finds the three
 * children by id in a fixed order and builds the holder. When a child is absent, it throws
 * NullPointerException naming the first missing id.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class ImportContactsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox contactChoseCheckBox;

  @NonNull
  public final ImageView contactImportIcon;

  @NonNull
  public final TextView importTextView;

  private ImportContactsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox contactChoseCheckBox, @NonNull ImageView contactImportIcon,
      @NonNull TextView importTextView) {
    this.rootView = rootView;
    this.contactChoseCheckBox = contactChoseCheckBox;
    this.contactImportIcon = contactImportIcon;
    this.importTextView = importTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportContactsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportContactsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the row to parent after inflation, so parent must then be non-null;
    // false leaves the row unattached for the caller to place.
    View root = inflater.inflate(R.layout.import_contacts_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportContactsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The ids keep their mixed casing, such as contact_chose_checkBox, exactly as declared in
      // the layout, and resource lookups are case-sensitive.
      id = R.id.contact_chose_checkBox;
      CheckBox contactChoseCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (contactChoseCheckBox == null) {
        break missingId;
      }

      id = R.id.contact_import_icon;
      ImageView contactImportIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactImportIcon == null) {
        break missingId;
      }

      // Checked last: if the checkbox and icon are present but this text view is not, the message
      // names import_textView.
      id = R.id.import_textView;
      TextView importTextView = ViewBindings.findChildViewById(rootView, id);
      if (importTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed.
      return new ImportContactsLayoutBinding((ConstraintLayout) rootView, contactChoseCheckBox,
          contactImportIcon, importTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
