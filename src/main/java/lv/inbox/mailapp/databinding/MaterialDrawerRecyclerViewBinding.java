/*
 * Wraps the material_drawer_recycler_view layout, a SwipeRefreshLayout root holding a
 * RecyclerView, as typed fields. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up the child list by id and returns a binding, or throws if the child is
 * absent. materialDrawerSwipeRefresh and the private root refer to one object, because the root is
 * itself the swipe-refresh view.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.mailapp.R;

public final class MaterialDrawerRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView materialDrawerRecyclerView;

  @NonNull
  public final SwipeRefreshLayout materialDrawerSwipeRefresh;

  private MaterialDrawerRecyclerViewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView materialDrawerRecyclerView,
      @NonNull SwipeRefreshLayout materialDrawerSwipeRefresh) {
    this.rootView = rootView;
    this.materialDrawerRecyclerView = materialDrawerRecyclerView;
    this.materialDrawerSwipeRefresh = materialDrawerSwipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params. Attaching afterwards
    // means bind always gets the layout root: inflating with attach true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.material_drawer_recycler_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerRecyclerViewBinding bind(@NonNull View rootView) {
    // The last looked-up id names the missing view in the exception.
    int id;
    missingId: {
      id = R.id.material_drawer_recycler_view;
      RecyclerView materialDrawerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerRecyclerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of any other type throws
      // ClassCastException here, after the child check has passed.
      SwipeRefreshLayout materialDrawerSwipeRefresh = (SwipeRefreshLayout) rootView;

      return new MaterialDrawerRecyclerViewBinding((SwipeRefreshLayout) rootView,
          materialDrawerRecyclerView, materialDrawerSwipeRefresh);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message, for
    // example lv.inbox.mailapp:id/material_drawer_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
