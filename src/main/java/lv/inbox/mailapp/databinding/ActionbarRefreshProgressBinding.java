/*
 * Binds the actionbar_refresh_progress layout, whose FrameLayout root has no child views
 * referenced here. inflate creates it unattached, attaches it only on request, and calls bind,
 * which only checks for null and casts the root.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import lv.inbox.mailapp.R;

public final class ActionbarRefreshProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActionbarRefreshProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarRefreshProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarRefreshProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.actionbar_refresh_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarRefreshProgressBinding bind(@NonNull View rootView) {
    // With no child views to resolve, a null root is the only case bind rejects.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a FrameLayout; any other root type throws
    // ClassCastException.
    return new ActionbarRefreshProgressBinding((FrameLayout) rootView);
  }
}
