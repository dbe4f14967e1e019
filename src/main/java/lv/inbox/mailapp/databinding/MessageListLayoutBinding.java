/*
 * Binds the message_list_layout screen, a DrawerLayout root holding a BottomNavigationView, a
 * ConstraintLayout, a FrameLayout and a MaterialDrawerSliderView. inflate creates the layout and
 * passes its root to bind. bind resolves each required child by ID in a fixed order and stops with
 * a NullPointerException that names the first ID not found. The root is exposed twice, as
 * getRoot's value and as the public root field.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

import lv.inbox.mailapp.R;

public final class MessageListLayoutBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout frameContainer;

  @NonNull
  public final FrameLayout messageListFrame;

  /**
   * This is the same view as rootView; bind sets it by casting the root instead of looking it up.
   */
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final MaterialDrawerSliderView slider;

  private MessageListLayoutBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull ConstraintLayout frameContainer, @NonNull FrameLayout messageListFrame,
      @NonNull DrawerLayout root, @NonNull MaterialDrawerSliderView slider) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.frameContainer = frameContainer;
    this.messageListFrame = messageListFrame;
    this.root = root;
    this.slider = slider;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout parameters be resolved against it, while
    // attachToRoot stays false so the addView below is the only attach. Calling with
    // attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.message_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated just before each lookup, so when a break leaves this labelled block it names
    // the child that was missing.
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.frame_container;
      ConstraintLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.message_list_frame;
      FrameLayout messageListFrame = ViewBindings.findChildViewById(rootView, id);
      if (messageListFrame == null) {
        break missingId;
      }

      // There is no ID check here. A root that is not a DrawerLayout fails with a
      // ClassCastException rather than the missing-view error.
      DrawerLayout root = (DrawerLayout) rootView;

      id = R.id.slider;
      MaterialDrawerSliderView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      return new MessageListLayoutBinding((DrawerLayout) rootView, bottomNavigationView,
          frameContainer, messageListFrame, root, slider);
    }
    // Only a break reaches this point. getResourceName turns the numeric ID into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
