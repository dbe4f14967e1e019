/*
 * Binds the outbox_activity_layout layout, a LinearLayout root with one required FrameLayout child
 * under the id fragment. inflate creates the tree and passes its root to bind. bind returns the
 * binding, or throws a NullPointerException if that child is absent.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

/**
 * Holds only the root and the single FrameLayout found by bind.
 */
public final class OutboxActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  private OutboxActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutboxActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutboxActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; with attachToParent true the next step adds the root, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.outbox_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutboxActivityLayoutBinding bind(@NonNull View rootView) {
    // With a single required view, a plain null check takes the place of the labeled block used
    // for several lookups; the error message has the same form.
    int id = R.id.fragment;
    FrameLayout fragment;
    fragment = ViewBindings.findChildViewById(rootView, id);
    if (fragment == null) {
      String resourName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourName));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new OutboxActivityLayoutBinding((LinearLayout) rootView, fragment);
  }
}
