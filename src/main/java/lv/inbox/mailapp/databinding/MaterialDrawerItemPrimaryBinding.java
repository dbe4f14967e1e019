/*
 * Gives typed access to one inflated material_drawer_item_primary layout. It is a ConstraintLayout
 * root holding badge, description and name text views, an icon image view and a Barrier. Callers
 * either inflate through one of the overloads or call bind on an existing view, and both paths end
 * in bind. bind resolves the five children by id in order and returns an immutable holder, or
 * throws with the resource name of the first child that is absent. A root that is not a
 * ConstraintLayout fails the cast in bind.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MaterialDrawerItemPrimaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView materialDrawerBadge;

  /**
   * A Barrier from ConstraintLayout positions other views and shows no content, yet bind still
   * requires it, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier materialDrawerBarrier;

  @NonNull
  public final AppCompatTextView materialDrawerDescription;

  @NonNull
  public final AppCompatImageView materialDrawerIcon;

  @NonNull
  public final AppCompatTextView materialDrawerName;

  private MaterialDrawerItemPrimaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView materialDrawerBadge, @NonNull Barrier materialDrawerBarrier,
      @NonNull AppCompatTextView materialDrawerDescription,
      @NonNull AppCompatImageView materialDrawerIcon,
      @NonNull AppCompatTextView materialDrawerName) {
    this.rootView = rootView;
    this.materialDrawerBadge = materialDrawerBadge;
    this.materialDrawerBarrier = materialDrawerBarrier;
    this.materialDrawerDescription = materialDrawerDescription;
    this.materialDrawerIcon = materialDrawerIcon;
    this.materialDrawerName = materialDrawerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerItemPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no parent layout params
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerItemPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the item root, which bind needs for its
    // ConstraintLayout cast. Attaching is done by addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.material_drawer_item_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerItemPrimaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a break skips the return and lands on the throw below, with id still holding
    // the id that failed. For example, if only material_drawer_icon is missing, badge, barrier and
    // description pass and the message names the icon id.
    missingId: {
      id = R.id.material_drawer_badge;
      AppCompatTextView materialDrawerBadge = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_barrier;
      Barrier materialDrawerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerBarrier == null) {
        break missingId;
      }

      id = R.id.material_drawer_description;
      AppCompatTextView materialDrawerDescription = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerDescription == null) {
        break missingId;
      }

      id = R.id.material_drawer_icon;
      AppCompatImageView materialDrawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerIcon == null) {
        break missingId;
      }

      id = R.id.material_drawer_name;
      AppCompatTextView materialDrawerName = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerName == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; the root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new MaterialDrawerItemPrimaryBinding((ConstraintLayout) rootView, materialDrawerBadge,
          materialDrawerBarrier, materialDrawerDescription, materialDrawerIcon, materialDrawerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
