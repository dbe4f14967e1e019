/*
 * Wraps one inflated list_item_contacts layout as typed references to its LinearLayout root, a
 * CheckBox and two TextViews, so callers do not have to look up ids themselves. Both inflate
 * overloads end in bind. bind looks up each required child by id in a fixed order. It then either
 * builds the holder or throws, naming the first id it could not find. Fields are set once in the
 * private constructor, so a binding stays tied to the view tree it was built from.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class ListItemContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox contactSelected;

  @NonNull
  public final TextView displayNameText;

  @NonNull
  public final TextView emailAddressText;

  private ListItemContactsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox contactSelected,
      @NonNull TextView displayNameText, @NonNull TextView emailAddressText) {
    this.rootView = rootView;
    this.contactSelected = contactSelected;
    this.displayNameText = displayNameText;
    this.emailAddressText = emailAddressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated with no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so root is the layout's own root
    // view and not parent. The addView below then attaches it, so a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.list_item_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null the break leaves id
    // naming that missing view. Lookups run in this order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.contact_selected;
      CheckBox contactSelected = ViewBindings.findChildViewById(rootView, id);
      if (contactSelected == null) {
        break missingId;
      }

      id = R.id.display_name_text;
      TextView displayNameText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      id = R.id.email_address_text;
      TextView emailAddressText = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type makes this throw
      // ClassCastException after all three children were found.
      return new ListItemContactsBinding((LinearLayout) rootView, contactSelected, displayNameText,
          emailAddressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
