/*
 * Declares the data-binding holder for the fragment_message_list layout, exposing the empty text,
 * floating button, frame, message list and swipe-refresh views. The class is abstract, so
 * instances come from ViewDataBinding.inflateInternal or ViewDataBinding.bind. Those calls resolve
 * the layout id through the data binding library's registered mapping. Each non-deprecated
 * overload forwards to a deprecated one, passing DataBindingUtil.getDefaultComponent() as the
 * binding component.
 */
package lv.inbox.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lv.inbox.mailapp.R;

public abstract class FragmentMessageListBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  /**
   * Receives views already found by the subclass the library creates. _localFieldCount is passed
   * to ViewDataBinding to size its tracking of observable variables.
   */
  public FragmentMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyText, FloatingActionButton fab, FrameLayout frameLayout,
      RecyclerView messageList, SwipeRefreshLayout swipeToRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
    this.fab = fab;
    this.frameLayout = frameLayout;
    this.messageList = messageList;
    this.swipeToRefresh = swipeToRefresh;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null when none has been
    // configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_message_list and binds it. The explicit type argument lets
    // the result be returned without a cast.
    return ViewDataBinding.<FragmentMessageListBinding>inflateInternal(inflater, R.layout.fragment_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null parent and no attaching.
    return ViewDataBinding.<FragmentMessageListBinding>inflateInternal(inflater, R.layout.fragment_message_list, null, false, component);
  }

  public static FragmentMessageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageListBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a general binding for the layout id, so it is cast to this
    // type; a view not inflated from fragment_message_list does not yield this binding.
    return (FragmentMessageListBinding)bind(component, view, R.layout.fragment_message_list);
  }
}
