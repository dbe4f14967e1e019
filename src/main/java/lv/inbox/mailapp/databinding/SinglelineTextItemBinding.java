/*
 * Wraps the singleline_text_item layout, whose root is a TextView and is the only view; bind does
 * no lookup and just casts the view it is given.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import lv.inbox.mailapp.R;

/**
 * An immutable set of references to the {@link View} objects for this layout.
 */
public final class SinglelineTextItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as the root; there is no child view to search for.
   */
  @NonNull
  public final TextView text1;

  private SinglelineTextItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SinglelineTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SinglelineTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params; attaching is done next so the TextView itself,
    // not the parent, reaches bind.
    View root = inflater.inflate(R.layout.singleline_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SinglelineTextItemBinding bind(@NonNull View rootView) {
    // There is no id lookup that could fail, so a null root is reported here by name rather than
    // as a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the view passed to bind is not a TextView.
    TextView text1 = (TextView) rootView;

    return new SinglelineTextItemBinding((TextView) rootView, text1);
  }
}
