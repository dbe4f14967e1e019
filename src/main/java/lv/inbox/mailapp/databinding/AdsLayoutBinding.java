/*
 * Binds the ads_layout to typed fields, pairing a TouchyWebView child with the ConstraintLayout
 * root. inflate creates the views without attaching, adds the root to parent only when
 * attachToParent is true, then calls bind. bind does the lookup and throws a NullPointerException
 * naming the ID if the web view is absent. The same object serves as both root and
 * messageListItem.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lv.inbox.android.view.TouchyWebView;
import lv.inbox.mailapp.R;

public final class AdsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TouchyWebView adsContentView;

  @NonNull
  public final ConstraintLayout messageListItem;

  private AdsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchyWebView adsContentView, @NonNull ConstraintLayout messageListItem) {
    this.rootView = rootView;
    this.adsContentView = adsContentView;
    this.messageListItem = messageListItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ads_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was missing; id holds its ID.
    int id;
    missingId: {
      id = R.id.ads_content_view;
      // findChildViewById returns a generic type, so a view of another class under this ID throws
      // ClassCastException at this assignment rather than returning null.
      TouchyWebView adsContentView = ViewBindings.findChildViewById(rootView, id);
      if (adsContentView == null) {
        break missingId;
      }

      ConstraintLayout messageListItem = (ConstraintLayout) rootView;

      return new AdsLayoutBinding((ConstraintLayout) rootView, adsContentView, messageListItem);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
