/*
 * Binds the message_pager layout, a LinearLayout root holding an UnTouchableViewPager and a
 * PagerTitleStrip. inflate creates the layout and passes its root to bind. bind resolves both
 * children by ID and throws a NullPointerException naming the first one not found.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerTitleStrip;

import lv.inbox.android.view.UnTouchableViewPager;
import lv.inbox.mailapp.R;

public final class MessagePagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind fills it with the root LinearLayout, so it and getRoot return the
   * same view.
   */
  @NonNull
  public final LinearLayout frameContainer;

  @NonNull
  public final UnTouchableViewPager pager;

  @NonNull
  public final PagerTitleStrip pagerTitleStrip;

  private MessagePagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout frameContainer, @NonNull UnTouchableViewPager pager,
      @NonNull PagerTitleStrip pagerTitleStrip) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.pager = pager;
    this.pagerTitleStrip = pagerTitleStrip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is added to the parent only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.message_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagePagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any ID is recorded, so a non-LinearLayout root fails with a
      // ClassCastException. No break can occur before id is set below.
      LinearLayout frameContainer = (LinearLayout) rootView;

      id = R.id.pager;
      UnTouchableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_title_strip;
      PagerTitleStrip pagerTitleStrip = ViewBindings.findChildViewById(rootView, id);
      if (pagerTitleStrip == null) {
        break missingId;
      }

      return new MessagePagerBinding((LinearLayout) rootView, frameContainer, pager,
          pagerTitleStrip);
    }
    // Only a break reaches this point, with id naming pager or pager_title_strip, whichever lookup
    // came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
