/*
 * Wraps an inflated material_drawer_item_section layout: a LinearLayout root with an ImageButton,
 * a divider view and a name text view. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent, and pass it to bind. bind resolves the three children by
 * id in order and either builds the holder or throws naming the first missing id.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MaterialDrawerItemSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton addUserLabel;

  /**
   * Typed as plain View, so any view type under this id satisfies bind, but callers get no
   * type-specific methods from it.
   */
  @NonNull
  public final View materialDrawerDivider;

  @NonNull
  public final AppCompatTextView materialDrawerName;

  private MaterialDrawerItemSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addUserLabel, @NonNull View materialDrawerDivider,
      @NonNull AppCompatTextView materialDrawerName) {
    this.rootView = rootView;
    this.addUserLabel = addUserLabel;
    this.materialDrawerDivider = materialDrawerDivider;
    this.materialDrawerName = materialDrawerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because the view is added with addView
    // after inflation and not by the inflater.
    View root = inflater.inflate(R.layout.material_drawer_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order add_user_label, material_drawer_divider, material_drawer_name decides which
    // id the exception names when more than one is missing: the first one in this order.
    missingId: {
      id = R.id.add_user_label;
      ImageButton addUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (addUserLabel == null) {
        break missingId;
      }

      id = R.id.material_drawer_divider;
      View materialDrawerDivider = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerDivider == null) {
        break missingId;
      }

      id = R.id.material_drawer_name;
      AppCompatTextView materialDrawerName = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerName == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise this cast throws
      // ClassCastException after all three children were found.
      return new MaterialDrawerItemSectionBinding((LinearLayout) rootView, addUserLabel,
          materialDrawerDivider, materialDrawerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
