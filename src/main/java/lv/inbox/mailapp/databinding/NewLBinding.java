/*
 * Binds the new_l layout, which has a LinearLayout root, to four typed fields: chkbox, imgvicon,
 * txtvDesc and txtvTitulo. inflate creates the tree and passes its root to bind. bind looks up the
 * four ids in a fixed order and either builds the binding or throws a NullPointerException naming
 * the first absent id.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * Only bind creates instances, through the private constructor; each field then refers to one view
 * of the same inflated tree.
 */
public final class NewLBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkbox;

  @NonNull
  public final ImageView imgvicon;

  @NonNull
  public final TextView txtvDesc;

  @NonNull
  public final TextView txtvTitulo;

  private NewLBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkbox,
      @NonNull ImageView imgvicon, @NonNull TextView txtvDesc, @NonNull TextView txtvTitulo) {
    this.rootView = rootView;
    this.chkbox = chkbox;
    this.imgvicon = imgvicon;
    this.txtvDesc = txtvDesc;
    this.txtvTitulo = txtvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewLBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewLBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only supplies layout params here, and attaching happens in the next
    // step. attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.new_l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewLBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The ids are checked in the order chkbox, imgvicon, txtv_desc, txtv_titulo.
      id = R.id.chkbox;
      CheckBox chkbox = ViewBindings.findChildViewById(rootView, id);
      if (chkbox == null) {
        break missingId;
      }

      id = R.id.imgvicon;
      ImageView imgvicon = ViewBindings.findChildViewById(rootView, id);
      if (imgvicon == null) {
        break missingId;
      }

      id = R.id.txtv_desc;
      TextView txtvDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtvDesc == null) {
        break missingId;
      }

      id = R.id.txtv_titulo;
      TextView txtvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtvTitulo == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // all four lookups succeeded.
      return new NewLBinding((LinearLayout) rootView, chkbox, imgvicon, txtvDesc, txtvTitulo);
    }
    // For example, with chkbox present but imgvicon absent, the message names imgvicon, and
    // txtv_desc and txtv_titulo are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
