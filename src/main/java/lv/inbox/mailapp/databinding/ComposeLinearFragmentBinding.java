/*
 * Binds compose_linear_fragment, a LinearLayout root with one FrameLayout child whose id is
 * compose_fragment, to a typed binding. inflate loads the layout and bind looks up that single
 * child. Callers get the FrameLayout through composeFragment and the root through getRoot; a
 * missing child raises a NullPointerException naming its id.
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

public final class ComposeLinearFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout composeFragment;

  private ComposeLinearFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout composeFragment) {
    this.rootView = rootView;
    this.composeFragment = composeFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeLinearFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeLinearFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; adding the view to it is governed by
    // attachToParent below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.compose_linear_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeLinearFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Even with one lookup, the labelled block is kept, so a null compose_fragment falls through
    // to the shared error path after it.
    missingId: {
      id = R.id.compose_fragment;
      FrameLayout composeFragment = ViewBindings.findChildViewById(rootView, id);
      if (composeFragment == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here
      // instead of the missing-view exception.
      return new ComposeLinearFragmentBinding((LinearLayout) rootView, composeFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
